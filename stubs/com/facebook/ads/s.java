// Stand-in for the Facebook Audience Network ad SDK, which cannot be had here: nothing is fetched.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/**
 * A native ad. h() loads: "loaded" is posted to the listener on the main thread. Its texts are
 * plain: the title "Ad", the label "Sponsored", no call to action.
 */
public class s implements a_2 {
    private u listener;

    public s(Context context, String placementId) {
    }

    public void a(u listener) {
        this.listener = listener;
    }

    public void h() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(s.this);
                }
            }
        });
    }

    /** Unregisters the views of an earlier a(View, MediaView, AdIconView, List). */
    public void r() {
    }

    /** Registers the views that show this ad; a stand-in ad takes no clicks. */
    public void a(View container, MediaView mediaView, AdIconView iconView, List<View> clickableViews) {
    }

    public String k() {
        return "Ad";
    }

    public String l() {
        return "";
    }

    public String n() {
        return "";
    }

    public boolean i() {
        return false;
    }

    public String m() {
        return "";
    }

    public String o() {
        return "Sponsored";
    }
}
