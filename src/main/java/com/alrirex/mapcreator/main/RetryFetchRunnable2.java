package com.alrirex.mapcreator.main;

class RetryFetchRunnable2 implements Runnable
{
	final BuildingsFetchCallback callback;
	
	RetryFetchRunnable2(BuildingsFetchCallback parent)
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
