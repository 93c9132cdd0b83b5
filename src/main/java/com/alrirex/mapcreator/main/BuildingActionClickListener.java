/*
 * Forwards any click on its view to BuildingInformationActivity, which then shows the
 * delete-building dialog; the listener itself holds no other state.
 */
package com.alrirex.mapcreator.main;

import android.view.View;

class BuildingActionClickListener implements View.OnClickListener
{
	final BuildingInformationActivity activity;
	
	BuildingActionClickListener(BuildingInformationActivity parent)
	{
		super();
		
		this.activity = parent;
	}
	
	@Override
	public void onClick(View v) 
	{
		activity.showDeleteBuildingDialog();
	}
}
