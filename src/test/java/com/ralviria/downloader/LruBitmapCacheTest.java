/*
 * Checks that LruBitmapCache measures in kilobytes: the default is an eighth of the heap limit in
 * KB, and each bitmap costs its bytes divided by 1024, rounded down.
 */
package com.ralviria.downloader;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LruBitmapCacheTest {

    @Test
    public void sizesAreKilobytesRoundedDown() {
        assertEquals((int) (Runtime.getRuntime().maxMemory() / 1024) / 8, LruBitmapCache.defaultCacheSize());
        LruBitmapCache cache = new LruBitmapCache(900);
        // 400 px x 4 bytes = 1600 bytes a row, x 300 rows = 468.75 KB
        cache.putBitmap("big", Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        cache.putBitmap("small", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // The 10 x 10 bitmap is 400 bytes, which rounds down to 0 KB, so the total stays at 468.
        assertEquals(468, cache.size());
        // 468 + 0 + 468 = 936 KB, which is past 900, so big, the oldest entry, is evicted and 468
        // remains.
        cache.putBitmap("second", Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        // past 900 KB the least recently used goes
        assertEquals(null, cache.getBitmap("big"));
        assertEquals(468, cache.size());
    }
}
