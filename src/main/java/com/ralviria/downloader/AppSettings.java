package com.ralviria.downloader;

/**
 * Mutable process-wide settings. themeStyle stays AppTheme until ThemeHelper.updateTheme maps
 * themeColor.
 */
public class AppSettings {

    public static Boolean debugMode = false;
    public static int themeColor = 0xFF607D8B;
    public static int themeStyle = R.style.AppTheme;
    public static Boolean nightMode = true;
    public static int counter = 0;
}
