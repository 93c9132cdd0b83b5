/*
 * Applies a search outcome on the UI thread: hides the spinner, shows the list and hands the
 * results to the adapter. A null or empty result then calls showErrorMessage, which hides the list
 * again behind the no-results text.
 */
package com.alrirex.mapcreator.explorer;

import android.view.View;

import com.alrirex.mapcreator.main.R;

import org.json.JSONArray;

class SearchResultsRunnable implements Runnable {
    final SearchResultsFragment fragment;
    final JSONArray results;

    SearchResultsRunnable(SearchResultsFragment fragment, JSONArray results) {
        this.fragment = fragment;
        this.results = results;
    }

    @Override
    public void run() {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.recyclerView.setVisibility(View.VISIBLE);
        fragment.adapter.setVenues(results, true);

        if (results == null || results.length() == 0) {
            // show a message instead of an empty list
            fragment.showErrorMessage(R.string.search_no_results);
        }
    }
}
