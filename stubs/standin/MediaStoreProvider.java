// Stand-in for Android's MediaStore, which Robolectric lacks. The start and the tests register it
// for the "media" authority; the app never does.
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Answers queries on external/images/media and external/video/media from the files on external
 * storage, as the media scanner would list them: by extension, leaving out hidden files and
 * folders. Each query fills a table with one row per file (_id, _data, _display_name, _size,
 * datetaken) and runs the query's own projection, selection, arguments and order over it as SQL.
 * openFile serves a row's file, which is where thumbnails are read from, and getType its type.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "webp");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mkv", "webm");
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // Only these five columns exist, so a projection or selection naming another MediaStore
        // column fails here, unlike the real provider.
        db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size INTEGER, datetaken INTEGER)");
        return true;
    }

    /** The media files of the uri's kind, in path order; a file's _id is its place here plus one. */
    private List<File> files(Uri uri) {
        List<File> found = new ArrayList<>();
        walk(Environment.getExternalStorageDirectory(), uri.getPathSegments().contains("video") ? VIDEOS : IMAGES, found);
        return found;
    }

    private void walk(File dir, List<String> extensions, List<File> found) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            String name = child.getName();
            if (name.startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                walk(child, extensions, found);
            } else if (extensions.contains(extension(name))) {
                found.add(child);
            }
        }
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        db.delete("media", null, null);
        List<File> files = files(uri);
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            ContentValues values = new ContentValues();
            // Ids are places in path order, so adding or removing a file renumbers later rows; the
            // real MediaStore keeps a file's id.
            values.put("_id", i + 1);
            values.put("_data", file.getAbsolutePath());
            values.put("_display_name", file.getName());
            values.put("_size", file.length());
            values.put("datetaken", file.lastModified());
            db.insert("media", null, values);
        }
        Cursor cursor = db.query("media", projection, selection, selectionArgs, null, null, sortOrder);
        // fills the cursor's window now, while the table holds these rows
        cursor.getCount();
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = file(uri);
        if (file == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    /** The row's file, or null when the uri's id names none. */
    private File file(Uri uri) {
        List<File> files = files(uri);
        int index = Integer.parseInt(uri.getLastPathSegment()) - 1;
        return index < 0 || index >= files.size() ? null : files.get(index);
    }

    /** The row's type from its file's extension; a thumbnail is opened only when it is an image's. */
    @Override
    public String getType(Uri uri) {
        File file = file(uri);
        return file == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension(file.getName()));
    }

    private static String extension(String name) {
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The real MediaStore accepts inserts, deletes and updates; this stub rejects every write.
        throw new UnsupportedOperationException("the media store stand-in is read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the media store stand-in is read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the media store stand-in is read-only");
    }
}
