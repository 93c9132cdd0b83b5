/*
 * Base for the venue list tabs: a list of venues that reloads each time the fragment resumes.
 * onCreate gets a backend client for the user in the activity's intent and builds a VenueAdapter
 * that sends taps to the host activity. onResume asks the subclass for a VenueSearch and passes it
 * to startRequest. startRequest cancels the previous call, shows the spinner and registers a
 * VenueListCallback. Results come back through showVenues, which posts a VenueListLoadRunnable
 * onto the RecyclerView to hide the spinner and fill the adapter. onPause cancels any call still
 * running.
 */
package com.alrirex.mapcreator.explorer;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrirex.internal.backend.BackendApi;
import com.alrirex.internal.backend.BackendCall;
import com.alrirex.internal.backend.HttpDates;
import com.alrirex.internal.backend.VenueSearch;
import com.alrirex.internal.backend.parse.JsonArrayParser;
import com.alrirex.mapcreator.MapCreatorApplication;
import com.alrirex.mapcreator.controller.ActivityUtils;
import com.alrirex.mapcreator.main.R;
import com.alrirex.mapcreator.model.UserInfo;

import org.json.JSONArray;

/**
 * Base class for venue list view in a fragment.
 */
public abstract class BaseVenueListFragment extends Fragment {
    protected VenueAdapter adapter;
    /**
     * The single outstanding backend call, or null. Only startRequest sets it and only
     * cancelRequest clears it, so at most one venue search is live.
     */
    private BackendCall venueRequest;
    protected RecyclerView recyclerView;
    /**
     * One parser instance is reused for every request this fragment makes.
     */
    protected JsonArrayParser parser = new JsonArrayParser();
    protected BackendApi venueLoader;
    protected TextView errorView;
    private ContentLoadingProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        // The backend client is bound to whatever UserInfo the host activity's launch intent
        // carries.
        UserInfo userInfo = ActivityUtils.getUserInfo(activity.getIntent());
        venueLoader = MapCreatorApplication.getInstance()
                .getPositioningClient(userInfo);
        adapter = new VenueAdapter(null);
        // This check runs in onCreate, so a host that lacks VenueClickListener fails as soon as
        // the fragment is created rather than on the first tap.
        if (activity instanceof VenueClickListener) {
            adapter.setOnVenueClickListener((VenueClickListener) activity);
        } else {
            throw new IllegalStateException(
                    "Activity must implement " + VenueClickListener.class.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.recycler_view, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Fixes the starting visibility: list shown, error text hidden, spinner gone. A fresh view
        // never shows a stale error or spinner.
        recyclerView.setVisibility(View.VISIBLE);
        errorView = (TextView) v.findViewById(R.id.error);
        errorView.setVisibility(View.INVISIBLE);
        progressBar = (ContentLoadingProgressBar) v.findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume triggers a new load, including a return from another screen, and
        // startRequest first cancels any earlier call.
        loadVenues();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here stops a response from arriving after the fragment has left the screen.
        cancelRequest();
    }

    protected void showErrorMessage(int stringRes) {
        // -1 is the sentinel for "no error": it brings the list back and hides the message. Any
        // other value is a string resource shown in place of the list.
        if (stringRes != -1) {
            recyclerView.setVisibility(View.INVISIBLE);
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(stringRes);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.INVISIBLE);
        }
    }

    protected void showVenues(JSONArray jsonVenues) {
        // The runnable is posted to the RecyclerView's queue, so the adapter and spinner are
        // updated on the UI thread whichever thread delivered the result.
        recyclerView.post(new VenueListLoadRunnable(this, jsonVenues));
    }

    protected void cancelRequest() {
        // Passes the current call to HttpDates.closeQuietly, then drops the reference so the next
        // startRequest begins with none.
        HttpDates.closeQuietly(venueRequest);
        venueRequest = null;
    }

    void setLoadingVisible(boolean visible) {
        // The spinner appears only while adapter.getItemCount() reports zero, so reloading a list that
        // already has entries shows no spinner.
        if (visible && adapter.getItemCount() == 0) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    void loadVenues() {
        Log.d("VenueExplorerActivity", "loadVenues (" + this + ")");
        startRequest(createRequest());
    }

    void startRequest(VenueSearch params) {
        // Cancels first so that a response from an older search cannot overwrite newer results.
        cancelRequest();
        // A null VenueSearch means the subclass decided not to search, for example when no
        // location is known; no request is made and venueRequest stays null.
        if (params != null) {
            setLoadingVisible(true);
            venueRequest = venueLoader.findVenues(params, parser);
            // Each request gets its own VenueListCallback tied to this fragment.
            venueRequest.setCallback(new VenueListCallback(this));
        }
    }

    protected abstract VenueSearch createRequest();
}
