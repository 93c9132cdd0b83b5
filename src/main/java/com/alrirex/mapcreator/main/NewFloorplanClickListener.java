/*
 * Routes a click on the new floor plan control to the building screen's addFloorplan; the screen
 * is the only state it holds.
 */
package com.alrirex.mapcreator.main;

import android.view.View;

class NewFloorplanClickListener implements View.OnClickListener
{
	final BuildingInformationActivity activity;
	
	NewFloorplanClickListener(BuildingInformationActivity parent)
	{
		super();
		
		this.activity = parent;
	}
	
	@Override
	public void onClick(View v) 
	{
		// Opens the add-floorplan dialog. The click carries no data.
		activity.addFloorplan();
	}
}
