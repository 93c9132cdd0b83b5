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
		// Also forwards to mapView, so touches on this view reach the map as well.
		return activity.mapView.onTouchEvent(event); 
	}
}
