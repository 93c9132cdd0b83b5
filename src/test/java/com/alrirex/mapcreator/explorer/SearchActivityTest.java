package com.alrirex.mapcreator.explorer;

import static com.alrirex.mapcreator.explorer.StandInVenues.texts;
import static com.alrirex.mapcreator.explorer.StandInVenues.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrirex.mapcreator.main.R;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private StandInVenues server;
    private ActivityController<SearchActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = new StandInVenues();
        server.venue(server.user, "Harbour Hall", 60.171, 24.941, false);
        server.venue(server.user, "City Library", 60.172, 24.942, false);
        controller = Robolectric.buildActivity(SearchActivity.class,
                server.intent().putExtra(SearchManager.QUERY, " harbour ")).setup();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsMatchesThenShowsNoResults() throws Exception {
        SearchResultsFragment results = (SearchResultsFragment)
                controller.get().getFragmentManager().findFragmentById(R.id.fragment_container);
        waitFor(() -> results.recyclerView.getChildCount() == 1);
        assertEquals(Collections.singletonList("Harbour Hall"), texts(results.recyclerView, R.id.title));

        controller.newIntent(server.intent().putExtra(SearchManager.QUERY, "museum"));
        View error = results.getView().findViewById(R.id.error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(results.getString(R.string.search_no_results), ((TextView) error).getText().toString());
    }

    @Test
    public void closingTheEmptySearchViewReturns() {
        SearchView searchView = find(controller.get().findViewById(R.id.toolbar), SearchView.class);
        searchView.setQuery("", false);
        searchView.findViewById(android.support.v7.appcompat.R.id.search_close_btn).performClick();
        assertTrue(controller.get().isFinishing());
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
