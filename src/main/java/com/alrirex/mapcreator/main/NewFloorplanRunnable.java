/*
 * Builds and shows the dialog for adding a floor plan. The name field starts with the given name,
 * and the floor label shows activity.newLevelNum. The field and label views are stored back on the
 * activity, so other listeners and the result handling can read them later. The floor button and
 * camera button get listeners that take this runnable as their holder. Choosing an image saves the
 * typed name first, then opens the gallery picker.
 */
package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Shows the add-floor-plan dialog: the plan's name, its floor number, and a photo or an image
 * from the gallery. Both images come back to the building screen under request code 1.
 */
class NewFloorplanRunnable extends BuildingInformationHolder implements Runnable {
	final String name;

	NewFloorplanRunnable(BuildingInformationActivity activity, String name) {
		super(activity);
		this.name = name;
	}

	@Override
	public void run() {
		final Dialog dialog = new Dialog(activity.self);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background hides the default dialog frame, so only the layout's own
		// background shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.building_information_new_floorplan_dialog);

		activity.nameField = (EditText) dialog.findViewById(R.id.et_floorplan_name);
		activity.nameField.setText(name);
		activity.floorLabel = (TextView) dialog.findViewById(R.id.tv_floor);
		activity.floorLabel.setText("FLOOR " + activity.newLevelNum);

		((Button) dialog.findViewById(R.id.button_floor_up)).setOnClickListener(new FloorIncrementListener(this));
		((Button) dialog.findViewById(R.id.button_take_picture)).setOnClickListener(new TakePictureClickListener(this));
		((Button) dialog.findViewById(R.id.button_choose_image)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name is read at click time, before leaving for the gallery, so edits made
				// after the dialog opened are kept for the result.
				activity.floorplanName = activity.nameField.getText().toString();
				activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
			}
		});

		// Kept so the placement result can close it and so showMessage cancels it.
		activity.dialog = dialog;
		dialog.show();
	}
}
