/*
 * Confirm button of the delete dialog built by DeleteBuildingDialogRunnable: it logs the click,
 * asks the outer activity to delete the building, then closes the dialog.
 */
package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.view.View;

import com.alrirex.mapcreator.controller.Util;

class ConfirmDeleteBuildingClickListener implements View.OnClickListener
{
	/**
	 * The activity is reached through parent.activity.
	 */
	final DeleteBuildingDialogRunnable parent;
	final Dialog dialog;
	
	ConfirmDeleteBuildingClickListener(DeleteBuildingDialogRunnable parent, Dialog dialog)
	{
		super();
		
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) 
	{
		Util.logDebug("BuildingInformationActivity", "Delete building button clicked");
		// The dialog is cancelled once deleteBuilding returns, without waiting for any result.
		parent.activity.deleteBuilding();
		dialog.cancel();
	}
}
