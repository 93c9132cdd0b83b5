/*
 * Handles a click on the delete-building dialog's layout area: it logs the dismissal and cancels
 * the dialog, so no deletion is requested.
 */
package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.view.View;

import com.alrirex.mapcreator.controller.Util;

class DeleteDialogClickListener implements View.OnClickListener
{
	final DeleteBuildingDialogRunnable parent;
	final Dialog dialog;
	
	DeleteDialogClickListener(DeleteBuildingDialogRunnable parent, Dialog dialog)
	{
		super();
		
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) 
	{
		Util.logDebug("BuildingInformationActivity", "Delete building dialog dismissed");
		dialog.cancel();
	}
}
