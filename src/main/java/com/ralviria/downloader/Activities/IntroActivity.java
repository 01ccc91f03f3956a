/*
 * One screen, laid out from activity_intro, whose only action is the intro_done button. setTheme
 * runs before setContentView, so the layout inflates with the chosen AppSettings style.
 */
package com.ralviria.downloader.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ralviria.downloader.AppSettings;
import com.ralviria.downloader.PrefsConstants;
import com.ralviria.downloader.R;

/**
 * A short how-to-use screen. Closing it, by its button or by back, stores "AppIntro" = false in
 * the PrefsConstants.prefsName preferences, so WAMainActivity stops opening it at start.
 */
public class IntroActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(AppSettings.themeStyle);
        setContentView(R.layout.activity_intro);

        findViewById(R.id.intro_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // Overriding finish() rather than the click means every call to finish writes the flag,
        // including the one the default back handling makes. apply() writes in the background, so
        // closing does not wait for the disk.
        getSharedPreferences(PrefsConstants.prefsName, MODE_PRIVATE).edit().putBoolean("AppIntro", false).apply();
        super.finish();
    }
}
