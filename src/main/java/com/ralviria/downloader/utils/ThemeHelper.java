/*
 * Turns AppSettings.themeColor into a style id in AppSettings.themeStyle. It returns nothing and
 * works only through those two static fields, so themeColor must be set before the call and
 * themeStyle read after it. Activities then apply the result with setTheme before inflating, as
 * IntroActivity does.
 */
package com.ralviria.downloader.utils;

import com.ralviria.downloader.AppSettings;
import com.ralviria.downloader.R;

public class ThemeHelper {
    /**
     * Matches exact ARGB values, including full alpha. Any other colour, even one differing only
     * in alpha, falls back to AppTheme. The default 0xFF607D8B resolves to AppTheme_gray. A new
     * colour needs both a case here and a matching style.
     */
    public void updateTheme() {
        switch (AppSettings.themeColor) {

            // Each case sets one style and breaks, so there is no fall-through from one color to
            // the next.
            case 0xFFF44336:
                AppSettings.themeStyle = R.style.AppTheme_red;

                break;
            case 0xFFE91E63:
                AppSettings.themeStyle = R.style.AppTheme_pink;

                break;
            case 0xFF607D8B:
                AppSettings.themeStyle = R.style.AppTheme_gray;

                break;
            // AppTheme_blue here and AppTheme_bluee below are separate styles for two different
            // values.
            case 0xFF3F51B5:
                AppSettings.themeStyle = R.style.AppTheme_blue;

                break;
            case 0xFF2196F3:
                AppSettings.themeStyle = R.style.AppTheme_bluee;

                break;
            case 0xFF00BCD4:
                AppSettings.themeStyle = R.style.AppTheme_cyan;

                break;
            case 0xFF673AB7:
                AppSettings.themeStyle = R.style.AppTheme_violet;

                break;
            case 0xFF8BC34A:
                AppSettings.themeStyle = R.style.AppTheme_lgreen;

                break;
            case 0xFF009688:
                AppSettings.themeStyle = R.style.AppTheme_teal;

                break;
            case 0xFF4CAF50:
                AppSettings.themeStyle = R.style.AppTheme_green;

                break;
            // AppTheme_grey here and AppTheme_gray above are different styles for different
            // values; only the spelling tells them apart.
            case 0xFF9E9E9E:
                AppSettings.themeStyle = R.style.AppTheme_grey;

                break;
            case 0xFF795548:
                AppSettings.themeStyle = R.style.AppTheme_brown;

                break;
            // This value maps to AppTheme_darpink; AppTheme_pink belongs to the 0xFFE91E63 case.
            case 0xFF9C27B0:
                AppSettings.themeStyle = R.style.AppTheme_darpink;

                break;
            case 0xFF03A9F4:
                AppSettings.themeStyle = R.style.AppTheme_skyblue;

                break;
            case 0xFFCDDC39:
                AppSettings.themeStyle = R.style.AppTheme_lime;

                break;
            case 0xFFFFC107:
                AppSettings.themeStyle = R.style.AppTheme_amber;

                break;
            case 0xFFFFEB3B:
                AppSettings.themeStyle = R.style.AppTheme_yellow;

                break;
            case 0xFFFF9800:
                AppSettings.themeStyle = R.style.AppTheme_orange;

                break;
            case 0xFFFF5722:
                AppSettings.themeStyle = R.style.AppTheme_dorange;

                break;
            // Opaque black is matched exactly. Black with any other alpha, such as 0x00000000,
            // falls to default and gets AppTheme.
            case 0xFF000000:
                AppSettings.themeStyle = R.style.AppTheme_black;

                break;
            default:
                AppSettings.themeStyle = R.style.AppTheme;
                break;
        }

    }

}
