package com.ralviria.downloader;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class INSTAMainActivityTest {
    /**
     * The body of /video.mp4, compared byte for byte with what gets saved.
     */
    private static final byte[] VIDEO = "video bytes".getBytes();
    /**
     * Started fresh for each test and stopped in tearDown, so every test gets its own port.
     */
    private HttpServer server;
    private String site;

    @Before
    public void setUp() throws Exception {
        // Filled after serve returns. This works because the handler looks each path up on every
        // request, so pages put later are still served.
        Map<String, byte[]> pages = new HashMap<>();
        server = Support.serve(pages);
        site = "http://www.instagram.com:" + server.getAddress().getPort();
        pages.put("/p/image/", ("<meta property=\"og:image\" content=\"" + site + "/image.jpg\">").getBytes());
        pages.put("/p/video/", ("<meta property=\"og:image\" content=\"" + site + "/image.jpg\">"
                + "<meta property=\"og:video:secure_url\" content=\"" + site + "/video.mp4\">").getBytes());
        // Two video tags; other.mp4 is never served, so a correct save can only come from the
        // first tag.
        pages.put("/p/videos/", ("<meta property=\"og:image\" content=\"" + site + "/image.jpg\">"
                + "<meta property=\"og:video:secure_url\" content=\"" + site + "/video.mp4\">"
                + "<meta property=\"og:video:secure_url\" content=\"" + site + "/other.mp4\">").getBytes());
        // 120 x 80: the preview's height and the finished-bitmap check both depend on these
        // numbers.
        pages.put("/image.jpg", Support.jpeg(120, 80));
        pages.put("/video.mp4", VIDEO);
        // Granted before any screen starts; the permission test denies it again itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private INSTAMainActivity start(Class<? extends INSTAMainActivity> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Enters the link and clicks Check, as a user who typed it. */
    private void check(INSTAMainActivity activity, String url) {
        EditText field = activity.findViewById(R.id.url);
        field.setText(url);
        // Makes the field the current focus, as typing into it would leave it.
        shadowOf(activity).setCurrentFocus(field);
        activity.findViewById(R.id.checkBtn).performClick();
    }

    /**
     * Only for links that succeed: waitFor fails the test if downloadLayout does not become
     * visible within about 10 s.
     */
    private void checkPost(INSTAMainActivity activity, String url) throws Exception {
        check(activity, url);
        Support.waitFor(() -> activity.findViewById(R.id.downloadLayout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pasteTakesTheClipboardsTrimmedText() {
        INSTAMainActivity activity = start(INSTAMainActivity.class);
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("link", "  https://www.instagram.com/p/abc/ \n"));
        activity.findViewById(R.id.pasteBtn).performClick();
        assertEquals("https://www.instagram.com/p/abc/", ((EditText) activity.findViewById(R.id.url)).getText().toString());
    }

    @Test
    public void checkPreviewsAnImagePostAndAVideoPost() throws Exception {
        INSTAMainActivity activity = start(INSTAMainActivity.class);
        checkPost(activity, site + "/p/image/");
        // The loading toast stays the latest toast, because nothing saves before the post shows.
        assertEquals(activity.getString(R.string.loading), ShadowToast.getTextOfLatestToast());
        BootstrapButton download = activity.findViewById(R.id.downloadBtn);
        assertEquals(activity.getString(R.string.download_image), download.getText().toString());
        CustomImageView preview = waitForPicture(activity);
        // The preview keeps the image's aspect: width x 80 / 120, so for example a 300 px wide
        // view gets 200 px.
        assertEquals(preview.getWidth() * 80 / 120, preview.getLayoutParams().height);

        // Hiding the layout by hand resets it, so the next checkPost really waits for the new
        // post.
        activity.findViewById(R.id.downloadLayout).setVisibility(View.GONE);
        checkPost(activity, site + "/p/video/");
        assertEquals(activity.getString(R.string.download_video), download.getText().toString());

        // a second screen's preview comes from the cache, at once, while it is laid out
        INSTAMainActivity again = start(INSTAMainActivity.class);
        checkPost(again, site + "/p/image/");
        waitForPicture(again);
    }

    /**
     * The view is visible as soon as checkPost returns, but the bitmap arrives later. The wait
     * ends once the drawable is a BitmapDrawable 120 px wide, the served image's width.
     */
    private CustomImageView waitForPicture(INSTAMainActivity activity) throws Exception {
        CustomImageView preview = activity.findViewById(R.id.image);
        assertEquals(View.VISIBLE, preview.getVisibility());
        Support.waitFor(() -> preview.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth() == 120);
        return preview;
    }

    @Test
    public void aPostWithTwoVideosTakesTheFirst() throws Exception {
        INSTAMainActivity activity = start(INSTAMainActivity.class);
        checkPost(activity, site + "/p/image/");
        activity.findViewById(R.id.downloadLayout).setVisibility(View.GONE);
        checkPost(activity, site + "/p/videos/");
        assertEquals(activity.getString(R.string.download_video), ((BootstrapButton) activity.findViewById(R.id.downloadBtn)).getText().toString());
        // Repost saves the first video, whose bytes must equal VIDEO.
        activity.findViewById(R.id.repostBtn).performClick();
        waitForSaved(activity);
        assertArrayEquals(VIDEO, Files.readAllBytes(ImageDownloadTask.lastSavedFile.toPath()));

        // the download button reads the page again, and the toast follows the "Downloading" one
        activity.findViewById(R.id.downloadBtn).performClick();
        waitForSaved(activity);
        // A visible download is named INSTA, then digits, then .mp4, unlike the dotted copy that
        // repost writes.
        assertTrue(ImageDownloadTask.lastSavedFile.getName().matches("INSTA\\d+\\.mp4"));
    }

    @Test
    public void checkRefusesAnotherHostNoNetworkAndAFailedPage() throws Exception {
        INSTAMainActivity activity = start(INSTAMainActivity.class);
        checkPost(activity, site + "/p/image/");
        // A host other than the screen's is refused at once, with no wait, and the earlier post's
        // layout and preview are hidden.
        check(activity, "https://example.com/p/image/");
        assertEquals(activity.getString(R.string.wrong_url), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.downloadLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.image).getVisibility());

        checkPost(activity, site + "/p/image/");
        // A 404 hides the layout only after the request fails, so the test waits for GONE.
        check(activity, site + "/p/missing/");
        Support.waitFor(() -> activity.findViewById(R.id.downloadLayout).getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.wrong_url), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.image).getVisibility());

        // With no active network, the check is refused at once with the check_internet toast.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        check(activity, site + "/p/image/");
        assertEquals(activity.getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookScreenChecksFacebookLinksOnly() throws Exception {
        INSTAMainActivity activity = start(FBMainActivity.class);
        assertEquals("FB Download", activity.getSupportActionBar().getTitle());
        // The same server under the m.facebook.com host is accepted, while the instagram host is
        // refused.
        checkPost(activity, site.replace("www.instagram.com", "m.facebook.com") + "/p/video/");
        assertEquals(activity.getString(R.string.download_video), ((BootstrapButton) activity.findViewById(R.id.downloadBtn)).getText().toString());
        check(activity, site + "/p/image/");
        assertEquals(activity.getString(R.string.wrong_url), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A save toast is the save string followed by the saved file's path.
     */
    private void waitForSaved(INSTAMainActivity activity) throws Exception {
        Support.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.save)));
    }

    @Test
    public void downloadSavesTheImageWithAToast() throws Exception {
        INSTAMainActivity activity = start(INSTAMainActivity.class);
        // Cleared so that a file left over from another test cannot satisfy the checks below.
        ImageDownloadTask.lastSavedFile = null;
        checkPost(activity, site + "/p/image/");
        activity.findViewById(R.id.downloadBtn).performClick();
        waitForSaved(activity);
        assertEquals(activity.getString(R.string.save) + ImageDownloadTask.lastSavedFile, ShadowToast.getTextOfLatestToast());
        assertTrue(ImageDownloadTask.lastSavedFile.getName().matches("INSTA\\d+\\.jpg"));
        assertTrue(ImageDownloadTask.lastSavedFile.length() > 0);
    }

    @Test
    public void repostSavesAHiddenCopyAndOpensTheShareChooser() throws Exception {
        INSTAMainActivity activity = start(INSTAMainActivity.class);
        checkPost(activity, site + "/p/video/");
        activity.findViewById(R.id.repostBtn).performClick();
        // The chooser's EXTRA_INTENT holds the share intent, and the copy behind it must have been
        // written under a dot-prefixed name.
        Support.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
        assertTrue(ImageDownloadTask.lastSavedFile.getName().matches("\\.INSTA\\d+\\.mp4"));
        assertArrayEquals(VIDEO, Files.readAllBytes(ImageDownloadTask.lastSavedFile.toPath()));
    }

    @Test
    public void storagePermissionIsAskedAtStartAndExplainedOnDenialUntilDeniedForGood() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        INSTAMainActivity activity = start(INSTAMainActivity.class);
        // With a rationale due, a denial shows an explaining dialog whose positive button asks
        // again. That is why a second request waits to be answered as granted.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Support.answer(activity, PackageManager.PERMISSION_DENIED);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Support.answer(activity, PackageManager.PERMISSION_GRANTED);
        // Once storage is granted, no further intent is started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // denied for good: Android asks for no explanation, and the screen asks no more
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        activity = start(INSTAMainActivity.class);
        Support.answer(activity, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void everySecondDownloadShowsTheInterstitialAcrossRestarts() throws Exception {
        ActivityController<INSTAMainActivity> first = Robolectric.buildActivity(INSTAMainActivity.class).setup();
        // A click with no checked post still counts: after destroy, the ad preferences hold 1
        // under INSTA.
        first.get().findViewById(R.id.downloadBtn).performClick();
        first.pause().stop().destroy();
        assertEquals(1, MyApp.adPreferences.getInt("INSTA", 0));

        INSTAMainActivity second = start(INSTAMainActivity.class);
        // The second screen reads that 1 back. Once the interstitial has loaded, its click shows
        // the ad, so the ad is no longer loaded and downloadCount is back to 0.
        Support.waitFor(() -> AdManager.getInstance(second).getInterstitialAd().isAdLoaded());
        second.findViewById(R.id.downloadBtn).performClick();
        assertFalse(AdManager.getInstance(second).getInterstitialAd().isAdLoaded());
        assertEquals(0, second.downloadCount);
    }
}
