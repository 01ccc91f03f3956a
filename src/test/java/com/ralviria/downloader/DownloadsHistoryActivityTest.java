/*
 * Tests the downloads gallery, which lists files from the Downloader folder on external storage in
 * a pager of two grids: images in tab 0 and videos in tab 1. Each grid runs newest first, and
 * tapping a tile fires an ACTION_VIEW intent. Native graphics mode makes the JPEGs decode at their
 * real sizes, which is how tiles are told apart. A second test follows the opening count that GL2
 * carries across separate activities.
 */
package com.ralviria.downloader;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadsHistoryActivityTest {

    @Before
    public void setUp() {
        Start.registerStandIns();
    }

    private GridView grid(DownloadsHistoryActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Switching tabs and then idling lets the pager create that tab's fragment. The grid is
        // read from the fragment at the same index as the tab, so the fragment manager's order
        // must match the tabs.
        pager.setCurrentItem(tab);
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.latest_grid);
    }

    private Intent open(DownloadsHistoryActivity activity, GridView grid, int position) {
        // A null view goes straight to the grid's item listener, and the position doubles as the
        // item id.
        grid.performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tabsListTheDownloadsNewestFirstAndOpenThemInAViewer() throws Exception {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        Support.file("Downloader/INSTA1.jpg", Support.jpeg(4, 4), 1_000_000L);
        Support.file("Downloader/INSTA2.jpg", Support.jpeg(8, 4), 2_000_000L);
        // The dotted name is left out of the grid, which is why the images tab counts 2.
        Support.file("Downloader/.INSTA3.jpg", Support.jpeg(4, 4), 3_000_000L);
        // not a download, though it has a download's name
        Support.file("Camera/INSTA2.jpg", Support.jpeg(2, 4), 3_000_000L);
        Support.file("Downloader/INSTA4.mp4", "video".getBytes(), 4_000_000L);
        DownloadsHistoryActivity activity = Robolectric.buildActivity(DownloadsHistoryActivity.class).setup().get();

        GridView images = grid(activity, 0);
        assertEquals(2, images.getAdapter().getCount());
        // each tile shows its own picture, read through the media store's thumbnail
        for (int tile = 0; tile < 2; tile++) {
            Bitmap picture = ((BitmapDrawable) ((ImageView) images.getChildAt(tile)).getDrawable()).getBitmap();
            assertEquals(tile == 0 ? 8 : 4, picture.getWidth());
        }
        Intent view = open(activity, images, 0);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("file://" + root + "/Downloader/INSTA2.jpg", view.getDataString());
        assertEquals("image/*", view.getType());
        assertEquals("file://" + root + "/Downloader/INSTA1.jpg", open(activity, images, 1).getDataString());

        GridView videos = grid(activity, 1);
        assertEquals(1, videos.getAdapter().getCount());
        view = open(activity, videos, 0);
        assertEquals(root + "/Downloader/INSTA4.mp4", view.getDataString());
        assertEquals("video/*", view.getType());
    }

    @Test
    public void everyThirdOpeningShowsTheInterstitialAcrossRestarts() {
        // Each round builds a fresh gallery. After it is destroyed, GL2 holds opening % 3: 1, 2,
        // then 0 on the third round, which is the only one whose log shows the ad.
        for (int opening = 1; opening <= 3; opening++) {
            ActivityController<DownloadsHistoryActivity> gallery = Robolectric.buildActivity(DownloadsHistoryActivity.class).setup();
            // Idling lets the ad finish loading, so the log check sees the show that was triggered
            // by this opening.
            shadowOf(getMainLooper()).idle();
            // AdManager.showInterstitialAd logs this; the gallery calls it once the ad is loaded
            assertEquals(opening < 3 ? 0 : 1, ShadowLog.getLogsForTag("fullscreenad").stream()
                    .filter(log -> log.msg.equals("loaded ad showen")).count());
            gallery.pause().stop().destroy();
            assertEquals(opening % 3, MyApp.preferences.getInt("GL2", -1));
        }
    }
}
