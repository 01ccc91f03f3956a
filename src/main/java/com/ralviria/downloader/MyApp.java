/*
 * Keeps process-wide state in statics: the instance and two preference handles, all set in
 * onCreate, and a loader made on first use and reached through getInstance().getProxy(). Reading
 * the statics before onCreate has run gives null.
 */
package com.ralviria.downloader;

import android.app.Application;
import android.content.SharedPreferences;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The Application. preferences and adPreferences are both the PrefsConstants.prefsName
 * preferences, opened once in onCreate, before any activity reads them.
 */
public class MyApp extends Application {

    public static SharedPreferences preferences;
    public static SharedPreferences adPreferences;
    private static MyApp instance;
    private ImageLoader imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = getSharedPreferences(PrefsConstants.prefsName, MODE_PRIVATE);
        // The same name and mode as the line above, so both fields refer to the same stored
        // values.
        adPreferences = getSharedPreferences(PrefsConstants.prefsName, MODE_PRIVATE);
    }

    public static MyApp getInstance() {
        return instance;
    }

    /**
     * One ImageLoader for the whole process, made on the first call, with its bitmaps kept in an
     * LruBitmapCache.
     */
    public ImageLoader getProxy() {
        if (imageLoader == null) {
            // The request queue is made here once per process; later calls reuse the loader and
            // its queue.
            imageLoader = new ImageLoader(Volley.newRequestQueue(this), new LruBitmapCache());
        }
        return imageLoader;
    }
}
