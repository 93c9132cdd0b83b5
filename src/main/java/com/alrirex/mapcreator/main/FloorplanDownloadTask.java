/*
 * Works as an AsyncTask. onPreExecute shows the screen's loading dialog, and doInBackground reads
 * the whole image into memory and decodes it twice. onPostExecute hides the dialog, then either
 * reports a failure or stores the bitmap and its sample size on the screen. The sample size is
 * kept in a field because it is chosen on the background thread and read on the UI thread.
 */
package com.alrirex.mapcreator.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.alrirex.mapcreator.controller.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the floor plan image, subsampled to fit the screen, and shows it in the screen's map
 * view. The screen's imageScale becomes the subsampling factor.
 */
public class FloorplanDownloadTask extends AsyncTask<String, Void, Bitmap> {
    final MapScreenActivity<?> activity;
    final ImageView view;
    /**
     * Stays 1 when doInBackground fails before the sizing step.
     */
    int sampleSize = 1;

    FloorplanDownloadTask(MapScreenActivity<?> activity, ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    protected void onPreExecute() {
        activity.showFloorplanLoadingDialog();
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        try {
            // Only the first url is used.
            byte[] data = download(urls[0]);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the image bounds into options and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            // BitmapSizer picks the factor from the image bounds and the screen size in pixels.
            sampleSize = BitmapSizer.calculateSampleSize(options, metrics.widthPixels, metrics.heightPixels);
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
            Util.logException(e);
            return null;
        }
    }

    /** The body of a GET of the url. */
    static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            // disconnect runs even when reading throws.
            connection.disconnect();
        }
        return out.toByteArray();
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        activity.hideFloorplanLoadingDialog();
        if (bitmap == null) {
            activity.onFloorplanLoadFailed();
            return;
        }
        activity.mapImage = bitmap;
        // imageScale is set together with mapImage, so the coordinate helpers in MapScreenActivity
        // scale points by the same factor the bitmap was shrunk by.
        activity.imageScale = sampleSize;
        view.setImageBitmap(bitmap);
        activity.onFloorplanLoaded();
    }
}
