// Stand-in for the Facebook Audience Network ad SDK, which cannot be had here: nothing is fetched.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * An interstitial. a() loads: "loaded" is posted to the listener on the main thread, so a
 * listener set right after a() hears it. c() shows it: displayed, then dismissed; a shown ad is
 * used up until the next load.
 */
public class m implements a_2 {
    private p listener;
    private boolean loaded;

    public m(Context context, String placementId) {
    }

    public void a(p listener) {
        this.listener = listener;
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.a(m.this);
                }
            }
        });
    }

    public boolean b() {
        return loaded;
    }

    public void c() {
        loaded = false;
        if (listener != null) {
            listener.d(this);
            listener.e(this);
        }
    }
}
