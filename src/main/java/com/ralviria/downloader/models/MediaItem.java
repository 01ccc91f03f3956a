/*
 * Holds descriptive data for one media entry (title, file path, name, caption and an Android Uri),
 * set and read through plain accessors that store references without validation.
 */
package com.ralviria.downloader.models;

import android.net.Uri;

/**
 * Every field starts null. caption has a setter but no getter.
 */
public class MediaItem {

    private String title;
    private String path;
    private String caption;
    private String name;
    /**
     * Kept apart from path; setting either one leaves the other unchanged.
     */
    private Uri uri;

    /**
     * Callers fill fields through the setters after construction.
     */
    public MediaItem() {
    }

    public String getTitle() {
        return title;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Uri getUri() {
        return uri;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }


}
