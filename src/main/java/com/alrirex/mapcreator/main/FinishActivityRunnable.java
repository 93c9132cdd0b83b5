/*
 * Logs, then finishes the BuildingInformationActivity held by the BackCancelListener that created
 * it; that listener posts it to the UI thread.
 */
package com.alrirex.mapcreator.main;

import com.alrirex.mapcreator.controller.Util;

class FinishActivityRunnable implements Runnable
{
	final BackCancelListener callback;
	
	FinishActivityRunnable(BackCancelListener parent)
	{
		super();
		
		this.callback = parent;
	}
	
	@Override
	public void run() 
	{
		Util.logDebug("BuildingInformationActivity", "onKeyDown(): finish self.");
		callback.activity.self.finish();
	}
}
