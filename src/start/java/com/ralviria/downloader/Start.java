/*
 * A JUnit test used as a launcher. start() registers the provider and package entries first, then
 * fills external storage, then builds the activity through its setup and idles the main looper, so
 * posted work runs before the window is drawn. The PNG and the printed texts both come from the
 * decor view after that idle. Started intents are drained from the shadow in the order they were
 * started.
 */
package com.ralviria.downloader;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import standin.MediaStoreProvider;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric: opens the activity named by the system property "activity"
 * (the manifest's launcher by default), writes a PNG of its window to target/, and prints the
 * texts on screen and the activities it started. Run by `mvn test -Dtest=Start`. The property
 * "storage" names a folder whose files are first copied onto external storage, times kept.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** Registers what Robolectric lacks: the MediaStore stand-in and an installed WhatsApp. */
    public static void registerStandIns() {
        // Registered under the authority "media", the one MediaStore URIs use, so queries made
        // through MediaStore reach MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        packageManager.addActivityIfNotPresent(whatsApp);
        // A MAIN/LAUNCHER filter on that activity makes the package resolvable by launch-intent
        // lookups, not just present.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(whatsApp, launcher);
    }

    @Test
    public void start() throws Exception {
        registerStandIns();
        // Copying happens before the activity is built, so its onCreate already finds the files.
        if (System.getProperty("storage") != null) {
            copy(new File(System.getProperty("storage")), Environment.getExternalStorageDirectory());
        }
        // An unknown name throws ClassNotFoundException; asSubclass throws ClassCastException when
        // the class is not an Activity.
        Class<? extends Activity> type = Class.forName(System.getProperty("activity",
                "com.ralviria.downloader.Activities.WAMainActivity")).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // window is attached and laid out.
        Activity activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(getMainLooper()).idle();

        View window = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // A relative path, so target/ must already exist under the working directory or the stream
        // fails to open.
        File png = new File("target", type.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Opened " + type.getName() + "; its window is in " + png);
        printTexts(window);
        Intent started;
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("It started: " + started);
        }
    }

    /**
     * Directories are recreated with mkdirs and files copied with their attributes. Without
     * REPLACE_EXISTING, a file already at the target makes Files.copy throw; a source that is not
     * a folder makes listFiles return null.
     */
    private static void copy(File from, File to) throws IOException {
        to.mkdirs();
        for (File child : from.listFiles()) {
            if (child.isDirectory()) {
                copy(child, new File(to, child.getName()));
            } else {
                Files.copy(child.toPath(), new File(to, child.getName()).toPath(), StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
    }

    private static void printTexts(View view) {
        // Only TextViews that are shown and not empty are printed; buttons print too, since they
        // are TextViews.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Depth-first, so texts come out in child order from the top of the tree down.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
