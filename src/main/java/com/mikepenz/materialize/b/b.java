/*
 * Keeps a dp value and converts it again on each call to a(Context), so the same holder gives
 * different pixel counts on different displays; the int cast drops any fraction.
 */
package com.mikepenz.materialize.b;

import android.content.Context;

/**
 * Holder class for a dimension given in dp
 */
public class b {
    // the value in dp
    private final float dp;

    public b(float dp) {
        this.dp = dp;
    }

    /**
     * @return the value in pixels for this context's display
     */
    public int a(Context ctx) {
        return (int) com.mikepenz.materialize.c.b.a(dp, ctx);
    }
}
