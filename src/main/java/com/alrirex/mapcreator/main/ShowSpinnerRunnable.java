/*
 * Shows an indeterminate, non-cancelable progress dialog with the spinner layout and stores it in
 * progressDialog, the field the delete callbacks later dismiss.
 */
package com.alrirex.mapcreator.main;

import android.app.ProgressDialog;

class ShowSpinnerRunnable implements Runnable
{
	final BuildingInformationActivity activity;
	
	ShowSpinnerRunnable(BuildingInformationActivity parent)
	{
		super();
		
		this.activity = parent;
	}
	
	@Override
	public void run() 
	{
		activity.progressDialog = ProgressDialog.show(activity.self, null, null, true, false);
		activity.progressDialog.setContentView(R.layout.ida_spinner_dialog);
	}
}
