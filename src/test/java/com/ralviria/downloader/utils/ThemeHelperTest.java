/*
 * Checks under Robolectric how ThemeHelper.updateTheme turns AppSettings.themeColor into
 * AppSettings.themeStyle. Each of twenty colours must give a style whose colorPrimary resolves to
 * that exact colour, and an unlisted value, such as red at half alpha, gives R.style.AppTheme.
 */
package com.ralviria.downloader.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import com.ralviria.downloader.AppSettings;
import com.ralviria.downloader.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ThemeHelperTest {

    @After
    public void tearDown() {
        // The tests write these shared statics, so they are put back to the pair this test expects
        // (0xFF607D8B maps to AppTheme_gray) before the next test runs.
        AppSettings.themeColor = 0xFF607D8B;
        AppSettings.themeStyle = R.style.AppTheme;
    }

    /**
     * The colour reaches ThemeHelper only through AppSettings.themeColor, and the chosen style is
     * read back from AppSettings.themeStyle.
     */
    private static int styleFor(int color) {
        AppSettings.themeColor = color;
        new ThemeHelper().updateTheme();
        return AppSettings.themeStyle;
    }

    @Test
    public void eachColourMapsToAStyleOfThatPrimaryColourAndOthersToAppTheme() {
        int[] colors = {0xFFF44336, 0xFFE91E63, 0xFF607D8B, 0xFF3F51B5, 0xFF2196F3, 0xFF00BCD4, 0xFF673AB7,
                0xFF8BC34A, 0xFF009688, 0xFF4CAF50, 0xFF9E9E9E, 0xFF795548, 0xFF9C27B0, 0xFF03A9F4,
                0xFFCDDC39, 0xFFFFC107, 0xFFFFEB3B, 0xFFFF9800, 0xFFFF5722, 0xFF000000};
        Context app = RuntimeEnvironment.getApplication();
        for (int color : colors) {
            TypedValue primary = new TypedValue();
            // With resolveRefs true, any reference is followed, so primary.data holds the final
            // ARGB int that is compared with color.
            new ContextThemeWrapper(app, styleFor(color)).getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
            assertEquals(color, primary.data);
        }
        assertEquals(R.style.AppTheme_gray, styleFor(0xFF607D8B));
        // the same red at half alpha is another colour
        assertEquals(R.style.AppTheme, styleFor(0x80F44336));
    }
}
