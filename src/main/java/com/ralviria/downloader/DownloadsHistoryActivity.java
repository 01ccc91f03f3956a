/*
 * A gallery screen with an "Images" tab and a "Videos" tab, drawn in the app's theme color, that
 * also runs an interstitial ad through the shared AdManager. onCreate reads an open counter from
 * preferences key "GL2" and adds one to it. When the counter passes 2, it goes back to 0 and the
 * ad is shown as soon as it loads. onPause writes the counter back, so the count carries over
 * between visits: 1, 2, then 3, and the third visit shows the ad.
 */
package com.ralviria.downloader;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.List;

public class DownloadsHistoryActivity extends AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private static boolean adsEnabled;
    /**
     * Number of times the screen has been opened since the last ad; it is read from "GL2" in
     * onCreate and saved again in onPause.
     */
    int clickCount = 0;
    public static  AdManager adManager;
    /**
     * This class only reads this value from "GL" in onStart and writes it back in onPause; it is
     * static, so other classes can reach it.
     */
    public static int galleryCount;

    /**
     * Keeps the fragments and their titles in two lists that stay in step, so page i shows
     * fragment i under title i.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments;
        private final List<String> titles;

        public TabPagerAdapter(FragmentManager manager) {
            super(manager);
            this.fragments = new ArrayList<>();
            this.titles = new ArrayList<>();
        }

        public void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }
    }

    /**
     * Tab order follows the order of addFragment calls, so Images is page 0 and Videos is page 1.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new GalleryFragment(), "Images");
        adapter.addFragment(new VideosFragment(), "Videos");
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads_history);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(AppSettings.themeColor);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Gallery");

        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(this.viewPager);
        this.tabLayout = (TabLayout) findViewById(R.id.tabs);
        this.tabLayout.setupWithViewPager(this.viewPager);


        adManager = AdManager.getInstance(this.getApplicationContext());
        adManager.loadInterstitialAd(this.getApplicationContext(), 2);
        // Default listener: when the ad fails to load, it asks for the ad again.
        adManager.getInterstitialAd().setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                adManager.loadInterstitialAd(getApplicationContext(), 2);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }
        });

        clickCount = MyApp.preferences.getInt("GL2", 0);
        clickCount++;
        Log.i("click",clickCount+" gallery click");
        // From the third open on, this listener is set in place of the one above. The ad shows as
        // soon as it has loaded, and the next ad is loaded once the user dismisses it; load errors
        // are no longer retried.
        if (clickCount > 2) {
            clickCount = 0;
            adManager.getInterstitialAd().setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {

                    adManager.showInterstitialAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    adManager.loadInterstitialAd(getApplicationContext(), 2);
                }
            });
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The toolbar's up arrow acts like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        // Save count for next launch
        MyApp.preferences.edit().putInt("GL", galleryCount).apply();
        // This runs at every pause, so the count saved in onCreate is kept even if the activity is
        // later destroyed without running onCreate again.
        MyApp.preferences.edit().putInt("GL2", clickCount).apply();
    }

    @Override
    public void onStart() {
        // Get count from last launch
        super.onStart();
        galleryCount = MyApp.preferences.getInt("GL", 0);
    }
}
