/*
 * Holds one mutable static string, the preferences name PREFS.
 */
package com.ralviria.downloader;

public class PrefsConstants {

    public static String prefsName = "PREFS";
}
