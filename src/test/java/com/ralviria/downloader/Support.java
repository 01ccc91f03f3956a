/*
 * Static helpers that keep no state of their own; the tests call them in whatever order their
 * steps need. The timestamps given to file decide the newest-first order the screens are tested
 * for. serve and waitFor together let work on other threads finish while the test keeps running
 * the main looper.
 */
package com.ralviria.downloader;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: files on external storage, pages served on 127.0.0.1, permission answers, waiting. */
public class Support {

    /**
     * Creates missing parent folders and overwrites any existing file. The time is set after
     * writing, because writing would replace it.
     */
    public static File file(String path, byte[] content, long modified) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        file.setLastModified(modified);
        return file;
    }

    /** A JPEG image of that size, in one colour. */
    public static byte[] jpeg(int width, int height) throws IOException {
        // A new BufferedImage's pixels are zero, so the picture is black; only its size matters to
        // the tests.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** Serves each path's bytes with status 200, any other path with 404. */
    public static HttpServer serve(Map<String, byte[]> pages) throws IOException {
        // Port 0 lets the system pick a free port, which callers read back through getAddress.
        // Only the path is matched, so any query string is ignored.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = pages.get(exchange.getRequestURI().getPath());
            // A length of -1 sends a 404 with no body.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Answers the storage permission request that the activity started last. */
    public static void answer(Activity activity, int result) {
        // Pops the next started intent and fails unless it is a permission request, so any earlier
        // intents must already have been read. The reply covers WRITE_EXTERNAL_STORAGE alone.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    /** Runs the main looper, frames included, until done holds, while other threads work. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 400 rounds, each with 25 ms of looper time and a 25 ms real sleep, about 10 s in
        // all. The last call asserts, so a timeout fails the test.
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertTrue(done.call());
    }
}
