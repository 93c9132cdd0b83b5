/*
 * Redraws the world map's building markers on every change of the search text.
 */
package com.alrirex.mapcreator.main;

import android.widget.SearchView;

import com.alrirex.mapcreator.model.Building;

import java.util.List;

/**
 * Shows only the visible buildings whose name contains the filter text.
 */
class BuildingFilterListener implements SearchView.OnQueryTextListener {
	final WorldMapActivity activity;

	BuildingFilterListener(WorldMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves submit handling to the SearchView itself.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String text) {
		if (activity.visibleBuildings == null) {
			return false;
		}
		activity.buildingMapListener.clearMarkers();
		int shown = 0;
		for (Building b : (List<Building>) activity.visibleBuildings) {
			// Matching ignores case and uses the default locale; empty text matches every
			// building.
			if (b.getName().toLowerCase().contains(text.toLowerCase())) {
				activity.buildingMapListener.addMarker(b);
				shown++;
			}
		}
		// With no match the map is left empty and ZeroBuildingsRunnable is posted.
		if (shown == 0) {
			activity.runOnUiThread(new ZeroBuildingsRunnable(this));
		}
		return true;
	}
}
