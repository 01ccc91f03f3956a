/*
 * Collects attribute ids in a_2 and dimension ids in c, each read straight from the app's R.
 * Renaming or removing one of those resources in the app means changing it here too.
 */
package com.mikepenz.materialize;

/**
 * The resource names that com.mikepenz.materialize.c.b reads, pointing at the app's R.
 */
public final class c_2 {

    public static final class a_2 {
        public static final int actionBarSize = com.ralviria.downloader.R.attr.actionBarSize;
        public static final int selectableItemBackground = com.ralviria.downloader.R.attr.selectableItemBackground;
    }

    public static final class c {
        public static final int abc_action_bar_default_height_material = com.ralviria.downloader.R.dimen.abc_action_bar_default_height_material;
        public static final int tool_bar_top_padding = com.ralviria.downloader.R.dimen.tool_bar_top_padding;
    }
}
