/*
 * Passes each touch on its view to the building screen's new floor plan row, so the row reacts as
 * if it had been touched itself.
 */
package com.alrirex.mapcreator.main;

import android.view.MotionEvent;
import android.view.View;

class NewFloorplanTouchListener implements View.OnTouchListener
{
	final BuildingInformationActivity activity;
	
	NewFloorplanTouchListener(BuildingInformationActivity parent)
	{
		super();
		
		this.activity = parent;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		// Forwards every touch to the new floor plan row. Its return value decides whether the event is consumed.
		return activity.newFloorplanLayout.onTouchEvent(event);
	}
}
