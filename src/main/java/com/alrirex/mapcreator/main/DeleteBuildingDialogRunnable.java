/*
 * Builds and shows the delete-building confirmation dialog for BuildingInformationActivity. The
 * dialog has no title bar and a transparent window background. Its delete button, cancel button
 * and delete_dialog layout area each get a listener that is given this runnable and the dialog.
 */
package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

class DeleteBuildingDialogRunnable implements Runnable
{
	final BuildingInformationActivity activity;
	
	DeleteBuildingDialogRunnable(BuildingInformationActivity parent)
	{
		super();
		
		this.activity = parent;
	}
	
	@Override
	public void run() 
	{
		final Dialog dialog = new Dialog(activity.self);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.building_information_delete_building_confirmation_dialog);
		
		Button deleteButton = (Button) dialog.findViewById(R.id.delete_button);
		deleteButton.setOnClickListener(new ConfirmDeleteBuildingClickListener(this, dialog));
		
		Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(new CancelDeleteClickListener(this, dialog));

		// A click on the layout area cancels the dialog through DeleteDialogClickListener, just as
		// the cancel button does.
		RelativeLayout dismissArea = (RelativeLayout) dialog.findViewById(R.id.delete_dialog);
		dismissArea.setOnClickListener(new DeleteDialogClickListener(this, dialog));
		
		// Being cancelable also lets the back key dismiss the dialog.
		dialog.setCancelable(true);
		dialog.show();
	}
	
}
