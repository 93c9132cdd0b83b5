package com.alrirex.mapcreator.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.alrirex.mapcreator.model.Floor;
import com.alrirex.mapcreator.model.Level2;
import com.alrirex.mapcreator.model.RequestOptions;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WorldMapActivityTest extends StandInSession {

	@Test
	public void buildingsAroundTheMapCentreBecomeMarkers() throws Exception {
		register("dan");
		addBuilding("dan", "Near", LAT + 0.001, LON);
		addBuilding("dan", "Far", LAT + 1, LON);
		WorldMapActivity map = logInToWorldMap("dan");
		await(() -> !map.buildingMapListener.buildings.isEmpty());
		assertEquals(1, map.buildingMapListener.buildings.size());
		assertEquals("Near", map.buildingMapListener.buildings.values().iterator().next().getApiKey());
	}

	@Test
	public void floorplanOfATappedBuildingOpensPositioning() throws Exception {
		register("eve");
		String building = addBuilding("eve", "Hall", LAT, LON + 0.001);
		String plan = addFloorplan("eve", building, 2, "Second");
		WorldMapActivity map = logInToWorldMap("eve");
		tapBuilding(map, LAT, LON + 0.001);
		((ListView) map.floorplanListDialog.findViewById(R.id.floorplan_list)).performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

		Intent next = shadowOf(map).getNextStartedActivity();
		assertEquals(PositioningActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(building, ((RequestOptions) next.getSerializableExtra("com.alrirex.mapcreator.main.currentBuilding")).getName());
		assertEquals(2, ((Level2) next.getSerializableExtra("com.alrirex.mapcreator.main.currentBuilding.selectedLevel")).getLevelNum());
		assertEquals(plan, ((Floor) next.getSerializableExtra("com.alrirex.mapcreator.main.currentBuilding.selectedFloorplan")).getId());
	}

	@Test
	public void addressSearchWithoutResultSaysSo() throws Exception {
		register("fay");
		WorldMapActivity map = logInToWorldMap("fay");
		map.searchView.setQuery("Nowhere", true);
		assertEquals("No results for query :Nowhere", ShadowToast.getTextOfLatestToast());
	}
}
