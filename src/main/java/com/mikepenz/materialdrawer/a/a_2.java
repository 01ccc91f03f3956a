package com.mikepenz.materialdrawer.a;

import com.ralviria.downloader.R;

/**
 * The style of a badge: its shape, its color, its pressed color and its corner radius
 */
public class a_2 {
    private final int a = R.drawable.material_drawer_badge;
    private final b b;
    private final b c;
    private final com.mikepenz.materialize.b.b d;

    /**
     * @param color        the color of the badge
     * @param colorPressed the color while pressed, or null for the same color
     * @param corners      the corner radius, or null for the shape's own
     */
    public a_2(b color, b colorPressed, com.mikepenz.materialize.b.b corners) {
        this.b = color;
        this.c = colorPressed;
        this.d = corners;
    }

    /** @return the drawable resource of the badge's shape */
    public int a() {
        return a;
    }

    public b b() {
        return b;
    }

    public b c() {
        return c;
    }

    public com.mikepenz.materialize.b.b d() {
        return d;
    }
}
