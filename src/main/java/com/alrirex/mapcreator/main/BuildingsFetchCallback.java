/*
 * Receives the result of one page of a building fetch for WorldMapActivity and decides what
 * happens next. It clears the activity's fetchingBuildings flag and hides the loading circle. It
 * then retries an empty result, asks for the next page, or hands the list to the UI thread as a
 * finished fetch. The same buildings list and query point are passed along to each follow-up
 * request. Errors also clear the flag and pass the status code to FetchErrorRunnable on the UI
 * thread.
 */
package com.alrirex.mapcreator.main;

import java.util.List;

import com.alrirex.mapcreator.controller.CompletionListener;
import com.alrirex.mapcreator.controller.ItemRange;
import com.alrirex.mapcreator.controller.Util;

class BuildingsFetchCallback implements CompletionListener 
{
	final WorldMapActivity activity;
	final List buildings;
	final ItemRange range;
	final double latitude;
	final double longitude;
	final float radius;
	
	BuildingsFetchCallback(WorldMapActivity parent, List buildings, ItemRange range, double lat, double lon, float radius)
	{
		super();
		
		this.activity = parent;
		this.buildings = buildings;
		this.range = range;
		this.latitude = lat;
		this.longitude = lon;
		this.radius = radius;
	}
	
	@Override
	public void onComplete() 
	{
		Util.logDebug("WorldMapActivity", "fetchBuildings(), request complete, buildings.size() = " + buildings.size());
		activity.fetchingBuildings = false;
		activity.runOnUiThread(new HideLoadingCircleRunnable(this));
		
		// An empty page retries only while pageOffset is below 2. Each retry raises it by one, so
		// the retries stop, and the empty list is then handed on as a finished fetch.
		if (buildings.size() == 0) 
		{
			if (activity.pageOffset < 2) 
			{
				activity.pageOffset++;
				activity.runOnUiThread(new RetryBuildingsFetchRunnable(this));
			}
			else
			{
				activity.runOnUiThread(new FetchCompleteRunnable(this));
			}
		} 
		else if(range.start < range.end) 
		{
			Util.logDebug("WorldMapActivity", "fetchBuildings(), request complete, calling getBuildings again to fetch more buildings, startRange = " + range.start + ", totalRange = " + range.end);
			activity.fetchBuildingsAt(latitude, longitude, radius, range.start, buildings);
		} 
		else 
		{
			Util.logDebug("WorldMapActivity", "fetchBuildings(), request complete, all buildings fetched");
			activity.fetchingBuildings = false;
			activity.runOnUiThread(new FetchCompleteRunnable(this));
		}
	}
	
	// Fetching buildings failed
	@Override
	public void onError(int statusCode, String message) 
	{
		// The flag is cleared before the error is shown, so a later fetch is not blocked by this
		// failed one.
		activity.fetchingBuildings = false;
		activity.runOnUiThread(new FetchErrorRunnable(this, statusCode));
	}
}
