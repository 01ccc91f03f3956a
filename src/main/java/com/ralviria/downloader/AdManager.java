/*
 * Loads and shows three kinds of ads from one shared object. Interstitials are chosen by a slot
 * number, a 50-dp banner is placed into a caller's container, and a native ad is loaded first and
 * rendered into a layout later. getInstance hands out the single instance. The fields
 * interstitialAd, bannerAd and nativeAd hold the latest ad of each kind, and the next load call of
 * that kind replaces it. Showing and rendering read those fields, so a load call must come before
 * showInterstitialAd, and populateNativeAd expects an ad obtained through loadNativeAd and
 * getNativeAd.
 */
package com.ralviria.downloader;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class AdManager {

    private static AdManager instance;
    public InterstitialAd interstitialAd;
    public AdView bannerAd;
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;

    private AdManager(Context context) {
    }

    /**
     * The first call creates the instance and later calls return it unchanged. The constructor
     * keeps nothing from the context, so the context passed here has no effect.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager(context);
        }
        return instance;
    }

    /**
     * Slots 1, 2 and 3 map to interstitial_ad_1, _2 and _3, and any other value, such as 0 or 4,
     * falls back to slot 1. For example, the gallery's third image click passes 2.
     */
    public void loadInterstitialAd(Context context, int i) {
        Log.i("fullscreenad", "ad load called");
        String adID;
        if (i == 1) {
            adID = context.getResources().getString(R.string.interstitial_ad_1);
        } else if (i == 2) {
            adID = context.getResources().getString(R.string.interstitial_ad_2);
        } else if (i == 3) {
            adID = context.getResources().getString(R.string.interstitial_ad_3);
        } else {
            adID = context.getResources().getString(R.string.interstitial_ad_1);
        }


        // The new ad replaces the field at once, so showInterstitialAd checks this ad even while
        // it is still loading.
        interstitialAd = new InterstitialAd(context, adID);
        interstitialAd.loadAd();
    }


    void populateNativeAd(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        // Detaching any earlier view binding lets the same ad be rendered again into a fresh
        // container.
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false so the layout params come from nativeAdLayout, while the view
        // itself is added explicitly on the next line.
        nativeAdContainer = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdContainer);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = nativeAdContainer.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = nativeAdContainer.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = nativeAdContainer.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = nativeAdContainer.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = nativeAdContainer.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = nativeAdContainer.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = nativeAdContainer.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the title, media and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);
        // Only the title, media and call-to-action views react to clicks. The icon is bound as the
        // icon view, and the body, social context and sponsored label stay passive.
        nativeAd.registerViewForInteraction(nativeAdContainer, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    /**
     * Every slot value reads the same banner_ad string, so i does not change the ID. onError hides
     * the container with GONE, and onAdLoaded shows it.
     */
    public void loadBannerAd(final LinearLayout container, Context context, int i) {
        String adID;
        if (i == 1) {
            adID = context.getResources().getString(R.string.banner_ad);
        } else if (i == 2) {
            adID = context.getResources().getString(R.string.banner_ad);
        } else if (i == 3) {
            adID = context.getResources().getString(R.string.banner_ad);
        } else {
            adID = context.getResources().getString(R.string.banner_ad);
        }

        bannerAd = new AdView(context, adID, AdSize.BANNER_HEIGHT_50);
        // The banner is in the container before it loads, and the container's visibility changes
        // only from the listener callbacks.
        container.addView(bannerAd);
        bannerAd.loadAd();


        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad bannerAd) {
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Ad bannerAd, AdError adError) {
                container.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked(Ad bannerAd) {
            }

            @Override
            public void onLoggingImpression(Ad bannerAd) {
            }
        });
    }

    /**
     * Returns true only when interstitialAd.isAdLoaded() held and show() was called.
     * loadInterstitialAd must have run first, because the field is read directly.
     */
    public boolean showInterstitialAd() {
        Log.i("fullscreenad", "loaded ad showen");
        boolean adSuccess = false;
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            adSuccess = true;
        }
        return adSuccess;
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    /**
     * Each call replaces the field with a new ad and starts its load. The listener only logs, so
     * getNativeAd may return an ad that has not finished loading or has failed.
     */
    void loadNativeAd(Context context) {
        nativeAd = null;
        Log.i("nativead", "native ad load called");
        nativeAd = new NativeAd(context, context.getString(R.string.native_ad));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                Log.i("nativead", "ad loaded");
            }

            @Override
            public void onError(Ad ad, AdError error) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        nativeAd.loadAd();
    }

    NativeAd getNativeAd() {
        return nativeAd;
    }

}
