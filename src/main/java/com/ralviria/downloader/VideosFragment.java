/*
 * Shows the videos the media store lists under a Downloader folder as a two-column grid of
 * thumbnails, newest first, and opens a tapped video in an external player. onCreateView inflates
 * the layout and calls loadVideos. That method queries the store once to rescan each matching
 * file, then queries again and keeps the second cursor in a field. The adapter and the click
 * listener both read rows from that shared cursor by grid position. Clicks and touches share a
 * counter on DownloadsHistoryActivity that decides when an interstitial ad is loaded and shown.
 */
package com.ralviria.downloader;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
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

@SuppressWarnings("deprecation")
public class VideosFragment extends Fragment {

    /**
     * Opened by loadVideos and closed in onDestroyView; grid position N maps directly to cursor
     * row N for both the adapter and the click listener.
     */
    private Cursor cursor;
    /**
     * Shared scratch value: getView and onItemClick each set it right before reading the cursor.
     */
    private int columnIndex;
    View rootView;
    GridView gridView;
    /**
     * Row count taken when the cursor is opened; getCount returns this stored value instead of
     * asking the cursor.
     */
    int itemCount;
    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener();
    private View.OnTouchListener touchListener = new GridTouchListener();

    @SuppressLint("ClickableViewAccessibility")
    private void loadVideos() {

        System.gc();
        String[] projection = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE
        };
        // Used with " DESC" below, so position 0 is the most recently taken video.
        String orderBy = MediaStore.Video.Media.DATE_TAKEN;

        // With the argument below, this matches any path that contains a Downloader directory at
        // any depth, e.g. "/storage/emulated/0/Downloader/a.mp4".
        String select = MediaStore.Video.Media.DATA + " like?";
        String[] selectArgs = {"%/Downloader/%"};
        // This first cursor serves only the rescan loop and is closed right after it.
        Cursor cursor = getActivity().getContentResolver().
                query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, select, selectArgs, orderBy + " DESC");

        // Rescan every downloaded video so the media store entries are current
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    final String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    // scanFile returns before the scan finishes, so the second query below can
                    // still see entries from before these scans complete.
                    MediaScannerConnection.scanFile(getActivity(), new String[]{path}, null,
                            new FileScanListener());
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        // Same query again; this cursor backs the grid for the life of the view.
        this.cursor = getActivity().getContentResolver().
                query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, select, selectArgs, orderBy + " DESC");
        assert this.cursor != null;
        itemCount = this.cursor.getCount();
        gridView = rootView.findViewById(R.id.latest_grid);
        gridView.setNumColumns(2);
        // The adapter comes after itemCount is set because its getCount returns that field.
        gridView.setAdapter(new VideoGridAdapter(getActivity()));
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setOnTouchListener(touchListener);
    }

    /**
     * Its completion callback is empty, so a finished rescan causes no refresh.
     */
    class FileScanListener implements MediaScannerConnection.OnScanCompletedListener {

        @Override
        public void onScanCompleted(String path, Uri uri) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_videos, container, false);
        loadVideos();
        // This needs gridView, which loadVideos assigns, so it must come after loadVideos.
        registerForContextMenu(gridView);
        // Also scans the Downloader folder at the external storage root.
        File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Downloader/");
        MediaScannerConnection.scanFile(getActivity(), new String[]{f.getAbsolutePath()}, null,
                new FolderScanListener());
        return rootView;
    }

    // The grid's cursor lives as long as its view; a new view makes a new cursor.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cursor.close();
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            System.gc();
            // Each click adds one to the shared counter; on exactly the third click an
            // interstitial ad load starts.
            DownloadsHistoryActivity.galleryCount = DownloadsHistoryActivity.galleryCount + 1;
            if (DownloadsHistoryActivity.galleryCount == 3) {
                DownloadsHistoryActivity.adManager.loadInterstitialAd(getActivity(), 2);
            }
            columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            cursor.moveToPosition(position);
            String path = cursor.getString(columnIndex);
            Log.e("name", "" + path);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(path), "video/*");
            startActivity(intent);
        }
    }

    class FolderScanListener implements MediaScannerConnection.OnScanCompletedListener {
        @Override
        public void onScanCompleted(String path, Uri uri) {
        }
    }

    /**
     * Each call inflates a new cell and ignores convertView, so each getView decodes its thumbnail
     * again.
     */
    public class VideoGridAdapter extends BaseAdapter {
        private Context context;

        public VideoGridAdapter(Context c) {
            context = c;
        }

        @Override
        public int getCount() {
            return itemCount;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            System.gc();
            View view = LayoutInflater.from(context).inflate(R.layout.dowloads_list, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.icon = view.findViewById(R.id.imgIcon);

            columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
            cursor.moveToPosition(position);
            cursor.getString(columnIndex);

            // The row's own _ID supplies the thumbnail.
            long videoId = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            ContentResolver crThumb = getActivity().getContentResolver();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // MINI_KIND with inSampleSize 1 asks for the thumbnail without any extra downscaling.
            Bitmap curThumb = MediaStore.Video.Thumbnails.getThumbnail(crThumb, videoId, MediaStore.Video.Thumbnails.MINI_KIND, options);
            holder.icon.setImageBitmap(curThumb);

            return view;
        }
    }

    static class ViewHolder {
        ImageView icon;
    }

    class GridTouchListener implements View.OnTouchListener {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // Once clicks push the counter past 3, the next touch on the grid shows the ad and
            // resets the count; e.g. after the fourth click, the following touch shows it.
            if (DownloadsHistoryActivity.galleryCount > 3) {

                DownloadsHistoryActivity.adManager.showInterstitialAd();

                DownloadsHistoryActivity.galleryCount = 0;
            }
            // Returning false leaves the event to the grid, so scrolling and item clicks still
            // work.
            return false;
        }
    }
}
