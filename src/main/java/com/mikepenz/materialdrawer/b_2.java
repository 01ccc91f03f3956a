/*
 * A fluent builder: the setters store the activity, background and typeface, and a() reads them to
 * make one TextView wrapped in a_2. a(Activity) must be called before a(), which uses the activity
 * for the label, the context and every size. A null typeface or background is passed on as it is.
 * The five boolean setters return the builder and store nothing.
 */
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

import com.mikepenz.materialize.c.b;

/**
 * Builds the account header: the app's name in the given typeface over the given background.
 * This header has one look; the style switches of the full library are taken and not kept.
 */
public class b_2 {
    private Activity activity;
    private Drawable headerBackground;
    private Typeface typeface;

    public b_2 a(Activity activity) {
        this.activity = activity;
        return this;
    }

    public b_2 a(Drawable headerBackground) {
        this.headerBackground = headerBackground;
        return this;
    }

    public b_2 a(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public b_2 a(boolean value) {
        return this;
    }

    public b_2 b(boolean value) {
        return this;
    }

    public b_2 c(boolean value) {
        return this;
    }

    public b_2 d(boolean value) {
        return this;
    }

    public b_2 e(boolean value) {
        return this;
    }

    /**
     * @return the header, 148dp high below the status bar
     */
    public a_2 a() {
        TextView view = new TextView(activity);
        // The label is the application label from the manifest, as the package manager loads it.
        view.setText(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        view.setTypeface(typeface);
        view.setTextColor(Color.WHITE);
        view.setTextSize(20);
        // BOTTOM keeps the name at the lower edge, above the bottom padding, however tall the
        // header is.
        view.setGravity(Gravity.BOTTOM);
        int padding = (int) b.a(16, activity);
        // The top padding and the extra height both use b.c(activity), so that amount is added on
        // top and does not eat into the b.a(148) part.
        view.setPadding(padding, b.c(activity), padding, padding);
        view.setHeight((int) b.a(148, activity) + b.c(activity));
        b.a(view, headerBackground);
        return new a_2(view);
    }
}
