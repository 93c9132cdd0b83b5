/*
 * Reacts on the UI thread to a failed building fetch, after hiding the loading circle. Status 1001
 * shows a no-network toast and stops there. Every other status retries through
 * fetchVisibleBuildings(false) while pageOffset is below 2, raising pageOffset first.
 */
package com.alrirex.mapcreator.main;

import android.view.View;
import android.widget.Toast;

import com.alrirex.mapcreator.controller.Util;

class FetchErrorRunnable implements Runnable
{
	final BuildingsFetchCallback callback;
	final int statusCode;
	
	FetchErrorRunnable(BuildingsFetchCallback parent, int statusCode)
	{
		super();
		
		this.callback = parent;
		this.statusCode = statusCode;
	}
	
	@Override
	public void run() 
	{
		callback.activity.loadingCircle.setVisibility(View.GONE);
		
		// 1001: no network connections
		if (statusCode == 1001) 
		{
			Util.logDebug("TESTI", "NO NETWORK");
			Toast.makeText(callback.activity.selfActivity, callback.activity.getString(R.string.no_network_connections), Toast.LENGTH_LONG).show();
			
		} 
		// 102: request timed out
		else if (statusCode == 102) 
		{
			Util.logDebug("TESTI", "REQUEST_TIMED_OUT");
			
			// pageOffset is shared with the empty-page retries, so starting from 0 at most two
			// retries run, at 0 and 1, before it reaches 2.
			if (callback.activity.pageOffset < 2) 
			{
				callback.activity.pageOffset++;
				callback.activity.fetchVisibleBuildings(false);
			}
		} 
		else 
		{
			Util.logDebug("TESTI", "FAIL");
			
			if (callback.activity.pageOffset < 2) 
			{
				callback.activity.pageOffset++;
				callback.activity.fetchVisibleBuildings(false);
			}
		}
	}
}
