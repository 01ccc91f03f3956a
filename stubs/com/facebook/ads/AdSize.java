// Stand-in for the Facebook Audience Network ad SDK, which cannot be had here: nothing is fetched.
package com.facebook.ads;

/** A banner size: BANNER_HEIGHT_50 is the 50dp high banner. */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
