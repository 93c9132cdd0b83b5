package com.alrirex.mapcreator.main;

import android.view.MotionEvent;
import android.view.View;

class BuildingPanTouchListener implements View.OnTouchListener
{
	final BuildingInformationActivity activity;
	
	BuildingPanTouchListener(BuildingInformationActivity parent)
	{
		super();
		
		this.activity = parent;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		// Also forwards to the new floor plan row, so touches on this view reach it as well.
		return activity.newFloorplanLayout.onTouchEvent(event); 
	}
}
