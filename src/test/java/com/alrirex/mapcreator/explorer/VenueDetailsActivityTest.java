package com.alrirex.mapcreator.explorer;

import static com.alrirex.mapcreator.explorer.StandInVenues.texts;
import static com.alrirex.mapcreator.explorer.StandInVenues.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alrirex.mapcreator.explorer.venue.VenueUris;
import com.alrirex.mapcreator.main.PositioningActivity;
import com.alrirex.mapcreator.main.R;
import com.alrirex.mapcreator.model.RequestOptions;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VenueDetailsActivityTest {
    private StandInVenues server;

    @Before
    public void setUp() throws Exception {
        server = new StandInVenues();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private VenueDetailsActivity open(JSONObject venue) throws Exception {
        Intent intent = VenueDetailsActivity.createIntent(
                RuntimeEnvironment.getApplication(), server.intent(), VenueUris.buildVenueUri(venue));
        return Robolectric.buildActivity(VenueDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheFloorsWithTheirFloorPlansAndOpensOne() throws Exception {
        JSONObject venue = server.venue(server.user, "Harbour Hall", 60.171, 24.941, false);
        server.floor(server.user, venue.getString("id"), 0, "Ground plan");
        server.floor(server.user, venue.getString("id"), 1, "First plan");
        VenueDetailsActivity activity = open(venue);
        assertEquals("Harbour Hall Street 1", ((TextView) activity.findViewById(R.id.address)).getText().toString());

        waitFor(() -> activity.floorList.getChildCount() == 2);
        assertEquals("About Harbour Hall", activity.descriptionView.getText().toString());
        assertEquals(Arrays.asList("Floor 0: Ground plan", "Floor 1: First plan"), texts(activity.floorList, R.id.line1));
        assertEquals("100 × 80", texts(activity.floorList, R.id.line2).get(1));

        activity.floorList.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PositioningActivity.class.getName(), next.getComponent().getClassName());
        RequestOptions building = (RequestOptions) next.getSerializableExtra("com.alrirex.mapcreator.main.currentBuilding");
        assertEquals(venue.getString("id"), building.getName());
    }

    @Test
    public void venueThatFailsToLoadShowsError() throws Exception {
        VenueDetailsActivity activity = open(new JSONObject().put("id", "no-such-venue").put("name", "Gone"));
        View error = activity.findViewById(R.id.error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.venue_details_error_no_floor_plans), ((TextView) error).getText().toString());
    }
}
