/*
 * Shows the buildingfilter_zero_buildings string as a long toast through the activity held by its
 * BuildingFilterListener.
 */
package com.alrirex.mapcreator.main;

import android.widget.Toast;

class ZeroBuildingsRunnable implements Runnable
{
	final BuildingFilterListener holder;
	
	ZeroBuildingsRunnable(BuildingFilterListener parent)
	{
		super();
		
		this.holder = parent;
	}
	
	@Override
	public void run() 
	{
		holder.activity.showToastMessage(holder.activity.getString(R.string.buildingfilter_zero_buildings), Toast.LENGTH_LONG);
	}
}
