/*
 * Tests SearchActivity as it is reached from the explorer's search action, with two venues stored
 * on the StandInClient server. The setup captures the explorer's started intent, turns it into an
 * ACTION_SEARCH intent carrying a query, and builds the activity. The cases then check the match
 * list and the no-results message, the hiding of a cleared error, and that closing an empty search
 * view finishes the activity.
 */
package com.alrirex.mapcreator.explorer;

import static com.alrirex.mapcreator.explorer.VenueExplorerActivityTest.explore;
import static com.alrirex.mapcreator.explorer.VenueExplorerActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alrirex.mapcreator.main.R;
import com.alrirex.mapcreator.main.StandInSession;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends StandInSession {
    /**
     * The explorer's intent with ACTION_SEARCH set. Each use copies it before adding a query, so
     * this shared intent never carries one.
     */
    private Intent search;
    private ActivityController<SearchActivity> controller;

    /** The explorer's search action, then the query as the system's search hands it to the searchable screen. */
    @Before
    public void searchFromTheExplorer() throws Exception {
        standIn.signUp("alice");
        standIn.addVenue("alice", "Harbour Hall", LAT, LON, false);
        standIn.addVenue("alice", "City Library", LAT, LON, false);
        VenueExplorerActivity explorer = explore("alice", true);
        ((Toolbar) explorer.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        search = shadowOf(explorer).getNextStartedActivity().setAction(Intent.ACTION_SEARCH);
        // The assertions below show that this padded, lower-case query still matches Harbour Hall
        // and not City Library.
        controller = Robolectric.buildActivity(SearchActivity.class, new Intent(search).putExtra(SearchManager.QUERY, " harbour ")).setup();
    }

    @Test
    public void listsMatchesThenShowsNoResults() throws Exception {
        SearchResultsFragment results = (SearchResultsFragment) controller.get().getFragmentManager().findFragmentById(R.id.fragment_container);
        await(() -> results.recyclerView.getChildCount() == 1);
        assertEquals(Collections.singletonList("Harbour Hall"), texts(results.recyclerView, R.id.title));

        // The second query is delivered to the running activity, and the fragment looked up
        // earlier is the one that must show the no-results message.
        controller.newIntent(new Intent(search).putExtra(SearchManager.QUERY, "museum"));
        View error = results.getView().findViewById(R.id.error);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(results.getString(R.string.search_no_results), ((TextView) error).getText().toString());
    }

    @Test
    public void clearedErrorIsHidden() {
        SearchResultsFragment results = (SearchResultsFragment) controller.get().getFragmentManager().findFragmentById(R.id.fragment_container);
        results.showErrorMessage(R.string.search_no_results);
        // Passing -1 instead of a string resource id hides the error, leaving it INVISIBLE rather
        // than GONE.
        results.showErrorMessage(-1);
        assertEquals(View.INVISIBLE, results.getView().findViewById(R.id.error).getVisibility());
    }

    @Test
    public void closingTheEmptySearchViewReturns() {
        SearchView searchView = (SearchView) ((Toolbar) controller.get().findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // The query is emptied first; with empty text, the close button finishes the activity
        // instead of only clearing the field.
        searchView.setQuery("", false);
        searchView.findViewById(android.support.v7.appcompat.R.id.search_close_btn).performClick();
        assertTrue(controller.get().isFinishing());
    }
}
