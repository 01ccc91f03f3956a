package com.mikepenz.materialdrawer.d.a;

import android.content.Context;
import android.view.View;

import com.mikepenz.materialdrawer.c_2;

/**
 * An item of the drawer's list
 */
public interface a_2 {

    /**
     * builds the row that shows this item
     */
    View a(Context ctx);

    /**
     * @return the listener that a click on this item runs, or null
     */
    c_2.a_2 b();
}
