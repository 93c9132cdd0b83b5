/*
 * Creates a building at a coordinate passed in the launching Intent. onCreate reads the address,
 * latitude, longitude and user info extras, shows a hybrid map centred on that point with one
 * marker, and pre-fills the address field. The done button in the custom action bar calls
 * saveBuilding, which checks both fields, sets the saving flag, locks the fields and passes a
 * Building to the RestClient with a SaveCallback. onBuildingSaved then clears the flag and
 * dismisses the progress dialog. UI work is posted through runOnUiThread with small Runnable
 * classes.
 */
package com.alrirex.mapcreator.main;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alrirex.mapcreator.controller.AppFlags;
import com.alrirex.mapcreator.controller.RestClient;
import com.alrirex.mapcreator.controller.Util;
import com.alrirex.mapcreator.model.GeoPoint;
import com.alrirex.mapcreator.model.Building;
import com.alrirex.mapcreator.model.UserInfo;

public class NewBuildingActivity extends Activity {

	private UserInfo userInfo;
	/**
	 * Read from the Intent, with 0 when an extra is missing; saveBuilding copies them into the
	 * saved GeoPoint.
	 */
	double latitude, longitude;
	/**
	 * Assigned in onCreate; saveBuilding, showMessage, onBuildingSaved and onKeyDown post their
	 * Runnables through it.
	 */
	NewBuildingActivity activity = null;
	/**
	 * True from the start of a save until onBuildingSaved; while it is set, saveBuilding returns
	 * at once, so repeated taps on done send only one request.
	 */
	boolean saving = false;
	
	RestClient buildingController;
	Dialog progressDialog;

	private  GoogleMap map;
	
	EditText nameField;
	EditText addressField;

	Button doneButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		try{
			
			Util.logDebug("NewBuildingActivity", " -lifecycle- NewBuildingActivity.onCreate");
			super.onCreate(savedInstanceState);
			Util.setLayoutFactory(this);
			
		    Intent intent = getIntent();
		    // The address extra may be null; the address field then stays empty for the user to
		    // fill in.
		    final String address = intent.getStringExtra("com.alrirex.mapcreator.main.address");
		    latitude = intent.getDoubleExtra("com.alrirex.mapcreator.main.latitude", 0);
		    longitude = intent.getDoubleExtra("com.alrirex.mapcreator.main.longitude", 0);	
		    userInfo = (UserInfo) intent.getSerializableExtra("com.alrirex.mapcreator.main.userInfo");
			buildingController = new RestClient(userInfo, this);		    
						
			setContentView (R.layout.new_building);
			nameField = (EditText) findViewById(R.id.et_name);
			addressField = (EditText) findViewById(R.id.et_address);
			
			if(address != null){
				addressField.setText(address);
			}
			activity = this;	
			
			// The map fragment comes from the new_building layout, so this lookup has to follow
			// setContentView.
			map = ((MapFragment)getFragmentManager().findFragmentById(R.id.map)).getMap();
			map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			
			map.getUiSettings().setMapToolbarEnabled(false);
			map.getUiSettings().setZoomControlsEnabled(false);
			map.getUiSettings().setCompassEnabled(false);
			
			LatLng buildingPosition = new LatLng(latitude, longitude);
			Util.logDebug("NewBuildingActivity", "Building location: Lat: " + latitude + " Long: " + longitude);
			
			// Zoom is set first and the camera is then moved, both without animation, so the map
			// opens already at zoom 14 over the building.
			setZoom(14, false);
			moveCamera(buildingPosition, false);
			
	        Bitmap privateImage = BitmapFactory.decodeResource(getResources(), R.drawable.building_private);
	        Bitmap publicImage = BitmapFactory.decodeResource(getResources(), R.drawable.building_public);
	        Bitmap ownBuildingImage = BitmapFactory.decodeResource(getResources(), R.drawable.building_public_owned_by_user);
			
	        BitmapDescriptor privateDesc= BitmapDescriptorFactory.fromBitmap( privateImage );
	        BitmapDescriptor publicDesc= BitmapDescriptorFactory.fromBitmap( publicImage );
	        BitmapDescriptor ownBuildingDesc= BitmapDescriptorFactory.fromBitmap( ownBuildingImage );

			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.position(buildingPosition);		
			// The single marker at the building position uses the private-building image.
			markerOptions.icon(privateDesc);
			map.addMarker(markerOptions);

			// DISPLAY_SHOW_CUSTOM swaps the default title for new_building_actionbar; the done
			// button lives in that view, so it is looked up only after setCustomView.
			getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			getActionBar().setCustomView(R.layout.new_building_actionbar);
			doneButton = (Button)findViewById(R.id.done);
			
			doneButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					saveBuilding();
				}
			});

		} catch (Exception e) {
			Util.reportException(e, getApplicationContext());
		}
	}
	
	/**
	 * With animated false the camera jumps; otherwise it animates. Both this and moveCamera need
	 * map to be set by onCreate.
	 */
	public void setZoom(float zoom, boolean animated){
		if(!animated){
			map.moveCamera(CameraUpdateFactory.zoomTo(zoom));
		}else{
			map.animateCamera(CameraUpdateFactory.zoomTo(zoom));
		}
	}
	
	public void moveCamera(LatLng buildingLocation, boolean animated) {
		
		if(!animated){
			map.moveCamera(CameraUpdateFactory.newLatLng(buildingLocation));
		}else{
			map.animateCamera(CameraUpdateFactory.newLatLng(buildingLocation));
		}
    }

	@Override
	public void onDestroy() {
		try{

			Util.logDebug("NewBuildingActivity", " -lifecycle- NewBuildingActivity.onDestroy");
			super.onDestroy();
		} catch (Exception e) {
			Util.reportException(e, getApplicationContext());
		}
	}

	@Override
	protected void onRestart() {
		try{

			Util.logDebug("NewBuildingActivity", " -lifecycle- NewBuildingActivity.onRestart");
			super.onRestart();
		} catch (Exception e) {
			Util.reportException(e, getApplicationContext());
		}
	}

	@Override
	public void onStop() {
		Util.logDebug("NewBuildingActivity", " -lifecycle- NewBuildingActivity.onStop");
		super.onStop();
	}

	@Override
	public void onPause() {
		try {

			Util.logDebug("NewBuildingActivity", " -lifecycle- NewBuildingActivity.onPause");

			super.onPause();
		} catch (Exception e) {
			Util.reportException(e, getApplicationContext());
		}
	}

	@Override
	public void onResume() {
		Util.logDebug("NewBuildingActivity", " -lifecycle- NewBuildingActivity.onResume");
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Only the back key is consumed: closing is posted as CloseActivityRunnable and true is
		// returned. Every other key returns false.
		boolean handled = false;
		try{
			
			Util.logDebug("NewBuildingActivity", "onKeyDown():" + event.toString());
			Util.logDebug("NewBuildingActivity", "onKeyDown():  keyCode = " + keyCode);
			Util.logDebug("NewBuildingActivity", "onKeyDown():  KeyEvent.KEYCODE_VOLUME_DOWN =  " + KeyEvent.KEYCODE_VOLUME_DOWN);
			Util.logDebug("NewBuildingActivity", "onKeyDown():  KeyEvent.KEYCODE_VOLUME_UP =  " + KeyEvent.KEYCODE_VOLUME_UP);
	
			if(keyCode == KeyEvent.KEYCODE_BACK){
				Util.logDebug("NewBuildingActivity", "onKeyDown(): keyCode == KeyEvent.KEYCODE_BACK: closing NewBuildingActivity");

				activity.runOnUiThread(new CloseActivityRunnable(this));
				handled = true;
			}
		} catch (Exception e) {
			if (AppFlags.debugEnabled) e.printStackTrace();
			Util.reportException(e, getApplicationContext());
		}
		return handled;
    }
	
	public void saveBuilding() {
			
		// Ignores taps while a save is still pending.
		if(saving) {	return;	}
		
	    final String buildingName = nameField.getText().toString();
	    
	    final String address = addressField.getText().toString();
	    
	    // An empty name or address, for example a name of "", posts ValidationErrorRunnable and
	    // returns before any state changes, so the fields stay editable.
	    if (buildingName == null || address == null || 
	    	buildingName.length() < 1 || address.length() < 1) {

			runOnUiThread(new ValidationErrorRunnable(this));
			return;
	    }
			
		// A progress dialog still showing is dismissed before SaveStartedRunnable runs.
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}

	    activity.runOnUiThread(new SaveStartedRunnable(this));

		// The flag is set and both fields are disabled before the request goes out, so the values
		// cannot change while it is pending.
		saving = true;
		nameField.setEnabled(false);
		addressField.setEnabled(false);

	    // The Building holds the typed name and address and the Intent coordinates; the same
	    // object is handed to SaveCallback.
	    GeoPoint geoPoint = new GeoPoint(latitude, longitude);			    
	    Building building = new Building();
		building.setName(buildingName);
		building.setAddress(address);
		building.setLocation(geoPoint);

		buildingController.createBuilding(building, new SaveCallback(this, building));


	}// end saveBuilding
	
	/**
	 * Posts an untitled message to the UI thread, so it may be called from any thread.
	 */
	public void showMessage(String message){
		activity.runOnUiThread(new ShowUntitledMessageRunnable(this, message));
	}

	/**
	 * Clears saving before the success step runs; progressDialog is dismissed here directly, not
	 * through runOnUiThread.
	 */
	public void onBuildingSaved(Building building) {
	    
		saving = false;
		progressDialog.dismiss();
		activity.runOnUiThread(new SaveSuccessRunnable(this, building));
	}


	/**
	 * Returns true without adding items, so the menu stays empty; onOptionsItemSelected reports
	 * every item as handled.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}

	/**
	 * Each call returns a new ResourcesWrapper around the platform resources, including the
	 * decodeResource calls in onCreate.
	 */
	@Override
	public Resources getResources() {
		// every resource lookup goes through the ResourcesWrapper
		return new ResourcesWrapper(this, super.getResources());
	}
}
