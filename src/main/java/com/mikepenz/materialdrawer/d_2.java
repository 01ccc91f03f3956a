/*
 * A fluent builder whose setters collect the activity, header, toolbar and items, and whose e()
 * assembles the drawer. a(Activity) must come first, and e() must run after setContentView,
 * because it lifts the activity's first content child out and puts it back inside a new
 * DrawerLayout. Rows keep the order in which items were added and come after the header. Without a
 * toolbar, no toggle is made and no navigation button is wired to the drawer.
 */
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.mikepenz.materialize.c.b;
import com.ralviria.downloader.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the navigation drawer around the activity's content: the header over the items, sliding
 * out from the start edge when the toolbar's navigation button is pressed. The switches of the
 * full library, the selected item and the saved state are taken and not kept: this drawer
 * selects no item and always starts closed.
 */
public class d_2 {
    private Activity activity;
    private a_2 accountHeader;
    private Toolbar toolbar;
    /**
     * Insertion order; calling a(items...) twice appends. The position given to click listeners is
     * an index into this list, so the header is not counted.
     */
    private final List<com.mikepenz.materialdrawer.d.a.a_2> drawerItems = new ArrayList<>();

    public d_2 a(Activity activity) {
        this.activity = activity;
        return this;
    }

    public d_2 a(long selectedItemIdentifier) {
        return this;
    }

    public d_2 a(a_2 accountHeader) {
        this.accountHeader = accountHeader;
        return this;
    }

    public d_2 a(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    public d_2 a(com.mikepenz.materialdrawer.d.a.a_2... drawerItems) {
        this.drawerItems.addAll(Arrays.asList(drawerItems));
        return this;
    }

    public d_2 a(Bundle savedInstance) {
        return this;
    }

    public d_2 a(boolean value) {
        return this;
    }

    public d_2 c(boolean value) {
        return this;
    }

    public d_2 d(boolean value) {
        return this;
    }

    public d_2 e(boolean value) {
        return this;
    }

    public d_2 f(boolean value) {
        return this;
    }

    /**
     * moves the activity's content into a DrawerLayout beside the drawer and returns the drawer
     */
    public c_2 e() {
        // getChildAt(0) is the layout set by setContentView. It must be removed from content
        // before it can be added to the DrawerLayout, since a view with a parent cannot be added
        // again.
        ViewGroup content = activity.findViewById(android.R.id.content);
        View root = content.getChildAt(0);
        content.removeView(root);
        DrawerLayout drawerLayout = new DrawerLayout(activity);
        // Added first, with match-parent size and no gravity, so DrawerLayout treats it as the
        // content. The panel added later with START gravity is what slides.
        drawerLayout.addView(root, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final c_2 drawer = new c_2(drawerLayout);

        LinearLayout slider = new LinearLayout(activity);
        slider.setOrientation(LinearLayout.VERTICAL);
        if (accountHeader != null) {
            slider.addView(accountHeader.a());
        }
        for (int i = 0; i < drawerItems.size(); i++) {
            // Copied into finals so each listener captures its own position and item, not the loop
            // counter.
            final int position = i;
            final com.mikepenz.materialdrawer.d.a.a_2 item = drawerItems.get(i);
            View row = item.a(activity);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    drawer.a(view, position, item);
                }
            });
            slider.addView(row);
        }
        // Lets a header plus many rows scroll when they are taller than the screen; a ScrollView
        // takes a single child, hence the LinearLayout inside it.
        ScrollView scroller = new ScrollView(activity);
        scroller.setBackgroundColor(Color.WHITE);
        scroller.addView(slider);

        // as wide as the screen less an action bar's height, at most 320dp
        DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(
                Math.min(b.f(activity) - b.b(activity), (int) b.a(320, activity)), ViewGroup.LayoutParams.MATCH_PARENT);
        // START gravity marks this child as the drawer: the left side in left-to-right layouts,
        // the right side in right-to-left ones.
        params.gravity = GravityCompat.START;
        drawerLayout.addView(scroller, params);
        // The DrawerLayout goes into content only after both children are in place.
        content.addView(drawerLayout);

        if (toolbar != null) {
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity, drawerLayout, toolbar,
                    R.string.material_drawer_open, R.string.material_drawer_close);
            drawerLayout.addDrawerListener(toggle);
            // syncState makes the toolbar's icon match the drawer's state, closed, right away.
            toggle.syncState();
        }
        return drawer;
    }
}
