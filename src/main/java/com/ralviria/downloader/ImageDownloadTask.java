/*
 * Downloads one image or video from a URL on a background thread and saves it under the Downloader
 * folder of external storage. onPreExecute, on the UI thread, takes a partial wake lock and shows
 * a progress dialog. doInBackground then either decodes the image into a bitmap or streams the
 * video straight to a file. onPostExecute passes the result to onBitmapReady, which releases the
 * lock, closes the dialog and writes a non-null bitmap as a JPEG. The hidden flag gives saved
 * files a dot prefix and opens a share chooser in place of the saved-path toast.
 */
package com.ralviria.downloader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Objects;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageDownloadTask extends AsyncTask {


    /**
     * Static, so it holds the most recent file of any task. SaveToastRunnable reads it after the
     * video is written.
     */
    public static File lastSavedFile;
    boolean isImage;
    boolean hidden;
    String url;
    private PowerManager.WakeLock wakeLock;
    private Dialog progressDialog;
    @SuppressLint("StaticFieldLeak")
    private NumberProgressBar progressBar;
    Activity activity;

    public ImageDownloadTask(Activity activity, String url, boolean isImage, boolean hidden) {
        this.activity = activity;
        this.url = url;
        this.isImage = isImage;
        this.hidden = hidden;
    }

    /**
     * Returns null on a non-200 status, a missing entity, any exception, or bytes BitmapFactory
     * cannot decode; otherwise it returns the decoded bitmap.
     */
    private Bitmap downloadBitmap(String url) {
        final DefaultHttpClient client = new DefaultHttpClient();
        final HttpGet getRequest = new HttpGet(url);

        try {
            HttpResponse response = client.execute(getRequest);
            final int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                Log.w("InstagramDownloader", "Error " + statusCode + " while retrieving bitmap from " + url);
                return null;
            }

            final HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = null;
                try {
                    inputStream = entity.getContent();
                    return BitmapFactory.decodeStream(inputStream);
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    assert entity != null;
                    entity.consumeContent();
                }
            }
        } catch (Exception e) {
            // Could provide a more explicit error message for IOException or IllegalStateException
            getRequest.abort();
            // After a failure the request is aborted, and null falls through to the final return.
            Log.e("ImageDownloader", "Something went wrong while" + " retrieving bitmap from " + url + e.toString());
        }
        return null;
    }

    private void shareFile(String type, String path) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(type);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        activity.startActivity(Intent.createChooser(shareIntent, "Share to"));
    }


    class VideoScanListener implements MediaScannerConnection.OnScanCompletedListener {
        @Override
        public void onScanCompleted(String path, Uri uri) {

        }
    }

    private void saveBitmap(Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Downloader/");
        // mkdir creates only the Downloader folder itself, not any missing parent.
        if (!dir.exists()) {
            dir.mkdir();
        }

        Random rnd = new Random();
        // A number from 0 to 9999 names the file: 42 gives INSTA42.jpg, or .INSTA42.jpg when
        // hidden. Two saves that draw the same number use the same name, and the older file is
        // deleted first.
        int number = rnd.nextInt(10000);
        String fileName;
        if (hidden) {
            fileName = ".INSTA" + number + ".jpg";
        } else {
            fileName = "INSTA" + number + ".jpg";
        }


        lastSavedFile = new File(dir, fileName);
        if (lastSavedFile.exists()) {
            lastSavedFile.delete();
        }

        try {
            FileOutputStream outputStream = new FileOutputStream(lastSavedFile);

            // JPEG at quality 90. The stream is flushed and closed before the share and scan so
            // they see the finished file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            outputStream.flush();
            outputStream.close();

            if (hidden) {
                // This path names the same directory and file as lastSavedFile.
                shareFile("image/*", Environment.getExternalStorageDirectory().getAbsolutePath() + "/Downloader//" + fileName);
            }

            MediaScannerConnection.scanFile(activity.getApplicationContext(),
                    new String[]{lastSavedFile.toString()}, null, new ImageScanListener());

            if (!hidden) {
                Toast.makeText(activity, activity.getString(R.string.save) + lastSavedFile.toString(), Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while writing, sharing or scanning ends here, and the exception text is
            // shown as a long toast.
            Toast.makeText(activity, "" + e.toString(), Toast.LENGTH_LONG).show();

        }
    }

    class ImageScanListener implements MediaScannerConnection.OnScanCompletedListener {
        @Override
        public void onScanCompleted(String path, Uri uri) {

        }
    }

    /**
     * Runs on the worker thread and names the file with the same random scheme as saveBitmap. An
     * existing file with that name is overwritten, because FileOutputStream truncates it.
     */
    private void downloadVideo(String videoURL) {
        try {
            Random rnd = new Random();
            int number = rnd.nextInt(10000);
            String videoFileName;
            if (hidden) {
                videoFileName = ".INSTA" + number + ".mp4";
            } else {
                videoFileName = "INSTA" + number + ".mp4";
            }

            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/Downloader/");
            if (!dir.exists()) {
                dir.mkdir();
            }

            lastSavedFile = new File(dir, videoFileName);

            URL url = new URL(videoURL);

            long startTime = System.currentTimeMillis();
            Log.i("start", "video download beginning: " + videoURL);

            URLConnection connection = url.openConnection();

            // Connecting may take up to 30 s, but each read then fails if no data arrives within 5
            // s.
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(30000);

            InputStream input = new BufferedInputStream(connection.getInputStream(), 1024 * 5);
            FileOutputStream output = new FileOutputStream(lastSavedFile);

            byte data[] = new byte[1024 * 5];

            // Copies in 5120-byte chunks until read returns -1 at end of stream.
            while (true) {
                int count = input.read(data);
                if (count == -1)
                    break;

                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();

            MediaScannerConnection.scanFile(activity.getApplicationContext(),
                    new String[]{lastSavedFile.toString()}, null, new VideoScanListener());

            if (hidden) {
                shareFile("video/*", Environment.getExternalStorageDirectory().getAbsolutePath() + "/Downloader//" + videoFileName);
            }

            // Toasts must run on the UI thread, and this method runs inside doInBackground.
            activity.runOnUiThread(new SaveToastRunnable());

            long downloadTime = System.currentTimeMillis() - startTime;
            // Integer division reports whole seconds, so 2500 ms logs as 2 sec.
            Log.i("done", "download completed in " + (downloadTime / 1000) + " sec");

        } catch (IOException e) {
            // An IOException only prints a stack trace. download still returns null, so
            // onBitmapReady just closes the dialog.
            e.printStackTrace();

        }
    }

    class SaveToastRunnable implements Runnable {
        @Override
        public void run() {
            Toast.makeText(activity, activity.getString(R.string.save) + lastSavedFile.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ignores its arguments and uses the url and isImage fields. Video mode returns null because
     * the file is already written.
     */
    protected Bitmap download(String... args) {
        try {
            if (isImage) {
                return downloadBitmap(url);
            } else {
                downloadVideo(url);
                return null;
            }
        } catch (Exception e) {
            Log.e("shit", e.getLocalizedMessage());
            e.printStackTrace();
        }

        return null;
    }

    protected void onBitmapReady(Bitmap result) {
        wakeLock.release();
        progressDialog.dismiss();
        if (result != null) {
            saveBitmap(result);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return download();
    }

    @Override
    protected void onPostExecute(Object o) {
        // The raw AsyncTask passes Object, so the result is cast back. A null result from video
        // mode or a failed download stays null.
        onBitmapReady((Bitmap) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        assert powerManager != null;
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        // 10 * 60 * 1000 = 600000 ms, so the lock lapses after ten minutes even if the task never
        // finishes.
        wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);

        final View promptsView = LayoutInflater.from(activity).inflate(R.layout.progress_dialog, null);

        progressDialog = new Dialog(activity, R.style.CustomAlertDialog);
        progressDialog.setContentView(promptsView);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(Objects.requireNonNull(progressDialog.getWindow()).getAttributes());
        // Full screen width and 65% of the height; on a 1920-pixel-tall screen that is 1248
        // pixels.
        layoutParams.width = (activity.getResources().getDisplayMetrics().widthPixels);
        layoutParams.height = (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.65);
        progressDialog.getWindow().setAttributes(layoutParams);

        Button btnCancel = promptsView.findViewById(R.id.cancel_btn);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel(true) may interrupt the worker thread. AsyncTask then skips
                // onPostExecute, so no image is saved and the wake lock is released here.
                ImageDownloadTask.this.cancel(true);
                wakeLock.release();
                progressDialog.dismiss();
            }
        });
        // With back presses and outside touches disabled, the cancel button and onBitmapReady are
        // the only places in this class that close the dialog.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        progressBar = promptsView.findViewById(R.id.number_progress_bar);
        // The task publishes no progress, so the numeric bar stays hidden.
        progressBar.setVisibility(View.GONE);

        progressDialog.show();
    }


}
