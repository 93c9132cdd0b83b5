/*
 * Shows a simple dialog with the given message and an OK answer for WorldMapActivity, and keeps
 * the returned dialog in messageDialog so the activity can reach it later.
 */
package com.alrirex.mapcreator.main;

import com.alrirex.mapcreator.controller.Util;

class ShowMessageDialogRunnable implements Runnable
{
	final WorldMapActivity activity;
	final String message;
	
	ShowMessageDialogRunnable(WorldMapActivity parent, String message)
	{
		super();
		
		this.activity = parent;
		this.message = message;
	}
	
	@Override
	public void run() 
	{
		activity.messageDialog = Util.showSimpleDialog(activity.selfActivity, null, message, activity.getResources().getString(R.string.dialog_answer_ok), true);
	}
}
