/*
 * Shows a titled message with an Ok button for BuildingInformationActivity when run, with the
 * activity's self reference as the dialog's context.
 */
package com.alrirex.mapcreator.main;

import com.alrirex.mapcreator.controller.Util;

class ShowTitledMessageRunnable implements Runnable
{
	final BuildingInformationActivity activity;
	final String title;
	final String message;
	
	ShowTitledMessageRunnable(BuildingInformationActivity parent, String title, String message)
	{
		super();
		
		this.activity = parent;
		this.title = title;
		this.message = message;
	}
	
	@Override
	public void run() 
	{
		// The returned dialog is not kept, so this runnable holds no handle to close it later.
		Util.showSimpleDialog(activity.self, title, message, "Ok", true);
	}
}
