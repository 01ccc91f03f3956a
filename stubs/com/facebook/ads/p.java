// Stand-in for the Facebook Audience Network ad SDK, which cannot be had here: nothing is fetched.
package com.facebook.ads;

/** Listens to an interstitial: adds displayed and dismissed. */
public interface p extends d {
    void d(a_2 ad);

    void e(a_2 ad);
}
