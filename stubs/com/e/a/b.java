// Stand-in for the colour picker library that SettingsActivity calls, which is not served.
package com.e.a;

import android.view.View;

/** Hears the colour that was picked. */
public interface b {
    void a(View view, int color);
}
