package com.alrirex.mapcreator.main;

import android.view.View;

/**
 * Button handler that leaves the world map for the venue explorer.
 */
class WorldMapButtonClickListener implements View.OnClickListener
{
	final WorldMapActivity activity;
	
	WorldMapButtonClickListener(WorldMapActivity parent)
	{
		super();
		
		this.activity = parent;
	}

	@Override
	public void onClick(View v) 
	{
		activity.openVenueExplorer();
	}
}
