/*
 * Opens the camera to take a floorplan picture for BuildingInformationActivity. It saves the typed
 * name, then creates a new image entry in the external media store titled with the current time.
 * That entry's URI goes into the static imageFileUri and is passed as the camera output. The
 * camera activity is started for a result with request code 1.
 */
package com.alrirex.mapcreator.main;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.alrirex.mapcreator.controller.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

class TakePictureClickListener implements View.OnClickListener
{
	final BuildingInformationHolder holder;
	
	TakePictureClickListener(BuildingInformationHolder parent)
	{
		super();
		
		this.holder = parent;
	}
	
	@Override
	public void onClick(View v) 
	{	
		// The typed name is kept in floorplanName before the camera activity starts.
		holder.activity.floorplanName = holder.activity.nameField.getText().toString();
		Util.logDebug("BuildingInformationActivity", "Take picture button clicked, starting camera activity");
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The pattern gives the capture time to the second, so the title reads IMG_, the date
		// digits, an underscore, the time digits, then .jpg.
		String imageName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, "IMG_" + imageName + ".jpg");
		
		// imageFileUri is a static field, shared by every instance of the activity rather than
		// held by this one.
		BuildingInformationActivity.imageFileUri = holder.activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Util.logDebug("BuildingInformationActivity", "createAddFloorplanDialog()(): take image button clicked, getImageFileUri = " + BuildingInformationActivity.imageFileUri);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, BuildingInformationActivity.imageFileUri);
		holder.activity.startActivityForResult(cameraIntent, 1);
	}
}
