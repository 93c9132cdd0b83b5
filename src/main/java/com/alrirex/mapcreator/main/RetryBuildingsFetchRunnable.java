/*
 * Retries fetching the visible buildings by calling fetchVisibleBuildings(false) on the callback's
 * activity. The callback that scheduled it is its only state.
 */
package com.alrirex.mapcreator.main;

class RetryBuildingsFetchRunnable implements Runnable
{
	final BuildingsFetchCallback callback;
	
	RetryBuildingsFetchRunnable(BuildingsFetchCallback parent)
	{
		super();
		
		this.callback = parent;
	}
	
	@Override
	public void run() 
	{
		// Skips the retry once the activity is finishing.
		if (!callback.activity.isFinishing()) 
		{
			callback.activity.fetchVisibleBuildings(false);
		}
	}
}
