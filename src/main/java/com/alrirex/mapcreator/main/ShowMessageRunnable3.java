package com.alrirex.mapcreator.main;

import com.alrirex.mapcreator.controller.Util;

class ShowMessageRunnable3 implements Runnable
{
	final BuildingInformationActivity activity;
	final String title;
	final String message;
	
	ShowMessageRunnable3(BuildingInformationActivity parent, String title, String message)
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
