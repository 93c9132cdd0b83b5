/*
 * Receives the result of a floorplan delete request for BuildingInformationActivity. Both outcomes
 * dismiss the activity's progress dialog. Success changes the local list, while failure leaves it
 * as it was and shows a delete-failed title and message.
 */
package com.alrirex.mapcreator.main;

import com.alrirex.mapcreator.controller.CompletionListener;
import com.alrirex.mapcreator.controller.Util;

class FloorplanDeleteCallback implements CompletionListener
{
	final BuildingInformationActivity activity;
	
	FloorplanDeleteCallback(BuildingInformationActivity parent)
	{
		super();
		
		this.activity = parent;
	}
	
	@Override
	public void onComplete() 
	{
		Util.logDebug("BuildingInformationActivity", "floorplan deleted");
		activity.progressDialog.dismiss();
		// selectedFloorplan leaves the local list only after the delete completes. refreshFloorplanList then
		// redraws.
		activity.floorplans.remove(activity.selectedFloorplan);
		activity.refreshFloorplanList();
	}
	
	@Override
	public void onError(int statusCode, String message) 
	{
		Util.logDebug("BuildingInformationActivity", "floorplan not deleted, message = " + message);
		// Dismissing here as well keeps the spinner from staying up after a failed delete.
		activity.progressDialog.dismiss();
		activity.showMessage(activity.getString(R.string.dialog_title_building_info_delete_floorplan_failed), activity.getString(R.string.dialog_message_building_info_delete_floorplan_failed));
	}
}
