/*
 * Handles the cancel button of the delete-building confirmation dialog: it logs the click and
 * cancels the dialog it was given, so nothing is deleted here.
 */
package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.view.View;

import com.alrirex.mapcreator.controller.Util;

class CancelDeleteClickListener implements View.OnClickListener
{
	final DeleteBuildingDialogRunnable parent;
	final Dialog dialog;
	
	CancelDeleteClickListener(DeleteBuildingDialogRunnable parent, Dialog dialog)
	{
		super();
		
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) 
	{
		Util.logDebug("BuildingInformationActivity", "Cancel building deletion button clicked");
		dialog.cancel();
	}
}
