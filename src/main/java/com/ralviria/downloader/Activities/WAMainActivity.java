/*
 * Lists the files in a messaging app's status media folder, newest first, in a RecyclerView, and
 * hosts the navigation drawer, options menu and timed interstitial ads. onCreate may open the
 * intro and asks for write storage permission. The list is first filled only when the permission
 * result reports a grant, and a swipe refresh rebuilds it later. onStart posts adRunnable for 45 s
 * later and onPause cancels it, while the ad listener reposts after a failed load as long as the
 * screen is resumed. The drawer items switch to FBMainActivity, INSTAMainActivity or this
 * activity, or open sharing, rating, intro and privacy views.
 */
package com.ralviria.downloader.Activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.mikepenz.materialdrawer.b_2;
import com.mikepenz.materialdrawer.c_2;
import com.mikepenz.materialdrawer.d.i;
import com.mikepenz.materialdrawer.d_2;
import com.ralviria.downloader.AppSettings;
import com.ralviria.downloader.DownloadsHistoryActivity;
import com.ralviria.downloader.FBMainActivity;
import com.ralviria.downloader.INSTAMainActivity;
import com.ralviria.downloader.MyApp;
import com.ralviria.downloader.R;
import com.ralviria.downloader.adapters.MediaAdapter;
import com.ralviria.downloader.AdManager;
import com.ralviria.downloader.PrefsConstants;
import com.ralviria.downloader.models.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class WAMainActivity extends AppCompatActivity {
    /**
     * Read from MyApp.adPreferences under "WA" in onStart and written back under the same key in
     * onPause.
     */
    public static int lastWaState;
    private RecyclerView recyclerView;
    private MediaAdapter mediaAdapter;
    /**
     * Last listing of the status folder; it is null when listFiles fails, a case loadStatuses
     * handles.
     */
    private File[] statusFiles;
    private SwipeRefreshLayout swipeRefresh;
    Toolbar toolbar;
    /**
     * One list reused by every load: loadStatuses clears and refills it, and each new adapter
     * receives this same instance.
     */
    ArrayList<Object> mediaItems = new ArrayList<>();
    com.mikepenz.materialdrawer.a_2 accountHeader;
    c_2 drawer;
    private Activity activity;
    private Context context;
    /**
     * Created while the activity is constructed, so it posts to that thread's looper; the same
     * handler both posts and removes adRunnable, which removeCallbacks needs in order to match the
     * pending post.
     */
    Handler handler = new Handler();
    Runnable adRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs 45 s after onStart and uses the application context stored in onCreate, which
            // has run by then. The listener is attached after the load call, and onAdLoaded shows
            // the ad as soon as it arrives.
            Log.i("timerAd","1");
            AdManager.getInstance(context).loadInterstitialAd(context, 1);
            AdManager.getInstance(context).getInterstitialAd().setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    AdManager.getInstance(context).showInterstitialAd();
                }

                @Override
                public void onError(Ad ad, AdError error) {
                    // A failed load reposts the runnable so another load is tried after 45000 ms
                    // (45 s), unless the screen is paused and its onPause has removed the runnable.
                    Log.i("timerAd","ad will be called in 2 mins");
                    // After onPause the lifecycle is below RESUMED, so this check stops a failed
                    // load from scheduling another one on a paused screen.
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        handler.postDelayed(adRunnable,45000);
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.i("timerAd","displayed");

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }
            });
        }
    };


    private void initViews() {

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRecyclerView);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs synchronously on the main thread; the spinner then stays for a
                // fixed 2000 ms and is cleared with a toast, however long the load took.
                swipeRefresh.setRefreshing(true);
                setupRecyclerView();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                        Toast.makeText(WAMainActivity.this, "Refreshed!", Toast.LENGTH_SHORT).show();
                    }
                }, 2000);
            }
        });

    }

    private void setupRecyclerView() {
        // Builds a new adapter on every call around the reused mediaItems list; it is called from
        // a swipe refresh and from a granted permission result.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mediaAdapter = new MediaAdapter(this, loadStatuses());
        recyclerView.setAdapter(mediaAdapter);
        mediaAdapter.notifyDataSetChanged();
    }

    private ArrayList<Object> loadStatuses() {
        String path;
        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses";
        File targetDirectory = new File(path);
        // listFiles returns null when the folder is missing or unreadable; Arrays.sort then throws
        // a NullPointerException, which the catch below takes, so an empty list is returned.
        statusFiles = targetDirectory.listFiles();

        // Cleared before the try so a failed listing leaves no stale items behind.
        mediaItems.clear();
        try {
            // Newest first
            Arrays.sort(statusFiles, new Comparator<File>() {
                // A later lastModified returns -1 and sorts first: files modified at 200 and 100
                // ms give -1 for (200-file, 100-file). Equal times return 0, and Arrays.sort on
                // objects is stable, so such files keep their listing order.
                public int compare(File o1, File o2) {

                    if (o1.lastModified() > o2.lastModified()) {
                        return -1;
                    } else if (o1.lastModified() < o2.lastModified()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });

            for (int i = 0; i < statusFiles.length; i++) {
                File file = statusFiles[i];
                MediaItem item = new MediaItem();
                // Titles are numbered from 1 in sorted order, so "Story Saver: 1" is the newest
                // file.
                item.setTitle("Story Saver: " + (i + 1));
                item.setUri(Uri.fromFile(file));
                item.setPath(statusFiles[i].getAbsolutePath());
                item.setName( file.getName());
                mediaItems.add(item);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mediaItems;
    }
    /**
     * The "AppIntro" flag defaults to true, so a missing key counts as pending and the intro opens
     * on a first run.
     */
    private boolean isIntroPending(WAMainActivity mContext) {
        SharedPreferences preferences =
                mContext.getSharedPreferences(PrefsConstants.prefsName, MODE_PRIVATE);
        return preferences.getBoolean("AppIntro", true);
    }

    /**
     * Matched against requestCode in onRequestPermissionsResult to pick out this request.
     */
    private static final int STORAGE_PERMISSION_CODE = 123;
    public void requestStoragePermission() {
        // True after an earlier denial without the never-ask-again choice; then a cancelable
        // dialog explains first, and only its positive button sends the request. Otherwise the
        // system request goes out at once, and an already granted permission comes back as granted
        // in the result.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            //The user has denied the permission before, so explain why it is needed
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setTitle("Permission necessary");
            builder.setMessage("Write Storage permission is necessary to Download Images and Videos!!!");
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                public void onClick(DialogInterface dialog, int which) {
                    //and finally ask for the permission
                    ActivityCompat.requestPermissions(WAMainActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);

                }
            });
            AlertDialog builder1 = builder.create();
            builder1.show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme comes before setContentView so the layout is inflated with
        // AppSettings.themeStyle.
        setTheme(AppSettings.themeStyle);
        setContentView(R.layout.activity_main_wa);

        // The intro is started on top, but onCreate carries on, so this screen is still built
        // beneath it.
        if (isIntroPending(WAMainActivity.this))
        {
            startActivity(new Intent(WAMainActivity.this,IntroActivity.class));
        }

        initViews();
        // No list is loaded here; setupRecyclerView first runs from the permission result.
        requestStoragePermission();


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(AppSettings.themeColor);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("Downloader");

        activity = WAMainActivity.this;
        // The application context, not the activity, is kept for the ad manager calls and for
        // adRunnable.
        context = activity.getApplicationContext();

        LinearLayout ll = (LinearLayout) findViewById(R.id.adView);
        AdManager.getInstance(context).loadBannerAd(ll,context, 2);

        ColorDrawable headerBackground = new ColorDrawable(AppSettings.themeColor);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "sintony-regular.otf");
        // The drawer header gets the theme color as background and the asset font, and is then
        // handed to the drawer builder together with the toolbar and savedInstanceState.
        accountHeader = new b_2()
                .a(this)
                .a(headerBackground)
                .e(false)
                .d(false)
                .a(false)
                .b(false)
                .c(true)
                .a(typeface)
                .a();

        drawer = new d_2()
                .a(this)
                .a(-1L)
                .c(true)
                .a(accountHeader)
                .d(true)
                .f(true)
                .e(false)
                .a(true)
                .a(toolbar)
                .a(new com.mikepenz.materialdrawer.d.i().d(false).a("Facebook").a(R.drawable.ic_facebook_logo).a(new c_2.a_2() {
                    @Override
                    public boolean a(View view, int i, com.mikepenz.materialdrawer.d.a.a_2 drawerItem) {
                        // NEW_TASK with CLEAR_TASK empties the task before FBMainActivity starts,
                        // and finish() closes this screen, so back does not return here.
                        Intent intent = new Intent(getApplicationContext(), FBMainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        return false;
                    }
                }), new com.mikepenz.materialdrawer.d.i().d(false).a("Instagram").a(R.drawable.ic_instagram_logo).a(new c_2.a_2() {
                    @Override
                    public boolean a(View view, int i, com.mikepenz.materialdrawer.d.a.a_2 drawerItem) {
                        // Same cleared-task switch as the entry above, to INSTAMainActivity.
                        Intent intent = new Intent(getApplicationContext(), INSTAMainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        return false;
                    }
                }), new com.mikepenz.materialdrawer.d.i().d(false).a("WhatsApp").a(R.drawable.ic_whatsapp_logo).a(new c_2.a_2() {
                    @Override
                    public boolean a(View view, int i, com.mikepenz.materialdrawer.d.a.a_2 drawerItem) {
                        // Restarts this same activity from a cleared task.
                        Intent intent = new Intent(getApplicationContext(), WAMainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        return false;
                    }
                }), new com.mikepenz.materialdrawer.d.i().d(false).a("Recommend to Friends").a(R.drawable.ic_share_black_24dp).a(new c_2.a_2() {
                    @Override
                    public boolean a(View view, int i, com.mikepenz.materialdrawer.d.a.a_2 drawerItem) {
                        final String appPackageName = getPackageName();
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        // Shares a plain-text message with the app name and a store link built
                        // from this package name, through a chooser.
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out " + getResources().getString(R.string.app_name) + " App at: https://play.google.com/store/apps/details?id=" + appPackageName);
                        sendIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sendIntent, "Share using"));
                        return false;
                    }
                }), new com.mikepenz.materialdrawer.d.i().d(false).a("Rate Us").a(R.drawable.ic_thumb_up_black_24dp).a(new c_2.a_2() {
                    @Override
                    public boolean a(View view, int i, com.mikepenz.materialdrawer.d.a.a_2 drawerItem) {
                        final String appPackageName = getPackageName();
                        try {
                            // The market URI needs an app that handles it; when none does,
                            // ActivityNotFoundException falls back to the web URL for the same
                            // package.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                        return false;
                    }
                }), new com.mikepenz.materialdrawer.d.i().d(false).a("How to use the app").a(R.drawable.ic_manual_logo).a(new c_2.a_2() {
                    @Override
                    public boolean a(View view, int i, com.mikepenz.materialdrawer.d.a.a_2 drawerItem) {
                        Intent intent = new Intent(WAMainActivity.this, com.ralviria.downloader.Activities.IntroActivity.class);
                        startActivity(intent);
                        return false;
                    }
                }), new com.mikepenz.materialdrawer.d.i().d(false).a("Privacy Policy").a(R.drawable.ic_data_privacy).a(new c_2.a_2() {
                    @Override
                    public boolean a(View view, int i, com.mikepenz.materialdrawer.d.a.a_2 drawerItem) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(WAMainActivity.this);
                        // As in SettingsActivity, the message view is found on the dialog returned
                        // by show(), once it exists, and made scrollable.
                        TextView txt = (TextView) builder.setTitle("PRIVACY POLICY")
                                .setMessage(R.string.privacy_message)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setIcon(R.drawable.ic_info_outline_black_24dp)
                                .show().findViewById(android.R.id.message);
                        txt.setScroller(new Scroller(WAMainActivity.this));
                        txt.setVerticalScrollBarEnabled(true);
                        txt.setMovementMethod(new ScrollingMovementMethod());
                        return false;
                    }
                })).a(savedInstanceState).e();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_wa, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_wa:
                // Opens the launcher intent of the package named here and finishes this screen.
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.whatsapp");
                startActivity(intent);
                finish();
                break;
            case R.id.action_gallery:
                Intent galleryIntent = new Intent(getApplicationContext(), DownloadsHistoryActivity.class);
                startActivity(galleryIntent);
                break;
            case R.id.action_settings:
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                break;
        }

        // Each handled case still goes on to super.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //Checking the request code of our request
        if (requestCode == STORAGE_PERMISSION_CODE) {
            //If permission is granted
            if(grantResults.length >0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                // Only a grant fills the list; a denial leaves the recycler empty.
                setupRecyclerView();
            }else if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                // A denial for good asks for no rationale, and asking again would be denied at once.
                requestStoragePermission();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("timerAd","paused");
        // Stores lastWaState, then cancels the pending ad post. The retry callback posts no more
        // once this has run.
        MyApp.adPreferences.edit().putInt("WA",lastWaState).apply();
        handler.removeCallbacks(adRunnable);
    }

    @Override
    public void onStart(){
        super.onStart();
        Log.i("timerAd","started");
        // Restores lastWaState before the delayed post; each onStart schedules one run of
        // adRunnable 45000 ms later.
        lastWaState= MyApp.adPreferences.getInt("WA",0);
        handler.postDelayed(adRunnable,45000);
    }
}
