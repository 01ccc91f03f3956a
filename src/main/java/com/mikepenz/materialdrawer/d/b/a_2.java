package com.mikepenz.materialdrawer.d.b;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.util.StateSet;

import com.mikepenz.materialdrawer.a.b;

/**
 * Draws a custom background with a pressed state
 */
public class a_2 {
    private com.mikepenz.materialdrawer.a.a_2 a;

    public a_2(com.mikepenz.materialdrawer.a.a_2 item) {
        a = item;
    }

    /**
     * creates a StateListDrawable with the custom background
     *
     * @param ctx the context
     */
    public StateListDrawable a(Context ctx) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        //get the drawable
        GradientDrawable boxShape = (GradientDrawable) ContextCompat.getDrawable(ctx, a.a());

        //make ourself a copy
        GradientDrawable boxClick = (GradientDrawable) boxShape.getConstantState().newDrawable().mutate();

        //set the color
        b.a(a.b(), ctx, boxShape);
        // With no pressed color set, the pressed copy uses the normal color, so pressing then
        // gives no visible change.
        b.a(a.c() == null ? a.b() : a.c(), ctx, boxClick);

        //check if we have a corner radius
        if (a.d() != null) {
            boxShape.setCornerRadius(a.d().a(ctx));
            boxClick.setCornerRadius(a.d().a(ctx));
        }

        //add the new states (pressed state && default state)
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, boxClick);
        // StateListDrawable uses the first state that matches, and WILD_CARD matches every state,
        // so it must be added after the pressed state.
        stateListDrawable.addState(StateSet.WILD_CARD, boxShape);

        //build the drawable
        return stateListDrawable;
    }

}
