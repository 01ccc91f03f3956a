/*
 * Changes only the action bar title and the host test. The title call needs super.onCreate to have
 * set a support action bar first. Hosts match without regard to case.
 */
package com.ralviria.downloader;

import android.os.Bundle;

/**
 * INSTAMainActivity's screen and flow for links to Facebook posts: the same paste, check,
 * download and repost, reading the same Open Graph tags, on its own hosts.
 */
public class FBMainActivity extends INSTAMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("FB Download");
    }

    @Override
    boolean isPostHost(String host) {
        return host.equalsIgnoreCase("www.facebook.com") | host.equalsIgnoreCase("m.facebook.com");
    }
}
