/*
 * Caches bitmaps by URL for Volley's ImageLoader in a least-recently-used map, counting both
 * capacity and entry sizes in kilobytes. The default capacity is one eighth of the heap limit: a
 * 256 MB limit gives 262144 KB / 8 = 32768 KB.
 */
package com.ralviria.downloader;

import android.graphics.Bitmap;
import android.util.LruCache;

public class LruBitmapCache extends LruCache<String, Bitmap> implements com.android.volley.toolbox.ImageLoader.ImageCache {

    public LruBitmapCache() {
        this(defaultCacheSize());
    }

    public LruBitmapCache(int sizeInKiloBytes) {
        super(sizeInKiloBytes);
    }

    public static int defaultCacheSize() {
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Use 1/8th of the available memory for this memory cache.
        return maxMemory / 8;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return this.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        this.put(url, bitmap);
    }

    @Override
    protected int sizeOf(String keyUrl, Bitmap b) {
        return bitmapSizeKb(keyUrl, b);
    }

    protected int bitmapSizeKb(String key, Bitmap b) {
        // Integer division rounds down, so a 10 by 10 bitmap at 4 bytes per pixel (400 bytes)
        // counts as 0.
        return b.getRowBytes() * b.getHeight() / 1024;
    }

}
