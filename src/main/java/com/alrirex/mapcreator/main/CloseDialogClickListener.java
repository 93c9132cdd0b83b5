package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.view.View;

class CloseDialogClickListener implements android.view.View.OnClickListener
{
	final WorldMapActivity activity;
	final Dialog dialog;
	
	CloseDialogClickListener(WorldMapActivity parent, Dialog dialog)
	{
		super();
		
		this.activity = parent;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) 
	{	
		/*
		 * Called when user clicks on close button in the popup.
		 * Dismiss the popup and close the activity.
		 */
		activity.finish();
	    // The activity is finished first. The dialog is then cancelled so it does not outlive the
	    // activity's window.
	    dialog.cancel();
	}
}
