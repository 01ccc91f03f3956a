/*
 * Wraps the DrawerLayout that d_2 builds. d_2 gives every row a click listener that calls a(view,
 * position, item), which is how a row's click reaches its item.
 */
package com.mikepenz.materialdrawer;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * The drawer that com.mikepenz.materialdrawer.d_2 builds: its layout, and the click on an item
 */
public class c_2 {

    /**
     * Runs when an item of the drawer is clicked
     */
    public interface a_2 {
        /**
         * @return true if the click is handled here and the drawer stays open, false to close it
         */
        boolean a(View view, int position, com.mikepenz.materialdrawer.d.a.a_2 drawerItem);
    }

    private final DrawerLayout drawerLayout;

    c_2(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    /**
     * runs the item's listener, then closes the drawer unless the listener handled the click
     */
    void a(View view, int position, com.mikepenz.materialdrawer.d.a.a_2 drawerItem) {
        a_2 listener = drawerItem.b();
        // A null listener short-circuits, so the drawer closes without any call; a true return
        // keeps it open.
        if (listener == null || !listener.a(view, position, drawerItem)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }
}
