package com.alrirex.mapcreator.explorer;

import static com.alrirex.mapcreator.explorer.StandInVenues.texts;
import static com.alrirex.mapcreator.explorer.StandInVenues.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;

import com.alrirex.mapcreator.main.R;
import com.alrirex.mapcreator.main.WorldMapActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VenueExplorerActivityTest {
    private StandInVenues server;

    @Before
    public void setUp() throws Exception {
        server = new StandInVenues();
        server.venue(server.user, "Harbour Hall", 60.171, 24.941, false);
        server.venue(server.user, "Lab", 60.172, 24.942, true);
        server.venue(server.signUp("bob"), "Far Tower", 61.5, 23.8, false); // some 160 km away
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private VenueExplorerActivity open(boolean locationOn) {
        ActivityController<VenueExplorerActivity> controller =
                Robolectric.buildActivity(VenueExplorerActivity.class, server.intent()).create();
        LocationManager lm = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(60.17);
        here.setLongitude(24.94);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLocationEnabled(locationOn);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, locationOn);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        return controller.start().postCreate(null).resume().visible().get();
    }

    private static <T extends Fragment> T tab(VenueExplorerActivity activity, Class<T> type) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type);
    }

    @Test
    public void listsVenuesNearTheDeviceWithPrivateOnesMarked() throws Exception {
        NearbyVenuesFragment nearby = tab(open(true), NearbyVenuesFragment.class);
        waitFor(() -> nearby.recyclerView.getChildCount() == 2);
        assertEquals(Arrays.asList("Harbour Hall", "Lab"), texts(nearby.recyclerView, R.id.title));
        assertEquals("Harbour Hall Street 1", texts(nearby.recyclerView, R.id.address).get(0));
        ImageView labIcon = (ImageView) nearby.recyclerView.getChildAt(1).findViewById(R.id.image);
        assertEquals(R.drawable.building_private, shadowOf(labIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void myVenuesListsOnlyTheUsersOwn() throws Exception {
        MyVenuesFragment mine = tab(open(true), MyVenuesFragment.class);
        waitFor(() -> mine.recyclerView.getChildCount() == 2);
        assertEquals(Arrays.asList("Harbour Hall", "Lab"), texts(mine.recyclerView, R.id.title));
    }

    @Test
    public void locationOffShowsMessageInsteadOfList() throws Exception {
        NearbyVenuesFragment nearby = tab(open(false), NearbyVenuesFragment.class);
        assertEquals(nearby.getString(R.string.error_location_services_disabled), nearby.errorView.getText().toString());
    }

    @Test
    public void toggleViewSwitchesToWorldMap() throws Exception {
        VenueExplorerActivity activity = open(true);
        activity.findViewById(R.id.toggle_view).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorldMapActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
