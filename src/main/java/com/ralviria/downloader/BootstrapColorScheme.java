/*
 * Supplies a fixed set of button colors through the Bootstrap library's brand interface. The
 * constructor resolves all nine colors from resources once, and each getter returns its stored
 * value, ignoring the context it is given. A theme or configuration change therefore only takes
 * effect in a new instance.
 */
package com.ralviria.downloader;

import android.content.Context;

public class BootstrapColorScheme implements com.beardedhen.androidbootstrap.api.attributes.BootstrapBrand {

    /**
     * The fields form three groups of fill, edge and text, one group each for the default, active
     * and disabled states.
     */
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
        // Default and active text are both black. Only the disabled state uses a different text
        // color, bootstrap_gray.
        defaultText = context.getResources().getColor(R.color.black);

        activeFill = context.getResources().getColor(R.color.custom_active_fill);
        activeEdge = context.getResources().getColor(R.color.custom_active_edge);
        activeText = context.getResources().getColor(R.color.black);

        disabledFill = context.getResources().getColor(R.color.custom_disabled_fill);
        disabledEdge = context.getResources().getColor(R.color.custom_disabled_edge);
        grayText = context.getResources().getColor(R.color.bootstrap_gray);
    }

    @Override
    public int defaultFill(Context context) {
        return defaultFill;
    }

    @Override
    public int defaultEdge(Context context) {
        return defaultEdge;
    }

    @Override
    public int defaultTextColor(Context context) {
        return defaultText;
    }

    @Override
    public int activeFill(Context context) {
        return activeFill;
    }

    @Override
    public int activeEdge(Context context) {
        return activeEdge;
    }

    @Override
    public int activeTextColor(Context context) {
        return activeText;
    }

    @Override
    public int disabledFill(Context context) {
        return disabledFill;
    }

    @Override
    public int disabledEdge(Context context) {
        return disabledEdge;
    }

    @Override
    public int disabledTextColor(Context context) {
        return grayText;
    }

    /**
     * The brand's single color is the default fill.
     */
    @Override
    public int getColor() {
        return defaultFill;
    }

}
