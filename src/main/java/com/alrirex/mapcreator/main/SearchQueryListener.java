package com.alrirex.mapcreator.main;

import android.content.Context;
import android.graphics.Color;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.alrirex.mapcreator.controller.Util;
import com.alrirex.mapcreator.model.Coordinate;

//Listener for finished search query input, moves the map to the result
class SearchQueryListener implements SearchView.OnQueryTextListener
{
	final WorldMapActivity activity;
	
	SearchQueryListener(WorldMapActivity parent)
	{
		super();
		
		this.activity = parent;
	}
	
	@Override
	public boolean onQueryTextChange(String newText) 
	{
		// Returning false leaves text changes to the SearchView's default handling.
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) 
	{	
		/*
		 * User has entered a search query and pressed search button.
		 * Looks up the query location and moves the map there.
		 */
		try 
		{
			// A null geocoder means search is unavailable, and a toast says so instead of a
			// lookup.
			if (activity.geoCoder != null) 
			{
				Coordinate loc = activity.searchLocationByName(query);
				
				if (loc != null) //Result found, move map
				{
					Util.logDebug("WorldMapActivity", "SearchView.onQueryTextSubmit() loc != null");
					// Collapses the search view and hides the keyboard before the map moves.
					activity.searchView.setIconifiedByDefault(true);
					activity.searchView.setIconified(true);
					activity.searchView.clearFocus();
					activity.searchView.setBackgroundColor(Color.TRANSPARENT);
					activity.searchView.onActionViewCollapsed();

					InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(activity.searchView.getWindowToken(), 0);
					// Coordinate x is used as latitude and y as longitude.
					LatLng location = new LatLng(loc.x, loc.y);
					
					activity.setMapCenter(location, true, 16f);
				} 
				else //No search results
				{ 
					Toast.makeText(activity, "No results for query :" + query, Toast.LENGTH_SHORT).show();
				}
			} 
			else //Search not available
			{
				Toast.makeText(activity, activity.getString(R.string.search_not_available), Toast.LENGTH_SHORT).show();
			}
		} 
		catch (Exception e) 
		{
			// Any failure in the lookup or view handling is reported, not thrown. The query still
			// counts as handled.
			Util.reportException(e, activity.getApplicationContext());
		}
		
		// Returning true tells the SearchView the submit was handled, so it takes no default
		// action.
		return true;
	}
}
