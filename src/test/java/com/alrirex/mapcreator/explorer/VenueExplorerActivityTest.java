/*
 * Tests the venue explorer and provides helpers the details test reuses. explore logs a user in
 * with Play services flagged as troublesome, checks that login hands over to the explorer, sets
 * the shadow LocationManager's state and brings the screen up. tab finds a fragment by class, and
 * texts reads one view from each laid-out row. The before-step gives alice two venues near LAT,
 * LON, one of them private, and gives bob one distant venue, so the tests can tell nearby venues
 * from a user's own.
 */
package com.alrirex.mapcreator.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrirex.mapcreator.controller.ActivityUtils;
import com.alrirex.mapcreator.main.R;
import com.alrirex.mapcreator.main.StandInSession;
import com.alrirex.mapcreator.main.WorldMapActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VenueExplorerActivityTest extends StandInSession {

    /** Logs in on a phone whose Play services gave trouble, so the launcher hands over to the venue explorer at LAT, LON. */
    static VenueExplorerActivity explore(String user, boolean locationOn) throws Exception {
        // The flag must be set before logIn; the assertion below checks that login then chose the
        // explorer.
        ActivityUtils.setTroubleWithPlayServices(RuntimeEnvironment.getApplication(), true);
        Intent next = logIn(user);
        assertEquals(VenueExplorerActivity.class.getName(), next.getComponent().getClassName());
        // Only create runs here, so the location state below is in place before start, resume and
        // visible run.
        ActivityController<VenueExplorerActivity> controller = Robolectric.buildActivity(VenueExplorerActivity.class, next).create();
        LocationManager lm = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(locationOn);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, locationOn);
        // Set whether or not location is on, so the two cases differ only in the enabled flags.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here());
        return controller.start().postCreate(null).resume().visible().get();
    }

    static <T extends Fragment> T tab(VenueExplorerActivity activity, Class<T> type) {
        // Returns the first fragment of the requested class; if none is held, the test fails with
        // an AssertionError instead of getting null.
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type);
    }

    /** The texts of the given view in each laid-out row of a list. */
    static List<String> texts(RecyclerView list, int viewId) {
        List<String> texts = new ArrayList<>();
        // Only laid-out children are read, so callers wait for the expected child count first; a
        // row without a view of that id fails with a NullPointerException.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(viewId)).getText().toString());
        }
        return texts;
    }

    @Before
    public void venues() throws Exception {
        standIn.signUp("alice");
        // Offsets of a few thousandths of a degree keep both of alice's venues within the nearby
        // search; Lab's true argument is what gives it the private icon checked below.
        standIn.addVenue("alice", "Harbour Hall", LAT + 0.001, LON + 0.002, false);
        standIn.addVenue("alice", "Lab", LAT + 0.002, LON + 0.003, true);
        standIn.signUp("bob");
        standIn.addVenue("bob", "Far Tower", 61.5, 23.8, false); // some 160 km away
    }

    @Test
    public void listsVenuesNearTheDeviceWithPrivateOnesMarked() throws Exception {
        NearbyVenuesFragment nearby = tab(explore("alice", true), NearbyVenuesFragment.class);
        // Two rows, not three: bob's venue lies outside the nearby area.
        await(() -> nearby.recyclerView.getChildCount() == 2);
        assertEquals(Arrays.asList("Harbour Hall", "Lab"), texts(nearby.recyclerView, R.id.title));
        assertEquals("Harbour Hall Street 1", texts(nearby.recyclerView, R.id.address).get(0));
        ImageView labIcon = (ImageView) nearby.recyclerView.getChildAt(1).findViewById(R.id.image);
        // getCreatedFromResId tells which drawable resource the icon was built from, so the
        // private marking is checked without comparing bitmaps.
        assertEquals(R.drawable.building_private, shadowOf(labIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void myVenuesListsOnlyTheUsersOwn() throws Exception {
        // bob's only venue is far from LAT, LON, so finding it here means My venues filters by
        // owner and not by distance; alice's two venues must not appear.
        MyVenuesFragment mine = tab(explore("bob", true), MyVenuesFragment.class);
        await(() -> mine.recyclerView.getChildCount() == 1);
        assertEquals(Arrays.asList("Far Tower"), texts(mine.recyclerView, R.id.title));
    }

    @Test
    public void locationOffShowsMessageInsteadOfList() throws Exception {
        NearbyVenuesFragment nearby = tab(explore("alice", false), NearbyVenuesFragment.class);
        // Read without waiting, so the message must already be set when explore returns.
        assertEquals(nearby.getString(R.string.error_location_services_disabled), nearby.errorView.getText().toString());
    }

    @Test
    public void toggleViewSwitchesToWorldMap() throws Exception {
        VenueExplorerActivity activity = explore("alice", true);
        activity.findViewById(R.id.toggle_view).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorldMapActivity.class.getName(), next.getComponent().getClassName());
        // Besides starting the world map, the explorer must be finishing.
        assertTrue(activity.isFinishing());
    }
}
