/*
 * Shows the app's downloaded images in a grid, opens a tapped image in another app and counts taps
 * toward an interstitial ad. onCreateView inflates the layout and calls loadImages. loadImages
 * first queries the media store and asks the scanner to rescan each matching file, then runs the
 * same query again and keeps that second cursor as the grid's data. ThumbnailAdapter and the click
 * listener both move that one cursor to a position before reading it. The tap counter is
 * DownloadsHistoryActivity.galleryCount: clicks raise it and load an ad when it reaches 3, and a
 * touch shows the ad and resets it once it passes 3.
 */
package com.ralviria.downloader;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

/**
 * Two-column grid of images whose path contains /Downloader/, ordered newest DATE_TAKEN first. The
 * cursor field stays open while the adapter reads it by position, until the view is destroyed.
 */
public class GalleryFragment extends Fragment {

    GridView grid;
    /**
     * Set to the row count when the cursor is opened. The adapter reports this number, so rows
     * added by later scans only appear once the view is rebuilt.
     */
    int imageCount;
    View rootView;
    private Cursor cursor;
    /**
     * Shared between getView and the click listener. Each sets it just before reading, since they
     * need different columns.
     */
    private int columnIndex;


    static class ThumbnailHolder {
        ImageView thumbnail;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void loadImages() {
        System.gc();

        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.SIZE};

        // LIKE with %/Downloader/% matches any path containing that folder name, including its
        // subfolders.
        String where = MediaStore.Images.Media.DATA + " like?";
        String[] selectionArgs = {"%/Downloader/%"};
        String order = MediaStore.Images.Media.DATE_TAKEN + " DESC";

        // rescan every downloaded image so the media store is up to date

        Cursor cursor_extract = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, where, selectionArgs, order);
        String path;
        if (cursor_extract != null) {
            if (cursor_extract.moveToFirst()) {
                do {
                    path = cursor_extract.getString(cursor_extract.getColumnIndex(MediaStore.Images.Media.DATA));
                    MediaScannerConnection.scanFile(getActivity(), new String[]{path}, null, new LoadScanListener());
                }
                while (cursor_extract.moveToNext());
            }
            if (cursor_extract != null) {
                cursor_extract.close();
            }
        }


        cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, where, selectionArgs, order);
        assert cursor != null;
        imageCount = cursor.getCount();

        grid = rootView.findViewById(R.id.latest_grid);

        grid.setNumColumns(2);

        grid.setAdapter(new ThumbnailAdapter(getActivity()));


        grid.setOnItemClickListener(itemClickListener);
        grid.setOnTouchListener(touchListener);
    }

    public class ThumbnailAdapter extends BaseAdapter {
        private Context context;

        ThumbnailAdapter(Context localContext) {
            context = localContext;

        }

        @Override
        public int getCount() {
            return imageCount;
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId both return the position itself, because rows are looked up in
            // the cursor by position, not by id.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Inflates a fresh row on every call. It reads SIZE at the position and discards it, then
         * takes the row's own _ID for a MINI_KIND thumbnail.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            System.gc();
            View view = LayoutInflater.from(context).inflate(R.layout.dowloads_list_photo, parent, false);
            ThumbnailHolder thumbnailHolder = new ThumbnailHolder();
            thumbnailHolder.thumbnail = view.findViewById(R.id.imgIcon);

            columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
            // The click listener moves the same cursor, so every read first moves to the row it
            // needs.
            cursor.moveToPosition(position);
            cursor.getString(columnIndex);

            long imageId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            ContentResolver crThumb = getActivity().getContentResolver();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 1 decodes the thumbnail at full size.
            options.inSampleSize = 1;
            thumbnailHolder.thumbnail.setImageBitmap(MediaStore.Images.Thumbnails.getThumbnail(crThumb, imageId, MediaStore.Images.Thumbnails.MINI_KIND, options));

            return view;
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_images, container, false);


        loadImages();


        // Must follow loadImages, because that is where grid is looked up.
        registerForContextMenu(grid);

        File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Downloader/");

        // Also rescans the folder itself, apart from the per-file scans in loadImages.
        MediaScannerConnection.scanFile(getActivity(), new String[]{mediaStorageDir
                .getAbsolutePath()}, null, new FolderScanListener());

        return rootView;
    }

    // The grid's cursor lives as long as its view; a new view makes a new cursor.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cursor.close();
    }

    class LoadScanListener implements MediaScannerConnection.OnScanCompletedListener {
        @Override
        public void onScanCompleted(String path, Uri uri) {

        }
    }

    class FolderScanListener implements MediaScannerConnection.OnScanCompletedListener {
        @Override
        public void onScanCompleted(String path, Uri uri) {

        }
    }


    private AdapterView.OnItemClickListener itemClickListener = new ImageClickListener();

    class ImageClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView adapterView, View view, int position,
                                long id) {
            //increase ad counter
            System.gc();

            // The third click brings the counter to 3 and loads slot 2. The touch check needs more
            // than 3, so the ad shows on a touch after the fourth click and the counter restarts
            // at 0. That tap's own click then counts as 1.
            DownloadsHistoryActivity.galleryCount++;
            Log.i("click", DownloadsHistoryActivity.galleryCount + " image fragement click");
            //load second ad
            if (DownloadsHistoryActivity.galleryCount == 3) {
                DownloadsHistoryActivity.adManager.loadInterstitialAd(getActivity(), 2);
            }

            // Open the image in an external viewer
            String image_path;
            columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToPosition(position);
            image_path = cursor.getString(columnIndex);

            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.parse("file://" + image_path), "image/*");
            startActivity(i);
        }
    }

    private View.OnTouchListener touchListener = new AdTouchListener();

    class AdTouchListener implements View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Runs on every touch event, including scrolls. It returns false so the grid still
            // handles the touch and its item clicks.
            if (DownloadsHistoryActivity.galleryCount > 3) {
                Log.i("click", "ad shown");
                //Display the interstitial when the user touches the grid
                DownloadsHistoryActivity.adManager.showInterstitialAd();
                DownloadsHistoryActivity.galleryCount = 0;
            }

            return false;
        }
    }


}
