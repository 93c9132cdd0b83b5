package com.alrirex.mapcreator.main;

import android.os.AsyncTask;

import com.alrirex.mapcreator.controller.Util;
import com.alrirex.mapcreator.model.Segment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the recorded points of the floor plan's segments from their content URL, a JSON array
 * of {"id","type","content"}, and gives each segment its content. The download progress shows the
 * segments done.
 */
class SegmentContentTask extends AsyncTask<String, Void, JSONArray> {
    final MappingActivity activity;

    SegmentContentTask(MappingActivity activity) {
        this.activity = activity;
    }

    @Override
    protected JSONArray doInBackground(String... urls) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            return new JSONArray(out.toString("UTF-8"));
        } catch (Exception e) {
            Util.logException(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONArray contents) {
        if (contents != null) {
            for (Segment segment : activity.indoorMapView.getBackendSegments()) {
                for (int i = 0; i < contents.length(); i++) {
                    JSONObject item = contents.optJSONObject(i);
                    if (item != null && segment.id.equals(item.optString("id")) && !item.isNull("content")) {
                        segment.content = item.opt("content").toString();
                        activity.routeFetchCount--;
                        activity.runOnUiThread(new UpdateDownloadProgressTask(activity));
                    }
                }
            }
        }
        activity.hideInProgressDialog2();
        activity.markMapDirty();
    }
}
