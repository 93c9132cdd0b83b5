package com.alrirex.mapcreator.main;

import android.content.DialogInterface;

//Listener for world map dialog cancel
class WorldMapCancelListener implements DialogInterface.OnCancelListener
{
	final WorldMapActivity activity;
	
	WorldMapCancelListener(WorldMapActivity parent)
	{
		super();
		
		this.activity = parent;
	}

	@Override
	public void onCancel(DialogInterface dialog) 
	{
		// Cancelling the dialog, for example with back, also opens the venue explorer.
		activity.openVenueExplorer();
	}
}
