/*
 * Cancelling the dialog this listens to first calls cancelRequests on BuildingInformationActivity,
 * then finishes the activity on the UI thread through FinishActivityRunnable.
 */
package com.alrirex.mapcreator.main;

import android.content.DialogInterface;

class BackCancelListener implements DialogInterface.OnCancelListener
{
	final BuildingInformationActivity activity;
	
	BackCancelListener(BuildingInformationActivity parent)
	{
		super();
		
		this.activity = parent;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) 
	{
		activity.cancelRequests();
		activity.self.runOnUiThread(new FinishActivityRunnable(this));
	}
}
