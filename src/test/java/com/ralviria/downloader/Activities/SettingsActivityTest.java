/*
 * Drives SettingsActivity through clicks, then follows the restart intent into WAMainActivity to
 * check that the picked color reaches its toolbar and theme. AppSettings holds static fields that
 * outlive a test, so tearDown puts the defaults back after each one; otherwise a RED pick would
 * carry into the next test in the same process.
 */
package com.ralviria.downloader.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralviria.downloader.AppSettings;
import com.ralviria.downloader.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private static final int RED = 0xFFF44336;

    @After
    public void tearDown() {
        AppSettings.themeColor = 0xFF607D8B;
        AppSettings.themeStyle = R.style.AppTheme;
    }

    /** The picker's swatch of that colour. */
    private static View swatch(View view, int color) {
        // Compares exact ARGB values, alpha included. A view with any other background type is not
        // a match, but its children are still searched.
        if (view.getBackground() instanceof ColorDrawable && ((ColorDrawable) view.getBackground()).getColor() == color) {
            return view;
        }
        // Depth-first, returning the first match in child order, or null when there is none; the
        // caller's performClick on null then throws.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = swatch(((ViewGroup) view).getChildAt(i), color);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void pickedColourIsStoredAndTheAppComesBackInItsTheme() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The click opens the picker dialog, which the next line finds as the most recent dialog.
        settings.findViewById(R.id.button_color).performClick();
        swatch(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RED).performClick();

        // The color and the resolved style are both stored in the default shared preferences,
        // under "color" and "theme".
        assertEquals(RED, PreferenceManager.getDefaultSharedPreferences(settings).getInt("color", 0));
        assertEquals(R.style.AppTheme_red, PreferenceManager.getDefaultSharedPreferences(settings).getInt("theme", 0));
        Intent back = shadowOf(settings).getNextStartedActivity();
        assertEquals(WAMainActivity.class.getName(), back.getComponent().getClassName());
        // The flags must equal CLEAR_TOP exactly, with no other flag added.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());

        // Building from the captured intent stands in for the restart; the checks below expect
        // both the toolbar and the theme's colorPrimary to be RED.
        WAMainActivity main = Robolectric.buildActivity(WAMainActivity.class, back).setup().get();
        assertEquals(RED, ((ColorDrawable) ((Toolbar) main.findViewById(R.id.toolbar)).getBackground()).getColor());
        TypedValue primary = new TypedValue();
        // true follows references, so data holds the final color value rather than a resource id.
        main.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(RED, primary.data);
    }

    @Test
    public void screenShowsTheThemeColourAndOpensHelpAndPrivacy() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // before any pick, the screen shows the app's theme colour
        assertEquals(0xFF607D8B, ((ColorDrawable) ((Toolbar) settings.findViewById(R.id.toolbar_setting)).getBackground()).getColor());
        settings.findViewById(R.id.llhelp).performClick();
        // The help row must start IntroActivity.
        assertEquals(IntroActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.llprivacypolicy).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's message view must hold exactly the privacy_message string.
        assertEquals(settings.getString(R.string.privacy_message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
