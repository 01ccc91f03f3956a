/*
 * Screen that takes a pasted post link, checks its host, fetches the page to preview its media and
 * then fetches it again to start a download. CheckClickListener validates the URL and calls
 * loadPreview, whose PreviewHandler parses the page's meta tags, fills mediaUrl and isImage, and
 * reveals the preview and download area. DownloadClickListener re-reads the text field and hands
 * the fetched page to DownloadPageHandler, which starts an ImageDownloadTask, while
 * RepostClickListener reuses whatever mediaUrl and isImage the last successful preview left.
 * Storage permission is checked at creation and re-requested under request code 123. A click
 * counter, kept across visits under the preference key INSTA, paces interstitial ads.
 */
package com.ralviria.downloader;

import cz.msebera.android.httpclient.Header;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Objects;

public class INSTAMainActivity extends AppCompatActivity {

    private static boolean flag;
    Activity activity;
    AdManager adManager;
    /**
     * Holds the most recently parsed page. Both handlers overwrite it on success, so it reflects
     * whichever response arrived last.
     */
    org.jsoup.nodes.Document parsedDocument = null;
    NetworkChecker networkChecker;
    EditText urlInput;
    LinearLayout downloadLayout;
    CustomImageView previewImage;
    BootstrapButton pasteButton, checkButton, downloadButton, repostButton;
    ClipboardManager clipboardManager;
    /**
     * Set only by PreviewHandler on a successful preview. Before any preview succeeds, the
     * language defaults leave mediaUrl null and isImage false, and RepostClickListener reads them
     * as they are.
     */
    String mediaUrl;
    boolean isImage;
    private LinearLayout adView;
    /**
     * Loaded from the INSTA preference in onCreate and written back in onPause, so the ad pacing
     * survives leaving the screen. After any click, DownloadClickListener leaves it at 0 or 1.
     */
    int downloadCount = 0;
    com.mikepenz.materialdrawer.a_2 accountHeader;
    Toolbar toolbar;
    com.android.volley.toolbox.ImageLoader imageLoader;

    /**
     * Fires an asynchronous GET with a new client on each call. The result arrives later in
     * PreviewHandler, so this returns before the UI changes.
     */
    void loadPreview(String urlFinal) {
        com.loopj.android.http.AsyncHttpClient asyncHttpClient = new com.loopj.android.http.AsyncHttpClient();
        asyncHttpClient.get(urlFinal, new PreviewHandler());
    }

    /**
     * Returns true at once below Android M or when write storage is already granted. Otherwise it
     * starts a request, through the rationale dialog if Android asks for one, and returns false.
     * The user's answer comes back to onRequestPermissionsResult under code 123.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(INSTAMainActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(INSTAMainActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(INSTAMainActivity.this);
                    builder.setCancelable(true);
                    builder.setTitle("Permission necessary");
                    builder.setMessage("Write Storage permission is necessary to Download Images and Videos!!!");
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ActivityCompat.requestPermissions(INSTAMainActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    123);
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();

                } else {
                    ActivityCompat.requestPermissions(INSTAMainActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            123);
                }
                // False means only that a request is now pending, not that it was refused.
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Called again after a denial that Android still lets the app explain. It shows the rationale
     * dialog when Android asks for one, otherwise it requests directly. It uses the same code 123.
     */
    public void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(INSTAMainActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(INSTAMainActivity.this);
            builder.setCancelable(true);
            builder.setTitle("Permission necessary");
            builder.setMessage("Write Storage permission is necessary to Download Images and Videos!!!");
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    ActivityCompat.requestPermissions(INSTAMainActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            123);
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            ActivityCompat.requestPermissions(INSTAMainActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    123);
        }
    }


    //page preview
    class PreviewHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // The body is decoded with the platform default charset before jsoup parses it.
            String ss = new String(responseBody);
            parsedDocument = org.jsoup.Jsoup.parse(ss);
            // The media is picked from Open Graph meta tags. With no secure video URL it is
            // treated as an image; otherwise it is a video, the first one given.
            org.jsoup.select.Elements videos = parsedDocument.getElementsByAttributeValue("property", "og:video:secure_url");
            org.jsoup.select.Elements images = parsedDocument.getElementsByAttributeValue("property", "og:image");
            if (videos.size() == 0) {
                isImage = true;
                downloadButton.setText(getResources().getString(R.string.download_image));
                // Elements.attr reads the value from the first matched element that carries the
                // attribute.
                mediaUrl = images.attr("content");
            } else {
                isImage = false;
                downloadButton.setText(getResources().getString(R.string.download_video));
                mediaUrl = videos.attr("content");
            }
            previewImage.setVisibility(View.VISIBLE);
            downloadLayout.setVisibility(View.VISIBLE);
            // The preview always loads the og:image picture, even for a video post, since the
            // video URL cannot be shown as an image. It uses the shared imageLoader set in
            // onCreate.
            previewImage.loadUrl(images.attr("content"), imageLoader);
        }


        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Hiding the area keeps an earlier link's preview off screen. mediaUrl and isImage
            // from an earlier success are left untouched.
            previewImage.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.GONE);
            Log.i("wrongurl", "2");
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.wrong_url), Toast.LENGTH_LONG).show();
        }
    }


    //downloadpage
    void loadDownloadPage(String url) {
        com.loopj.android.http.AsyncHttpClient asyncHttpClient = new com.loopj.android.http.AsyncHttpClient();
        asyncHttpClient.get(url, new DownloadPageHandler());
    }

    //download page
    class DownloadPageHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            String ss = new String(responseBody);
            parsedDocument = org.jsoup.Jsoup.parse(ss);
            org.jsoup.select.Elements videos = parsedDocument.getElementsByAttributeValue("property", "og:video:secure_url");
            org.jsoup.select.Elements images = parsedDocument.getElementsByAttributeValue("property", "og:image");
            // This uses the same tag rules as PreviewHandler but reads the page fresh. The third
            // argument is true for an image, matching isImage elsewhere. The fourth is false here,
            // while RepostClickListener passes true.
            if (videos.size() == 0) {
                // The media is chosen again from this fresh response, so it can differ from the
                // mediaUrl the preview stored if the page changed in between.
                new ImageDownloadTask(activity, "" + images.attr("content"), true, false).execute();
            } else {
                new ImageDownloadTask(activity, "" + videos.attr("content"), false, false).execute();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Any failed fetch, including a non-success HTTP status, is reported as a connectivity
            // problem.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.check_internet), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setTheme has to run before setContentView so that the inflated views pick up the chosen
        // theme.
        setTheme(AppSettings.themeStyle);
        setContentView(R.layout.activity_main_insta);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(AppSettings.themeColor);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Insta Download");

        // Restores the ad click counter saved by onPause, starting at 0 on first use.
        downloadCount = MyApp.adPreferences.getInt("INSTA", 0);

        adView = (LinearLayout) findViewById(R.id.adView);
        adManager = AdManager.getInstance(getApplicationContext());
        adManager.loadBannerAd((LinearLayout) findViewById(R.id.adView), getApplicationContext(), 1);
        adManager.loadInterstitialAd(getApplicationContext(), 3);
        // The listener is attached to the interstitial instance that AdManager returns right after
        // the load request above.
        adManager.getInterstitialAd().setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // On a load error it requests another interstitial at once, so each error triggers
                // a fresh attempt.
                adManager.loadInterstitialAd(getApplicationContext(), 3);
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

        imageLoader = MyApp.getInstance().getProxy();
        // Kept as a field so the inner listeners and handlers can pass this Activity to
        // ImageDownloadTask.
        activity = this;
        // The return value is ignored here. The user's answer arrives later in
        // onRequestPermissionsResult.
        checkStoragePermission();
        networkChecker = new NetworkChecker(this);
        checkButton = (BootstrapButton) findViewById(R.id.checkBtn);
        checkButton.setBackgroundColor(AppSettings.themeColor);

        pasteButton = (BootstrapButton) findViewById(R.id.pasteBtn);
        pasteButton.setBackgroundColor(AppSettings.themeColor);

        downloadButton = (BootstrapButton) findViewById(R.id.downloadBtn);
        downloadButton.setBackgroundColor(AppSettings.themeColor);

        repostButton = (BootstrapButton) findViewById(R.id.repostBtn);
        repostButton.setBackgroundColor(AppSettings.themeColor);

        urlInput = (EditText) findViewById(R.id.url);

        // Each button gets its own scheme instance built from this Activity.
        pasteButton.setBootstrapBrand(new BootstrapColorScheme(INSTAMainActivity.this));
        checkButton.setBootstrapBrand(new BootstrapColorScheme(INSTAMainActivity.this));
        downloadButton.setBootstrapBrand(new BootstrapColorScheme(INSTAMainActivity.this));
        repostButton.setBootstrapBrand(new BootstrapColorScheme(INSTAMainActivity.this));

        downloadLayout = (LinearLayout) findViewById(R.id.downloadLayout);

        pasteButton.setOnClickListener(new PasteClickListener());


        previewImage = (CustomImageView) findViewById(R.id.image);
        // The loading drawable is both the default and the current image, so it shows until
        // loadUrl in PreviewHandler replaces it.
        previewImage.setDefaultImageResId(R.drawable.loading);
        previewImage.setImageDrawable(getResources().getDrawable(R.drawable.loading));

        //Click Listeners
        downloadButton.setOnClickListener(new DownloadClickListener());
        checkButton.setOnClickListener(new CheckClickListener());
        repostButton.setOnClickListener(new RepostClickListener());

        //Initilised navigation drawer
        ColorDrawable headerBackground = new ColorDrawable(AppSettings.themeColor);
        // Built with this Activity and a header background in the theme color, and the result is
        // held in accountHeader.
        accountHeader = new com.mikepenz.materialdrawer.b_2()
                .a(this)
                .a(headerBackground)
                .e(false)
                .d(false)
                .a(false)
                .b(false)
                .c(true)
                .a();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_insta_download, menu);
        // Returning the super result keeps the default handling after the menu is inflated.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts as Back; the gallery item opens the download history screen; any other item
        // falls through to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.action_gallery:
                startActivity(new Intent(getApplicationContext(), DownloadsHistoryActivity.class));
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving in onPause rather than onDestroy means the counter is stored each time the screen
        // leaves the foreground; apply writes it without blocking.
        MyApp.adPreferences.edit().putInt("INSTA", downloadCount).apply();
    }

    class PasteClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {//paste content from Clipboard
            // Only the first clip item is used, and only when it has text. A clip with no text
            // leaves the field unchanged, and pasted text is trimmed.
            clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            if (clipboardManager.getPrimaryClip() != null) {
                if (clipboardManager.getPrimaryClip().getItemAt(0).getText() != null) {
                    urlInput.setText(clipboardManager.getPrimaryClip().getItemAt(0).getText().toString().trim());
                }
            }
        }
    }

    /**
     * The hosts whose links this screen checks. FBMainActivity answers for its own.
     */
    boolean isPostHost(String host) {
        return host.equalsIgnoreCase("www.instagram.com") | host.equalsIgnoreCase("www.instagr.am");
    }

    class CheckClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {

            // The soft keyboard is hidden first so the toasts and preview below are not covered.
            InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(getSystemService(INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);

            // Connectivity is checked before the text is parsed, so offline users get the internet
            // message even for a bad link.
            if (networkChecker.isConnected()) {
                try {
                    // new URL rejects text with no known protocol: for example, a host and path
                    // typed without a scheme throws MalformedURLException and ends in the catch
                    // below.
                    URL url = new URL(urlInput.getText().toString().trim());
                    Log.i("gethost", url.getHost());
                    if (isPostHost(url.getHost())) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.loading), Toast.LENGTH_LONG).show();
                        // The trimmed text itself is fetched, not the parsed URL object.
                        loadPreview(urlInput.getText().toString().trim());
                    } else {
                        previewImage.setVisibility(View.GONE);
                        downloadLayout.setVisibility(View.GONE);
                        Log.i("checkurl", "1");
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.wrong_url), Toast.LENGTH_LONG).show();
                    }
                } catch (MalformedURLException e) {
                    // A malformed link gets the same outcome as a wrong host: the preview area is
                    // hidden and the wrong-URL toast is shown.
                    e.printStackTrace();
                    previewImage.setVisibility(View.GONE);
                    downloadLayout.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.wrong_url), Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.check_internet), Toast.LENGTH_LONG).show();
            }
        }
    }


    class RepostClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            ImageDownloadTask downloadTask;

            // Uses the media type and URL stored by the last successful preview. The fourth
            // argument is true here, unlike the plain download path.
            if (isImage) {
                downloadTask = new ImageDownloadTask(activity, mediaUrl, true, true);
            } else {
                downloadTask = new ImageDownloadTask(activity, mediaUrl, false, true);
            }
            downloadTask.execute();
        }
    }

    class DownloadClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {

            // the interstitial ad is shown on every second click
            downloadCount++;
            // Trace from 0: the first click makes 1 and requests an ad; the second makes 2, shows
            // the ad and resets to 0; the third click requests again.
            if (downloadCount == 1) {
                adManager.loadInterstitialAd(getApplicationContext(), 3);
            }
            if (downloadCount > 1) {
                adManager.showInterstitialAd();
                downloadCount = 0;
            }
            // The ad counter advances before the network check, so clicks made while offline still
            // count toward the next ad.
            if (networkChecker.isConnected()) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.downloading), Toast.LENGTH_SHORT).show();
                // The host is not checked again here, so the download fetches whatever text the
                // field holds, even if it was never previewed.
                loadDownloadPage(urlInput.getText().toString().trim());
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.check_internet), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int grantResults[]) {
        // Only code 123 is handled; results for any other request code are ignored.
        switch (requestCode) {
            case 123: {
                // If request is cancelled, the result arrays are empty.
                // A denial for good asks for no rationale, and asking again would be denied at once.
                if (!(grantResults.length > 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED)
                        && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // A plain denial leads back to the rationale dialog, so the prompt repeats
                    // until the user grants it or denies it for good.
                    requestStoragePermission();
                }

            }

        }
    }
}
