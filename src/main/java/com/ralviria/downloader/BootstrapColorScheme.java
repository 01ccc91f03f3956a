package com.ralviria.downloader;

import android.content.Context;

/**
 * The colours are resolved once in the constructor. Every getter ignores its Context and returns
 * the cached value, so a later theme or configuration change shows only in a new instance.
 */
public class BootstrapColorScheme implements com.beardedhen.androidbootstrap.a.a.a_2 {

    private final int defaultFill;
    private final int defaultEdge;
    private final int defaultText;

    private final int activeFill;
    private final int activeEdge;
    private final int activeText;

    private final int disabledFill;
    private final int disabledEdge;
    private final int grayText;

    public BootstrapColorScheme(Context context) {
        defaultFill = context.getResources().getColor(R.color.custom_default_fill);
        defaultEdge = context.getResources().getColor(R.color.custom_default_edge);
        // Default and active text are both black. The last getter returns bootstrap_gray.
        defaultText = context.getResources().getColor(R.color.black);

        activeFill = context.getResources().getColor(R.color.custom_active_fill);
        activeEdge = context.getResources().getColor(R.color.custom_active_edge);
        activeText = context.getResources().getColor(R.color.black);

        disabledFill = context.getResources().getColor(R.color.custom_disabled_fill);
        disabledEdge = context.getResources().getColor(R.color.custom_disabled_edge);
        grayText = context.getResources().getColor(R.color.bootstrap_gray);
    }

    @Override
    public int a(Context context) {
        return defaultFill;
    }

    @Override
    public int b(Context context) {
        return defaultEdge;
    }

    @Override
    public int c(Context context) {
        return defaultText;
    }

    @Override
    public int d(Context context) {
        return activeFill;
    }

    @Override
    public int e(Context context) {
        return activeEdge;
    }

    @Override
    public int f(Context context) {
        return activeText;
    }

    @Override
    public int g(Context context) {
        return disabledFill;
    }

    @Override
    public int h(Context context) {
        return disabledEdge;
    }

    @Override
    public int i(Context context) {
        return grayText;
    }

}
