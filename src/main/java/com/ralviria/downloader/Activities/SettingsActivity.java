/*
 * Shows the settings screen, where a round button shows the current theme color and a callback
 * stores a newly chosen color and theme in the default shared preferences. onCreate applies the
 * stored theme before inflating the layout. It then wires the toolbar, the color button, a help
 * row that opens IntroActivity and a privacy row that opens a scrollable dialog. A pick updates
 * the static AppSettings values, redraws the button, commits both keys and returns to
 * WAMainActivity.
 */
package com.ralviria.downloader.Activities;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.e.a.b;
import com.ralviria.downloader.R;
import com.ralviria.downloader.AppSettings;
import com.ralviria.downloader.utils.ThemeHelper;

public class SettingsActivity extends AppCompatActivity {
    Button colorButton;
    SharedPreferences preferences;
    SharedPreferences colorPrefs;
    SharedPreferences.Editor prefsEditor;
    AppSettings appTheme;
    /**
     * savedColor and currentColor both hold the stored "color" value; theme holds the stored
     * "theme" value, or 0 when that key is absent.
     */
    int savedColor, currentColor, theme;
    ThemeHelper themeHelper;
    LinearLayout helpLayout, privacyLayout;

    //Set Button Circle Background
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setCircleBackground() {
        // Paints from the static AppSettings.themeColor rather than a field, so calling it again
        // after a pick shows the new color; setBackground needs API 16, hence the TargetApi mark.
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());

        // Bounds are given as left, top, right and bottom.
        drawable.setBounds(58, 58, 58, 58);

        // The next 2 code lines are used to fill the circle
        drawable.getPaint().setStyle(Paint.Style.FILL);
        drawable.getPaint().setColor(AppSettings.themeColor);

        // Finally, set it as the button background
        colorButton.setBackground(drawable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no "color" key stored, the static AppSettings.themeColor in use at that moment is
        // the default, so a first visit keeps the current color.
        colorPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        savedColor = colorPrefs.getInt("color", AppSettings.themeColor);
        theme = colorPrefs.getInt("theme", 0);
        currentColor = savedColor;

        AppSettings.themeColor = savedColor;
        // setTheme has to run before setContentView so the layout is inflated with it. A color of
        // 0 or a theme of 0 falls back to AppSettings.themeStyle; for example, a first visit with
        // no "theme" key takes the fallback even when a color was stored.
        if (currentColor == 0 || theme == 0)
            setTheme(AppSettings.themeStyle);
        else
            setTheme(theme);

        setContentView(R.layout.activity_settings);

        helpLayout = (LinearLayout) findViewById(R.id.llhelp);
        privacyLayout = (LinearLayout) findViewById(R.id.llprivacypolicy);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_setting);
        mToolbar.setTitle("Settings");
        mToolbar.setBackgroundColor(AppSettings.themeColor);
        mToolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        themeHelper = new ThemeHelper();
        colorButton = (Button) findViewById(R.id.button_color);

        // Both preference fields open the same default file, and the one editor kept here is
        // reused by every pick.
        preferences = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
        prefsEditor = preferences.edit();
        setCircleBackground();

        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The int handed to the callback becomes the app color, so it is set before the
                // button is redrawn and before AppSettings.themeStyle is read for storing.
                final com.e.a.a_2 colorPicker = new com.e.a.a_2(SettingsActivity.this);
                colorPicker.setTitle("Select");
                colorPicker.a(new b() {
                    @Override
                    public void a(View view, int color) {
                        AppSettings.themeColor = color;
                        setCircleBackground();
                        themeHelper.updateTheme();
                        prefsEditor.putInt("color", color);
                        prefsEditor.putInt("theme", AppSettings.themeStyle);
                        // commit writes synchronously, so both keys are saved before the next
                        // screen starts.
                        prefsEditor.commit();
                        Intent intent = new Intent(SettingsActivity.this, WAMainActivity.class);
                        // CLEAR_TOP finishes the activities above an existing WAMainActivity in
                        // this task, this screen included, instead of stacking another copy on
                        // top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
                colorPicker.show();
            }
        });

        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SettingsActivity.this,IntroActivity.class);
                startActivity(intent);
            }
        });

        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                // The message view exists only once show() has built the dialog, so it is looked
                // up on the shown dialog and then made scrollable for a long policy text.
                TextView txt = (TextView) builder.setTitle("PRIVACY POLICY")
                        .setMessage(R.string.privacy_message)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setIcon(R.drawable.ic_info_black_24dp)
                        .show().findViewById(android.R.id.message);
                txt.setScroller(new Scroller(SettingsActivity.this));
                txt.setVerticalScrollBarEnabled(true);
                txt.setMovementMethod(new ScrollingMovementMethod());

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId())
        {
            case android.R.id.home:
                // The up arrow acts as back, and the event still goes on to super.
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
