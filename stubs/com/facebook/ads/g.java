// Stand-in for the Facebook Audience Network ad SDK, which cannot be had here: nothing is fetched.
package com.facebook.ads;

/** A banner size: c is the 50dp high banner. */
public class g {
    public static final g c = new g(50);

    final int height;

    private g(int height) {
        this.height = height;
    }
}
