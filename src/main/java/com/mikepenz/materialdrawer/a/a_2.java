/*
 * Holds a badge's look as fixed values for the badge drawable to read. The shape resource is the
 * same for every badge and cannot be passed in. The getters a to d return the stored values
 * unchanged, so a null pressed color or null corners reaches the reader as null.
 */
package com.mikepenz.materialdrawer.a;

import com.ralviria.downloader.R;

/**
 * The style of a badge: its shape, its color, its pressed color and its corner radius
 */
public class a_2 {
    private final int shape = R.drawable.material_drawer_badge;
    private final b color;
    private final b colorPressed;
    private final com.mikepenz.materialize.b.b corners;

    /**
     * @param color        the color of the badge
     * @param colorPressed the color while pressed, or null for the same color
     * @param corners      the corner radius, or null for the shape's own
     */
    public a_2(b color, b colorPressed, com.mikepenz.materialize.b.b corners) {
        this.color = color;
        this.colorPressed = colorPressed;
        this.corners = corners;
    }

    /** @return the drawable resource of the badge's shape */
    public int a() {
        return shape;
    }

    public b b() {
        return color;
    }

    /**
     * Null when the constructor got null; MaterialHelpersTest expects the pressed state then to
     * show the normal color.
     */
    public b c() {
        return colorPressed;
    }

    public com.mikepenz.materialize.b.b d() {
        return corners;
    }
}
