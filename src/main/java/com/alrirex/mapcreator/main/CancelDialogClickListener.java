package com.alrirex.mapcreator.main;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener
{
	final WorldMapActivity activity;
	
	CancelDialogClickListener(WorldMapActivity parent)
	{
		super();
		
		this.activity = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// Only cancels, which runs the dialog's cancel listener if one is set.
		dialog.cancel();	
	}
}
