/*
 * Receives the outcome of a text search for SearchResultsFragment. Success hands over the JSON
 * array; I/O and application errors both pass null, which SearchResultsRunnable shows as no
 * results. Every path clears pendingRequest, which lets searchIfQueryChanged run the same query
 * again while the list is empty. Application errors are also logged.
 */
package com.alrirex.mapcreator.explorer;

import com.alrirex.core.AlriRexException;
import com.alrirex.core.ResultCallback;
import com.alrirex.mapcreator.controller.Util;

import java.io.IOException;

import org.json.JSONArray;

class SearchCallback implements ResultCallback {
    final SearchResultsFragment fragment;

    SearchCallback(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        onResultsLoaded((JSONArray) result);
    }

    public void onResultsLoaded(JSONArray results) {
        fragment.showResults(results);
        fragment.pendingRequest = null;
    }

    @Override
    public void onIoError(IOException e) {
        fragment.showResults(null);
        fragment.pendingRequest = null;
    }

    @Override
    public void onError(AlriRexException e) {
        fragment.showResults(null);
        fragment.pendingRequest = null;
        Util.logException(e);
    }
}
