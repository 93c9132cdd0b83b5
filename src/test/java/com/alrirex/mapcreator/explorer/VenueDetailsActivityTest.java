/*
 * Drives the venue details screen the way a user reaches it. A before-step gives alice one venue
 * with two floor plans through standIn. explore opens the venue explorer, card waits for that
 * venue's single row in the nearby list, and tap clicks the row and builds the details activity
 * from the intent the explorer started. The second test deletes the venue on the server between
 * finding the card and tapping it, so the details screen loads a venue that no longer exists.
 */
package com.alrirex.mapcreator.explorer;

import static com.alrirex.mapcreator.explorer.VenueExplorerActivityTest.explore;
import static com.alrirex.mapcreator.explorer.VenueExplorerActivityTest.tab;
import static com.alrirex.mapcreator.explorer.VenueExplorerActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alrirex.mapcreator.main.PositioningActivity;
import com.alrirex.mapcreator.main.R;
import com.alrirex.mapcreator.main.StandInSession;
import com.alrirex.mapcreator.model.Building;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VenueDetailsActivityTest extends StandInSession {
    /**
     * Id returned by addVenue; the first test compares it with the building handed to positioning,
     * and the second deletes it.
     */
    private String venue;

    @Before
    public void venueWithTwoFloors() throws Exception {
        standIn.signUp("alice");
        venue = standIn.addVenue("alice", "Harbour Hall", LAT, LON, false);
        // Levels 0 and 1 give the two rows the first test expects, in that order.
        standIn.addFloorplan("alice", venue, 0, "Ground plan", LAT, LON);
        standIn.addFloorplan("alice", venue, 1, "First plan", LAT, LON);
    }

    /** The venue's card in the explorer's nearby list. */
    private static View card(VenueExplorerActivity explorer) throws Exception {
        NearbyVenuesFragment nearby = tab(explorer, NearbyVenuesFragment.class);
        // The list fills asynchronously, so the wait must come before child 0 is read; exactly one
        // row is expected because the setup adds a single venue.
        await(() -> nearby.recyclerView.getChildCount() == 1);
        return nearby.recyclerView.getChildAt(0);
    }

    private static VenueDetailsActivity tap(VenueExplorerActivity explorer, View card) {
        card.performClick();
        // The intent the click started is replayed, so the details screen receives the same extras
        // the explorer put in; setup runs it through create, start and resume.
        return Robolectric.buildActivity(VenueDetailsActivity.class, shadowOf(explorer).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsTheFloorsWithTheirFloorPlansAndOpensOne() throws Exception {
        VenueExplorerActivity explorer = explore("alice", true);
        VenueDetailsActivity activity = tap(explorer, card(explorer));
        assertEquals("Harbour Hall Street 1", ((TextView) activity.findViewById(R.id.address)).getText().toString());
        // The floors arrive asynchronously, so the floor texts below are read only after both rows
        // exist.
        await(() -> activity.floorList.getChildCount() == 2);
        assertEquals("About Harbour Hall", activity.descriptionView.getText().toString());
        assertEquals(Arrays.asList("Floor 0: Ground plan", "Floor 1: First plan"), texts(activity.floorList, R.id.line1));
        assertEquals("400 × 200", texts(activity.floorList, R.id.line2).get(1));

        // Tapping the second row, Floor 1, must open positioning for the same venue.
        activity.floorList.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PositioningActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(venue, ((Building) next.getSerializableExtra("com.alrirex.mapcreator.main.currentBuilding")).getId());
    }

    @Test
    public void venueThatFailsToLoadShowsError() throws Exception {
        VenueExplorerActivity explorer = explore("alice", true);
        View card = card(explorer);
        // Deleted after the card is on screen but before the tap, so the explorer still offers the
        // venue while the details load fails.
        standIn.http("DELETE", "/v2/venues/" + venue, "alice", null);
        VenueDetailsActivity activity = tap(explorer, card);
        View error = activity.findViewById(R.id.error);
        // The failed load reports back asynchronously, so visibility is awaited before the error
        // text is read.
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.venue_details_error_no_floor_plans), ((TextView) error).getText().toString());
    }
}
