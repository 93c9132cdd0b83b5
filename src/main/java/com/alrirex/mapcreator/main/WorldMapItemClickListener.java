package com.alrirex.mapcreator.main;

import android.view.View;
import android.widget.AdapterView;

import com.alrirex.mapcreator.model.Floor;

//Click listener for floor selector list
class WorldMapItemClickListener implements AdapterView.OnItemClickListener
{
	/**
	 * Both fields are read from the activity. selectedFloorplan must be set before currentLevel,
	 * which is taken from it. position indexes floorplans directly.
	 */
	final WorldMapActivity activity;
	
	WorldMapItemClickListener(WorldMapActivity parent)
	{
		super();
		
		this.activity = parent;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) 
	{	
		/*
		 * Called when floor in the list is clicked. Sets the selected floor and
		 * the current level to the level of the selected floor.
		 */
		activity.selectedFloorplan = (Floor) activity.floorplans.get(position);
		activity.currentLevel = activity.selectedFloorplan.getLevel();
		
		// The chosen floor is shown before the list dialog is cancelled.
		activity.showSelectedFloorplan();
		activity.floorplanListDialog.cancel();
	}
}
