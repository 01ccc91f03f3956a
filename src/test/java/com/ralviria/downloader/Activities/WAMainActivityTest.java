/*
 * Robolectric tests that drive WAMainActivity, the screen listing files from
 * WhatsApp/Media/.Statuses on external storage, from launch through its drawer and menu. Each test
 * builds the activity to the resumed state and then pops, in order, the intents it fired while
 * starting: the storage permission request always comes first, and the intro follows on a first
 * run. Preferences persist between activities built in the same test, so a choice made in one
 * activity changes what the next one does. Files are placed with Support.file and permission
 * requests are answered with Support.answer.
 */
package com.ralviria.downloader.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.ralviria.downloader.AdManager;
import com.ralviria.downloader.AppSettings;
import com.ralviria.downloader.DownloadsHistoryActivity;
import com.ralviria.downloader.FBMainActivity;
import com.ralviria.downloader.INSTAMainActivity;
import com.ralviria.downloader.MyApp;
import com.ralviria.downloader.R;
import com.ralviria.downloader.Start;
import com.ralviria.downloader.Support;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WAMainActivityTest {

    @Before
    public void setUp() {
        // Runs before every test, so it is in place before any activity below is built.
        Start.registerStandIns();
    }

    /**
     * setup() takes the activity through create, start and resume, so its start-up intents have
     * already been fired when this returns.
     */
    private WAMainActivity start() {
        return Robolectric.buildActivity(WAMainActivity.class).setup().get();
    }

    /**
     * Each call removes the oldest intent not yet read and returns null once none is left. Call
     * order therefore matters: a test must pop the storage request and the intro before it can see
     * what a click starts.
     */
    private Intent nextStarted(WAMainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherShowsTheStatusScreenAndTheIntroOnce() {
        WAMainActivity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Downloader", toolbar.getTitle());
        // The cast requires the toolbar background to be a ColorDrawable; any other drawable
        // throws ClassCastException instead of failing the assertion.
        assertEquals(AppSettings.themeColor, ((android.graphics.drawable.ColorDrawable) toolbar.getBackground()).getColor());
        TextView banner = (TextView) ((ViewGroup) activity.findViewById(R.id.adView)).getChildAt(0);
        assertEquals("Ad", banner.getText().toString());
        assertTrue(banner.isShown());
        // The storage request is fired before the intro, so it has to be popped first.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(activity).getAction());
        Intent intro = nextStarted(activity);
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());

        // The intro is built from the very intent the launcher fired, so it runs with whatever
        // that intent carries.
        IntroActivity introActivity = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        introActivity.findViewById(R.id.intro_done).performClick();
        assertTrue(introActivity.isFinishing());
        // The second launch starts only the storage request. This proves that intro_done recorded
        // the intro as seen in preferences that outlive the first activity.
        activity = start();
        nextStarted(activity); // the storage request
        assertNull(nextStarted(activity));
    }

    @Test
    public void theStatusesAreListedOnceStorageIsGrantedAndNotAskedForAfterADenialForGood() throws Exception {
        Support.file("WhatsApp/Media/.Statuses/one.jpg", Support.jpeg(4, 4), 1_000_000L);
        // With AppIntro false the activity starts no intro. That is why the denied launch below
        // expects no intent at all once its request is answered.
        MyApp.preferences.edit().putBoolean("AppIntro", false).commit();
        WAMainActivity activity = start();
        // Granting storage triggers the listing: the one jpg in the statuses folder gives one
        // adapter item.
        Support.answer(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        activity = start();
        // A denial leads to no second request and no other intent.
        Support.answer(activity, PackageManager.PERMISSION_DENIED);
        assertNull(nextStarted(activity));
    }

    @Test
    public void aFailedAdLoadIsRetriedOnlyWhileTheScreenIsResumed() throws Exception {
        ActivityController<WAMainActivity> controller = Robolectric.buildActivity(WAMainActivity.class).setup();
        WAMainActivity activity = controller.get();
        // The retry runnable is run by hand so that the interstitial gets created. Its private
        // listener field is then read through reflection, so the test can raise onError itself.
        activity.adRunnable.run();
        // the ad stand-in never fails a load, so its listener hears the failure from here
        InterstitialAd ad = AdManager.getInstance(activity).getInterstitialAd();
        Field field = InterstitialAd.class.getDeclaredField("listener");
        field.setAccessible(true);
        InterstitialAdListener listener = (InterstitialAdListener) field.get(ad);
        // Clears any retry already queued, so that hasCallbacks afterwards proves that onError
        // queued a new one.
        activity.handler.removeCallbacks(activity.adRunnable);
        listener.onError(ad, new AdError());
        assertTrue(activity.handler.hasCallbacks(activity.adRunnable));

        // After pause, the same failure must queue nothing: retries are tied to the resumed state.
        controller.pause();
        listener.onError(ad, new AdError());
        assertFalse(activity.handler.hasCallbacks(activity.adRunnable));
    }

    /**
     * Calls the SwipeRefreshLayout's private mListener directly, as a pull gesture would. It then
     * idles the main looper so that the reload and the list's layout finish before the
     * RecyclerView is returned.
     */
    private RecyclerView refresh(WAMainActivity activity) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipeRecyclerView))).onRefresh();
        shadowOf(getMainLooper()).idle();
        return activity.findViewById(R.id.recycler_view);
    }

    @Test
    public void swipeListsTheStatusesNewestFirstAndSaveCopiesOne() throws Exception {
        WAMainActivity activity = start();
        // An empty statuses folder gives an empty list rather than an error.
        assertEquals(0, refresh(activity).getAdapter().getItemCount());

        // The modification times set the order: new.mp4 at 3,000,000 ms comes before mid.jpg at
        // 2,000,000 and old.jpg at 1,000,000. Titles are numbered from 1 in that order, so child 0
        // is new.mp4.
        Support.file("WhatsApp/Media/.Statuses/old.jpg", Support.jpeg(4, 4), 1_000_000L);
        Support.file("WhatsApp/Media/.Statuses/new.mp4", "new".getBytes(), 3_000_000L);
        Support.file("WhatsApp/Media/.Statuses/mid.jpg", Support.jpeg(4, 4), 2_000_000L);
        RecyclerView list = refresh(activity);
        assertEquals(3, list.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("Story Saver: " + (i + 1), ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        list.getChildAt(0).findViewById(R.id.save_btn).performClick();
        // The copy keeps the file's name and lands in the Downloader folder, and the toast names
        // its full path.
        File saved = new File(android.os.Environment.getExternalStorageDirectory(), "Downloader/new.mp4");
        assertEquals("new", new String(Files.readAllBytes(saved.toPath())));
        assertEquals("Saved to " + saved, ShadowToast.getTextOfLatestToast());
    }

    /** Runs the drawer's slide frame by frame: Robolectric draws no frames itself. */
    private static void settle(DrawerLayout drawer) {
        // 40 frames of 16 ms, about 640 ms, give the slide time to finish; each computeScroll
        // moves the drawer one step further.
        for (int i = 0; i < 40; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /** Opens the drawer from the toolbar's button and clicks the item of that name. */
    private WAMainActivity clickDrawerItem(String name) {
        WAMainActivity activity = start();
        nextStarted(activity); // the storage request
        nextStarted(activity); // the intro
        // The drawer is taken to be the content root's first child. Its second child is the panel,
        // and the panel's first child holds the items as TextViews, so a change to the layout
        // breaks these casts.
        DrawerLayout drawer = (DrawerLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Clicks every ImageButton in the toolbar; the navigation button among them is what opens
        // the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        ViewGroup items = (ViewGroup) ((ViewGroup) drawer.getChildAt(1)).getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Items are matched by their visible text. A name that matches nothing clicks nothing,
            // and the assertions that follow then fail.
            if (name.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                items.getChildAt(i).performClick();
            }
        }
        settle(drawer);
        // isDrawerVisible, rather than isDrawerOpen, requires the drawer to have slid fully out of
        // view.
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        return activity;
    }

    private void assertOpensAlone(String item, Class<?> screen) {
        WAMainActivity activity = clickDrawerItem(item);
        Intent intent = nextStarted(activity);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The flags must be exactly NEW_TASK and CLEAR_TASK, and the current activity must finish,
        // so the chosen screen replaces the whole task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        assertOpensAlone("Facebook", FBMainActivity.class);
        assertOpensAlone("Instagram", INSTAMainActivity.class);
        // WhatsApp restarts this same screen in the same way.
        assertOpensAlone("WhatsApp", WAMainActivity.class);

        WAMainActivity activity = clickDrawerItem("Recommend to Friends");
        // The share goes through a chooser, whose EXTRA_INTENT holds the actual text intent.
        Intent share = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Check out Downloader App at: https://play.google.com/store/apps/details?id=com.ralviria.downloader",
                share.getStringExtra(Intent.EXTRA_TEXT));

        activity = clickDrawerItem("Rate Us");
        // Rate Us opens a market URI carrying the app's package name.
        assertEquals("market://details?id=com.ralviria.downloader", nextStarted(activity).getDataString());

        activity = clickDrawerItem("How to use the app");
        assertEquals(IntroActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        // Privacy Policy starts no activity; it shows a dialog whose message is the
        // privacy_message string.
        clickDrawerItem("Privacy Policy");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(dialog.getContext().getString(R.string.privacy_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void menuOpensWhatsAppTheGalleryAndSettings() {
        WAMainActivity activity = start();
        nextStarted(activity); // the storage request
        nextStarted(activity); // the intro
        // action_wa both hands off to a component in the com.whatsapp package and finishes this
        // screen.
        shadowOf(activity).clickMenuItem(R.id.action_wa);
        assertEquals("com.whatsapp", nextStarted(activity).getComponent().getPackageName());
        assertTrue(activity.isFinishing());

        activity = start();
        nextStarted(activity); // the storage request
        nextStarted(activity); // the intro
        shadowOf(activity).clickMenuItem(R.id.action_gallery);
        assertEquals(DownloadsHistoryActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // Gallery and settings are clicked on the same instance, and each one's intent is popped
        // in turn.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
