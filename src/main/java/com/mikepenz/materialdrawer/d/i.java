/*
 * A drawer row made from a name, an optional icon resource and an optional click listener, set
 * through the fluent setters before the drawer calls a(Context). b() hands the listener to c_2,
 * which runs it on a click. Each call to a(Context) makes a new TextView, so a setter called after
 * the drawer is built does not change the row already shown.
 */
package com.mikepenz.materialdrawer.d;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mikepenz.materialdrawer.c_2;
import com.mikepenz.materialdrawer.d.a.a_2;
import com.mikepenz.materialize.c.b;

/**
 * A primary drawer item: an icon and a name
 */
public class i implements a_2 {
    private String name;
    private int icon;
    private c_2.a_2 onDrawerItemClickListener;

    /**
     * sets whether a click marks this item as selected. This drawer marks no item selected, so
     * the value is not kept.
     */
    public i d(boolean selectable) {
        return this;
    }

    public i a(String name) {
        this.name = name;
        return this;
    }

    /**
     * @param icon the drawable resource of the icon, 0 for none
     */
    public i a(int icon) {
        this.icon = icon;
        return this;
    }

    public i a(c_2.a_2 onDrawerItemClickListener) {
        this.onDrawerItemClickListener = onDrawerItemClickListener;
        return this;
    }

    @Override
    public c_2.a_2 b() {
        return onDrawerItemClickListener;
    }

    @Override
    public View a(Context ctx) {
        TextView view = new TextView(ctx);
        view.setText(name);
        view.setTextSize(14);
        view.setGravity(Gravity.CENTER_VERTICAL);
        // A minimum, not a fixed height, so a name that wraps makes the row taller instead of
        // being clipped.
        view.setMinHeight((int) b.a(48, ctx));
        int padding = (int) b.a(16, ctx);
        view.setPadding(padding, 0, padding, 0);
        // With 0 nothing is looked up and no gap is added, so the text starts right at the left
        // padding.
        if (icon != 0) {
            view.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(ctx, icon), null, null, null);
            // The gap between the icon and the text; the icon keeps its intrinsic size.
            view.setCompoundDrawablePadding((int) b.a(32, ctx));
        }
        b.a(view, b.e(ctx));
        return view;
    }
}
