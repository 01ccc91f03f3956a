// Stand-in for the Facebook Audience Network ad SDK, which cannot be had here: nothing is fetched.
package com.facebook.ads;

/** Listens to a native ad: adds media downloaded. */
public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
