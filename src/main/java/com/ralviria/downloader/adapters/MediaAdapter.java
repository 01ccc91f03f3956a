/*
 * Binds items from a list typed as Object, so every entry must be a MediaItem or the cast in
 * onBindViewHolder throws. Each bind decodes the thumbnail from the file path on the calling
 * thread: a path ending in .mp4 gets a video frame, anything else is decoded as an image. The Save
 * listener captures the item bound at that moment, so a recycled row saves whatever it currently
 * shows.
 */
package com.ralviria.downloader.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralviria.downloader.R;
import com.ralviria.downloader.models.MediaItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The WhatsApp status list: each MediaItem's thumbnail and title, and a Save button that copies
 * its file into Downloader on external storage, where ImageDownloadTask saves too.
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaHolder> {

    private final Context context;
    /**
     * The caller's own list, kept as given; changes to it appear only once the adapter is
     * notified.
     */
    private final ArrayList<Object> mediaItems;

    public MediaAdapter(Context context, ArrayList<Object> mediaItems) {
        this.context = context;
        this.mediaItems = mediaItems;
    }

    static class MediaHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView title;
        Button saveButton;

        MediaHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            title = itemView.findViewById(R.id.title);
            saveButton = itemView.findViewById(R.id.save_btn);
        }
    }

    @Override
    public MediaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params come from it.
        return new MediaHolder(LayoutInflater.from(context).inflate(R.layout.item_media, parent, false));
    }

    @Override
    public void onBindViewHolder(MediaHolder holder, int position) {
        final MediaItem item = (MediaItem) mediaItems.get(position);
        holder.title.setText(item.getTitle());
        // The test is case-sensitive, so a path ending in .MP4 goes to decodeFile; decodeFile
        // returns null for a file it cannot read, and setImageBitmap(null) clears the thumbnail.
        if (item.getPath().endsWith(".mp4")) {
            // MINI_KIND asks for a small frame; the result is null when no frame can be read.
            holder.thumbnail.setImageBitmap(ThumbnailUtils.createVideoThumbnail(item.getPath(),
                    MediaStore.Video.Thumbnails.MINI_KIND));
        } else {
            holder.thumbnail.setImageBitmap(BitmapFactory.decodeFile(item.getPath()));
        }
        holder.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mediaItems.size();
    }

    /**
     * Copies the status under its own name, replacing an earlier copy, and scans the copy so the
     * gallery lists it.
     */
    private void save(MediaItem item) {
        // mkdir makes only the last folder and its result is not checked, so a folder that cannot
        // be made shows up as an IOException when the output is opened.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Downloader/");
        if (!dir.exists()) {
            dir.mkdir();
        }
        File target = new File(dir, item.getName());
        try {
            InputStream input = new FileInputStream(item.getPath());
            OutputStream output = new FileOutputStream(target);
            // read returns how many bytes it filled, so only that many are written. A 12,000-byte
            // file goes as 5120, 5120 and 1760 bytes.
            byte[] data = new byte[1024 * 5];
            int count;
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }
            // Both streams are closed before the scan, so the scanner sees the complete file.
            output.close();
            input.close();
            // Null MIME types let the scanner infer each type from the file extension; a null
            // callback means nothing is notified when the scan ends.
            MediaScannerConnection.scanFile(context.getApplicationContext(),
                    new String[]{target.toString()}, null, null);
            // The toast is the save string followed directly by the full target path.
            Toast.makeText(context, context.getString(R.string.save) + target.toString(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            // A failed open, read or write skips the scan and the success toast, and shows the
            // exception's text in a long toast instead.
            e.printStackTrace();
            Toast.makeText(context, "" + e.toString(), Toast.LENGTH_LONG).show();
        }
    }
}
