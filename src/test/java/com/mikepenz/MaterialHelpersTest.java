/*
 * Robolectric checks of the drawer and helper classes against a context themed with AppTheme_red,
 * whose colorPrimary the tests expect to be RED. holder() builds a color holder from an ARGB value
 * and a resource id, so each case picks which of the two is set.
 */
package com.mikepenz;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.ContextThemeWrapper;

import com.mikepenz.materialdrawer.a.a_2;
import com.mikepenz.materialdrawer.a.b;
import com.ralviria.downloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MaterialHelpersTest {
    private static final int RED = 0xFFF44336;
    /**
     * Wrapping the application in AppTheme_red gives theme lookups a known answer without starting
     * an activity.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme_red);

    private static b holder(int argb, int res) {
        b holder = new b();
        holder.b(argb);
        holder.c(res);
        return holder;
    }

    @Test
    public void colourHolderTakesArgbThenResourceThenTheFallbacks() {
        int black = 0xFF000000;
        int defaultFill = context.getColor(R.color.custom_default_fill);
        // The ARGB value wins over the resource: the holder also names black, yet 0xFF123456 comes
        // back.
        assertEquals(0xFF123456, holder(0xFF123456, R.color.black).a(context));
        // With an ARGB of 0 the resource is read instead.
        assertEquals(defaultFill, holder(0, R.color.custom_default_fill).a(context));
        // A holder with neither set gives 0.
        assertEquals(0, new b().a(context));
        // An empty holder and a null holder both fall back to the theme attribute, here the red
        // theme's colorPrimary.
        assertEquals(RED, com.mikepenz.materialize.b.a_2.a(new b(), context, R.attr.colorPrimary, R.color.black));
        assertEquals(RED, com.mikepenz.materialize.b.a_2.a(null, context, R.attr.colorPrimary, R.color.black));
        // The test expects an attribute this theme does not resolve to fall through to the color
        // resource, black.
        assertEquals(black, com.mikepenz.materialize.b.a_2.a(null, context, R.attr.bootstrapBrand, R.color.black));
    }

    /**
     * The state is set first so getCurrent picks the matching child, which must be a
     * GradientDrawable for the cast.
     */
    private static int colorIn(StateListDrawable drawable, int... state) {
        drawable.setState(state);
        return ((GradientDrawable) drawable.getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void badgeDrawableHasAPressedAndANormalState() {
        StateListDrawable badge = new com.mikepenz.materialdrawer.d.b.a_2(
                new a_2(holder(0xFF00FF00, -1), holder(RED, -1), new com.mikepenz.materialize.b.b(4))).a(context);
        assertEquals(RED, colorIn(badge, android.R.attr.state_pressed));
        // 4dp of corner radius times the display density, for example 4 at density 1 or 12 at
        // density 3.
        assertEquals(4 * context.getResources().getDisplayMetrics().density,
                ((GradientDrawable) badge.getCurrent()).getCornerRadius(), 0.01);
        // With no state set, the normal child and its color are used.
        assertEquals(0xFF00FF00, colorIn(badge));

        // Null pressed color and null corners: the pressed state must still show the normal color.
        badge = new com.mikepenz.materialdrawer.d.b.a_2(new a_2(holder(0xFF00FF00, -1), null, null)).a(context);
        assertEquals(0xFF00FF00, colorIn(badge, android.R.attr.state_pressed));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void dpAndStatusBarHelpers() {
        // xxhdpi is density 3, so 8 becomes 24.
        assertEquals(24f, com.mikepenz.materialize.c.b.a(8f, context), 0.01);
        // the toolbar's top padding is 0 here, so only a request for it gives the 24dp status bar
        assertEquals(0, com.mikepenz.materialize.c.b.c(context));
        // 72 is 24 times density 3.
        assertEquals(72, com.mikepenz.materialize.c.b.a(context, true));
    }
}
