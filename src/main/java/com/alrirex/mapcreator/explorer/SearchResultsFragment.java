/*
 * Shows venue results for a text query. updateArguments stores a copy of the search arguments and
 * calls searchIfQueryChanged. That method reads the "q" parameter from the URI
 * ActivityUtils.getUri builds. It starts a request only for a non-empty query that differs from
 * the last one, or when the list is empty and nothing is pending. SearchCallback passes results to
 * showResults, which runs SearchResultsRunnable on the UI thread. The adapter, views and backend
 * client are set in onCreate and onCreateView, so searches need both to have run first.
 */
package com.alrirex.mapcreator.explorer;

import android.app.Activity;
import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrirex.core.ResultCallback;
import com.alrirex.internal.backend.BackendApi;
import com.alrirex.internal.backend.BackendCall;
import com.alrirex.internal.backend.HttpDates;
import com.alrirex.internal.backend.ResponseParser;
import com.alrirex.internal.backend.VenueSearch;
import com.alrirex.internal.backend.parse.JsonArrayParser;
import com.alrirex.mapcreator.MapCreatorApplication;
import com.alrirex.mapcreator.controller.ActivityUtils;
import com.alrirex.mapcreator.main.R;
import com.alrirex.mapcreator.model.UserInfo;

import org.json.JSONArray;

/**
 * Fragment for showing search results.
 */
public class SearchResultsFragment extends Fragment {
    /**
     * Package-visible so SearchCallback can clear it. While it is non-null, an empty list alone
     * does not start another search for the same query.
     */
    BackendCall pendingRequest;
    VenueAdapter adapter;
    RecyclerView recyclerView;
    ContentLoadingProgressBar progressBar;
    private TextView errorView;
    /**
     * The last query a request was started for, compared against the next one to skip repeat
     * searches.
     */
    private String lastQuery;
    /**
     * A private copy of the search arguments; updateArguments replaces it and searchIfQueryChanged
     * reads it.
     */
    private Bundle queryArgs;
    private BackendApi venueLoader;
    private ResponseParser parser = new JsonArrayParser();
    /**
     * One callback instance serves every request this fragment starts.
     */
    private ResultCallback callback = new SearchCallback(this);
    /**
     * Set only by onPause. The first onResume therefore searches nothing; the search is started by
     * updateArguments.
     */
    private boolean paused;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserInfo userInfo = ActivityUtils.getUserInfo(getActivity().getIntent());
        venueLoader = MapCreatorApplication.getInstance()
                .getPositioningClient(userInfo);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        adapter.setOnVenueClickListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_view, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VenueAdapter(null);
        // The adapter is built in onCreateView, so a host without VenueClickListener fails when
        // the view is created.
        if (!(getActivity() instanceof VenueClickListener)) {
            throw new IllegalStateException("activity must implement " + VenueClickListener.class.getName());
        }
        adapter.setOnVenueClickListener((VenueClickListener) getActivity());

        recyclerView.setAdapter(adapter);
        progressBar = (ContentLoadingProgressBar) view.findViewById(R.id.progress);
        errorView = (TextView) view.findViewById(R.id.error);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pending call is closed but the field is kept, so only a changed query starts a new
        // search on resume.
        HttpDates.closeQuietly(pendingRequest);
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (paused) {
            Log.d("VenuesFragment", "resume, not paused");
            paused = false;
            searchIfQueryChanged();
        }
    }

    void updateArguments(Bundle args) {
        // Cloning keeps later changes to the caller's Bundle from affecting this fragment; null
        // becomes an empty Bundle.
        queryArgs = args != null ? (Bundle) args.clone() : new Bundle();
        searchIfQueryChanged();
    }

    private void searchIfQueryChanged() {
        // parse query from search arguments
        Uri searchUri = ActivityUtils.getUri(queryArgs);
        String query = searchUri.getQueryParameter("q");
        // An empty or missing "q" leaves the current results and state as they are.
        if (!TextUtils.isEmpty(query)) {
            boolean queryChanged = !query.equals(lastQuery);
            boolean hasItems = adapter.getItemCount() > 0;
            // Example: lastQuery "cafe" with three results shown and the same query again starts
            // nothing. If an error left the list empty and SearchCallback cleared pendingRequest,
            // the same "cafe" is searched again.
            if (queryChanged || (!hasItems && pendingRequest == null)) {
                Log.d("VenuesFragment", "new search: " + query + ", last query: " + lastQuery + ", this: " + this);
                // Any running search is cancelled before the new one replaces it.
                HttpDates.closeQuietly(pendingRequest);
                lastQuery = query;
                // The old results are cleared and only the spinner is visible while the new search
                // runs.
                adapter.setVenues(null, true);
                recyclerView.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                VenueSearch params = new VenueSearch().setSearch(query);
                BackendCall request = venueLoader.findVenues(params, parser);
                request.setCallback(callback);
                // Kept so onPause, or a newer query, can close this call.
                pendingRequest = request;
            }
        }
    }

    /**
     * -1 means no error and brings the list back; any other value is a string resource shown
     * instead of the list.
     */
    void showErrorMessage(int stringRes) {
        if (stringRes != -1) {
            recyclerView.setVisibility(View.INVISIBLE);
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(stringRes);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.INVISIBLE);
        }
    }

    void showResults(JSONArray jsonVenues) {
        Activity activity = getActivity();
        // Once the fragment is detached, getActivity() is null and the results are dropped.
        if (activity != null) {
            activity.runOnUiThread(new SearchResultsRunnable(this, jsonVenues));
        }
    }
}
