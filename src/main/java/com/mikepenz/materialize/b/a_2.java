package com.mikepenz.materialize.b;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

/**
 * Holder class to allow having a color which can be specified by ColorRes or directly by ARGB Int value
 */
public class a_2 {
    // the ARGB color value
    private int a;
    // the color resource id, -1 if not set
    private int b_3 = -1;

    /**
     * sets the color by its ARGB value
     */
    public void b(int colorInt) {
        this.a = colorInt;
    }

    /**
     * sets the color by its resource id
     */
    public void c(int colorRes) {
        this.b_3 = colorRes;
    }



    /**
     * Returns the color given from a holder or the default color if the holder is not specified!
     *
     * @param colorHolder        the holder defining the set color
     * @param ctx                the context to use
     * @param defThemeColorAttr  the theme attribute to use of fall back colors
     * @param defFallbackColor   the fall back color resource if no theme attr is set
     *
     * @return  the given or default color
     */
    public static int a(a_2 colorHolder, Context ctx, int defThemeColorAttr, int defFallbackColor) {
        //if we have a color set it
        if (colorHolder == null) {
            // With no holder, the color comes from the theme attribute, and from the fallback
            // resource if the attribute resolves to 0.
            return com.mikepenz.materialize.c.b.a(ctx, defThemeColorAttr, defFallbackColor);
        } else {
            return colorHolder.a(ctx, defThemeColorAttr, defFallbackColor);
        }
    }



    /**
     * A small helper, which applies the background color of the holder or of the default if not set
     *
     * @param colorHolder        the holder defining the set color
     * @param ctx                the context
     * @param drawable           the drawable to apply the color to
     */
    public static void a(a_2 colorHolder, Context ctx, GradientDrawable drawable) {
        if (colorHolder == null || drawable == null) {
            //if we got no holder, but a drawable, set transparent
            if (drawable != null) {
                // 0 is fully transparent, so a drawable with no holder is cleared rather than left
                // with an old color.
                drawable.setColor(0);
            }
        } else {
            //if we got a holder AND a drawable, colorize
            colorHolder.a(ctx, drawable);
        }
    }

    /**
     * A small helper, which applies the text color of the holder or the one of the default if not set
     *
     * @param colorHolder        the holder defining the set color
     * @param v                  the textView to apply the color to
     * @param fallback           the color to use as fallback (if not set by the user)
     */
    public static void a(a_2 colorHolder, TextView v, ColorStateList fallback) {
        if (colorHolder == null || v == null) {
            //if we got no holder, but a textView, use the fallback
            if (v != null) {
                v.setTextColor(fallback);
            }
        } else {
            //if we got a holder AND a textView, colorize
            colorHolder.a(v, fallback);
        }
    }


    /**
     * resolves the color resource if no color value is set yet
     *
     * @return the color value
     */
    public int a(Context ctx) {
        // 0 means "no ARGB value". The resolved resource color is stored in the field, so later
        // calls skip the lookup. A resource that resolves to 0 is looked up again on every call.
        if (this.a == 0 && this.b_3 != -1) {
            this.a = ContextCompat.getColor(ctx, this.b_3);
        }
        return this.a;
    }


    /**
     * returns the color or the given default value
     *
     * @param defThemeColorAttr  the theme attribute to use
     * @param defFallbackColor   the fall back color resource if no theme attr is set
     */
    public int a(Context ctx, int defThemeColorAttr, int defFallbackColor) {
        int color = a(ctx);
        // A resolved color of 0 (transparent) counts as unset and is replaced by the theme or
        // fallback color.
        if (color == 0) {
            return com.mikepenz.materialize.c.b.a(ctx, defThemeColorAttr, defFallbackColor);
        }
        return color;
    }



    /**
     * applies this color to the drawable
     */
    public void a(Context ctx, GradientDrawable gd) {
        //set the color
        if (this.a != 0) {
            // The ARGB value wins over the resource id. If neither is set, the drawable keeps its
            // current color. Unlike a(Context), the resolved resource color is not cached here.
            gd.setColor(this.a);
        } else if (this.b_3 != -1) {
            gd.setColor(ContextCompat.getColor(ctx, this.b_3));
        }
    }


    /**
     * applies this color to the textView
     */
    public void a(TextView v, ColorStateList fallback) {
        //set the textColor
        if (this.a != 0) {
            // Order of priority is ARGB value, then resource id, then fallback. With a null
            // fallback and nothing set, the text color is left unchanged.
            v.setTextColor(this.a);
        } else if (this.b_3 != -1) {
            v.setTextColor(ContextCompat.getColor(v.getContext(), this.b_3));
        } else if (fallback != null) {
            v.setTextColor(fallback);
        }
    }
}
