/*
 * Wraps the one view that b_2.a() builds, fixed at construction, so d_2 can put it above the
 * drawer rows.
 */
package com.mikepenz.materialdrawer;

import android.view.View;

/**
 * The account header that com.mikepenz.materialdrawer.b_2 builds, shown at the top of the drawer
 */
public class a_2 {
    private final View view;

    a_2(View view) {
        this.view = view;
    }

    /**
     * @return the header's view
     */
    View a() {
        return view;
    }
}
