// Stand-in for the Facebook Audience Network ad SDK, which cannot be had here: nothing is fetched.
package com.facebook.ads;

/** Listens to an ad: loaded, failed, clicked, impression logged. */
public interface AdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
