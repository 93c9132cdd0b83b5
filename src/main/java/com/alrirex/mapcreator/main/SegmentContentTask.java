/*
 * Fetches the JSON array at the given URL on a background thread. Back on the UI thread, it copies
 * each entry's content into the server segment with the same id. doInBackground logs any failure
 * and returns null; then no segment changes, but the progress dialogs still hide and the map is
 * still marked dirty. Only urls[0] is used.
 */
package com.alrirex.mapcreator.main;

import android.os.AsyncTask;

import com.alrirex.mapcreator.controller.Util;
import com.alrirex.mapcreator.model.Segment;

import org.json.JSONArray;
import org.json.JSONObject;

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
            return new JSONArray(new String(FloorplanDownloadTask.download(urls[0]), "UTF-8"));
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
                    // Entries that are not objects, have no matching id or have null content are
                    // skipped.
                    if (item != null && segment.id.equals(item.optString("id")) && !item.isNull("content")) {
                        // The content is stored as the text form of the JSON value, so an array
                        // becomes the string that pointsOf parses.
                        segment.content = item.opt("content").toString();
                        // routeFetchCount drops by one for each match, so an id that appears twice
                        // in the array counts twice.
                        activity.routeFetchCount--;
                    }
                }
            }
        }
        activity.hideProgressDialogs();
        activity.markMapDirty();
    }
}
