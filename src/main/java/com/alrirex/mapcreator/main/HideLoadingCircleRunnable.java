/*
 * Hides the loading spinner of the activity reached through a BuildingsFetchCallback; GONE also
 * frees the spinner's layout space.
 */
package com.alrirex.mapcreator.main;

import android.view.View;

/**
 * Posted through runOnUiThread so the spinner is hidden on the UI thread.
 */
class HideLoadingCircleRunnable implements Runnable
{
	final BuildingsFetchCallback callback;
	
	HideLoadingCircleRunnable(BuildingsFetchCallback parent)
	{
		super();
		
		this.callback = parent;
	}
	
	@Override
	public void run() 
	{
		callback.activity.loadingCircle.setVisibility(View.GONE);
	}
}
