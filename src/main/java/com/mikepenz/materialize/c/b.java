package com.mikepenz.materialize.c;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mikepenz.materialize.c_2;

/**
 * Helper methods for dimensions, colors, drawables and window flags.
 */
@SuppressLint("InlinedApi")
public class b {

    /**
     * Resolves a DP-value to pixels.
     *
     * @return Resolved number of pixels.
     */
    public static float a(float dp, Context context) {
        // Scales by densityDpi relative to the 160 dpi baseline. For example, 8dp at 480dpi gives
        // 8 * 3 = 24px.
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * Returns the navigation bar height for the current orientation.
     */
    public static int a(Context context) {
        final Resources resources = context.getResources();
        // Any orientation other than portrait, including undefined, uses the landscape dimension
        // name.
        final String orientation = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_height_landscape";
        int id = resources.getIdentifier(orientation, "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, so the height is then
        // 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Reads an attribute value from the theme.
     */
    public static int a(Context context, int attr) {
        TypedValue value = new TypedValue();
        // Returns the raw data of the attribute. A missing attribute and an attribute whose value
        // is 0 both give 0.
        if (context.getTheme().resolveAttribute(attr, value, true))
            return value.data;
        return 0;
    }


    /**
     * Resolves the color for this attribute. Uses the specified default color if it fails.
     */
    public static int a(Context context, int attr, int fallbackColorResId) {
        int color = a(context, attr);
        // A theme color of 0 (transparent) also triggers the fallback resource.
        if (color == 0) {
            color = ContextCompat.getColor(context, fallbackColorResId);
        }
        return color;
    }

    /**
     * Returns the status bar height, or the default toolbar top padding if no status bar height is found.
     */
    public static int a(Context context, boolean includeToolbarPadding) {
        int statusBarHeight = 0;

        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }

        int defaultPadding = context.getResources().getDimensionPixelSize(c_2.c.tool_bar_top_padding);

        // if the defaultPadding is zero and the toolbar padding is not requested, there is no top inset
        if (defaultPadding != 0 || includeToolbarPadding) {
            // A found status bar height always wins, and defaultPadding is used only when none is
            // found. For example, with status bar 63 and defaultPadding 0, this returns 0 when
            // includeToolbarPadding is false and 63 when it is true.
            return statusBarHeight != 0 ? statusBarHeight : defaultPadding;
        } else {
            return 0;
        }
    }

    /**
     * Returns the status bar height without forcing the toolbar padding.
     */
    public static int c(Context context) {
        // Passes false, so the result is 0 whenever the default toolbar top padding is 0.
        return a(context, false);
    }

    /**
     * Returns selector for selected item backgrounds.
     */
    public static StateListDrawable a(Context context, int selectedColor, boolean animate) {
        StateListDrawable res = new StateListDrawable();
        ColorDrawable selected = new ColorDrawable(selectedColor);
        // The selected state is added before the empty state set. An empty set matches every
        // state, so it has to come last.
        res.addState(new int[]{android.R.attr.state_selected}, selected);
        res.addState(new int[]{}, e(context));
        if (animate) {
            // Both fades use the platform's short animation time, in milliseconds.
            int duration = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
            res.setEnterFadeDuration(duration);
            res.setExitFadeDuration(duration);
        }
        return res;
    }

    /**
     * Returns a state list drawable with different "normal" and "selected" drawables.
     */
    public static StateListDrawable a(Drawable normal, Drawable selected) {
        StateListDrawable res = new StateListDrawable();
        res.addState(new int[]{android.R.attr.state_selected}, selected);
        res.addState(new int[]{}, normal);
        return res;
    }


    public static void a(View view, int resid) {
        Drawable d = ContextCompat.getDrawable(view.getContext(), resid);
        a(view, d);
    }

    /** Sets a background, taking care of backwards API compatibility. */
    @SuppressLint("NewApi")
    public static void a(View view, Drawable drawable) {
        // View.setBackground exists only from API 16, so older versions use the deprecated setter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    /** Returns the action bar size from the theme, or the default action bar height. */
    public static int b(Context context) {

        int value = b(context, c_2.a_2.actionBarSize);
        // obtainStyledAttributes yields 0 when the theme does not define actionBarSize.
        if (value == 0) {
            // Just in case
            value = context.getResources().getDimensionPixelSize(c_2.c.abc_action_bar_default_height_material);
        }
        return value;
    }

    /** Returns the desired height of an attribute-based dimension value. */
    public static int b(Context context, int attribute) {
        TypedArray arr = null;
        try {
            // finally recycles the TypedArray even if reading the dimension throws.
            arr = context.getTheme().obtainStyledAttributes(new int[]{
                    attribute
            });
            return arr.getDimensionPixelSize(0, 0);
        } finally {
            if (arr != null) {
                arr.recycle();
            }
        }
    }

    /**
     * Sets or clears the given window flags.
     */
    public static void a(Activity activity, int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            // Read, modify and write back: other flags are kept, and setAttributes is required for
            // the change to take effect.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Sets or clears the translucent navigation flag for API levels >= 19.
     */
    public static void b(Activity activity, boolean on) {
        // Below API 19 this does nothing, whatever the value of on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            a(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, on);
        }
    }

    /**
     * Sets or clears the translucent status flag for API levels >= 19.
     */
    public static void a(Activity activity, boolean on) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            a(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, on);
        }
    }

    /**
     * Returns the resource id of the theme's selectableItemBackground.
     */
    public static int d(Context context) {
        TypedValue selectableItemBackground = new TypedValue();
        context.getTheme().resolveAttribute(c_2.a_2.selectableItemBackground, selectableItemBackground, true);
        // resourceId stays 0 if the attribute does not resolve or is not a resource reference.
        return selectableItemBackground.resourceId;
    }

    public static Drawable e(Context context) {
        return ContextCompat.getDrawable(context, d(context));
    }

    /**
     * @return the width of the screen
     */
    public static int f(Context context) {
        // Width in pixels for the current configuration, so it changes with orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
