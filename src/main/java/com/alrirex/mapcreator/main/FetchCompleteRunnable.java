/*
 * Finishes a building fetch on the UI thread: hides the activity's loading circle and hands the
 * collected building list to updateBuildingList.
 */
package com.alrirex.mapcreator.main;

import android.view.View;

class FetchCompleteRunnable implements Runnable
{
	final BuildingsFetchCallback callback;
	
	FetchCompleteRunnable(BuildingsFetchCallback parent)
	{
		super();
		
		this.callback = parent;
	}
	
	@Override
	public void run() 
	{
		callback.activity.loadingCircle.setVisibility(View.GONE);
		callback.activity.updateBuildingList(callback.buildings);
	}
}
