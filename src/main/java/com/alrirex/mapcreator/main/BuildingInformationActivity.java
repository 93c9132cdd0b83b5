/*
 * Shows one building passed in through the intent: fills its name and address fields, centres a
 * hybrid Google map on its location with a marker, and lists its floor plans sorted by
 * FloorplanComparator. The floor plans come from the intent, start empty for a new building, or
 * are fetched through RestClient: getLevels fills levels, then loadNextLevel requests the floor
 * plans of levels[levelIndex] until levelIndex reaches levelCount. Every pending HttpRequestTask
 * is kept in requestTasks so cancelRequests can stop it. Adding a floor plan picks the next level
 * number and then runs through request code 1 (image chosen) and request code 2 (placement
 * finished), which reloads the list. Most UI changes are posted through runOnUiThread using small
 * Runnable classes that get this activity.
 */
package com.alrirex.mapcreator.main;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alrirex.mapcreator.controller.AppFlags;
import com.alrirex.mapcreator.controller.HttpRequestTask;
import com.alrirex.mapcreator.controller.RestClient;
import com.alrirex.mapcreator.controller.Util;
import com.alrirex.mapcreator.model.Floor;
import com.alrirex.mapcreator.model.Level;
import com.alrirex.mapcreator.model.Building;
import com.alrirex.mapcreator.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BuildingInformationActivity extends Activity {
    
    /**
     * Applied to both the X and Y scale of newFloorplanButton in onCreate.
     */
    private final float buttonScale = 0.8f;
    
    private Building building;
    private UserInfo userInfo;
    
    LinearLayout deleteBuildingLayout;
    
    private EditText nameEditText;
    private EditText addressEditText;
    
    /**
     * Subtracted from the touch Y in dispatchTouchEvent; it stays 0 until the end of onCreate, or
     * if the platform dimension is not found.
     */
    private int statusBarHeight = 0;
    
    RestClient restClient;
    
    /**
     * HttpRequestTask objects still in flight; it is emptied when loading ends, when a new load
     * starts, or by cancelRequests.
     */
    ArrayList requestTasks;
    
    private GoogleMap map;
    
    // UI elements
    TextView listTitle;
    TextView floorLabel;
    ListView floorplanListView;
    LinearLayout newFloorplanLayout;
    
    Button newFloorplanButton;
    /**
     * While true, dispatchTouchEvent intercepts touches to hide newFloorplanButton.
     */
    boolean floorplanButtonVisible = false;
    
    LinearLayout editTextLayout;
    EditText nameField;
    Button editDoneButton;
    
    /**
     * Only changed through setEditMode, which posts a UI update only when the value actually
     * changes.
     */
    boolean editMode = false;
    
    // Floorplan information
    List floorplans;
    /**
     * Display rows rebuilt from floorplans by refreshFloorplanList; the adapter is built on this
     * same list, so it is cleared and refilled in place rather than replaced.
     */
    ArrayList floorplanRows;
    /**
     * Read by deleteLevel and deleteFloorplan, so it must be set before either runs.
     */
    Floor selectedFloorplan;
    
    // Request loading
    boolean loading = false;
    
    /**
     * Levels filled by getLevels; loading finishes once levelIndex is not below levelCount.
     */
    int levelCount;
    int levelIndex;
    List levels;
    
    FloorplanArrayAdapter adapter;
    
    boolean deleteConfirmationShown = false;
    Button confirmDeleteButton;
    
    int removeButtonWidth = 0;
    
    /**
     * Set to this in onCreate and used to post runnables and start activities.
     */
    BuildingInformationActivity self = null;
 
    // static elements
    static Uri imageFileUri;
    
    /**
     * Cancelled in showMessage and after a successful placement result (request code 2).
     */
    Dialog dialog;
    ProgressDialog progressDialog;
    
    /**
     * Computed by addFloorplan and read in onActivityResult to find or create the level for the
     * new floor plan.
     */
    int newLevelNum;
    /**
     * Passed unchanged to FloorplanPlacementActivity as the floorplanName extra.
     */
    String floorplanName;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is logged and reported, and the activity finishes instead of
        // showing a partly built screen.
        try {
            Util.logDebug( "BuildingInformationActivity", " -lifecycle- BuildingInformationActivity.onCreate");
           
            super.onCreate(savedInstanceState);
            
            Util.setLayoutFactory(this);
            
            // building must be present in the intent; its address, name and location are read
            // without a further check.
            building = (Building)getIntent().getSerializableExtra("com.alrirex.mapcreator.main.currentBuilding");  
            userInfo = (UserInfo)getIntent().getSerializableExtra("com.alrirex.mapcreator.main.userInfo");
            boolean buildingIsNew = getIntent().getBooleanExtra("com.alrirex.mapcreator.main.buildingIsNew", false);
            boolean openEditMode = getIntent().getBooleanExtra("com.alrirex.mapcreator.main.openInEditMode", false);
            String address = building.getAddress();
            // The client is built from the intent's userInfo, so every request in this activity
            // runs for that user.
            restClient = new RestClient(userInfo, this);
            requestTasks = new ArrayList();
            
            setContentView(R.layout.building_information);
            
            newFloorplanLayout = (LinearLayout)findViewById(R.id.layout_new_floorplan);
            nameEditText = (EditText)findViewById(R.id.et_name);
            if (building.getName() != null) {
                nameEditText.setText(building.getName());
            }
            addressEditText = (EditText)findViewById(R.id.et_address);
            if (address != null) {
                addressEditText.setText(address);
            }
            
            
            ActionBar actionBar = getActionBar();
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            
            actionBar.setCustomView(R.layout.building_information_actionbar);
            Drawable actionbarBackground = getResources().getDrawable(R.drawable.actionbar_building_information_bg_drawable);
            actionBar.setSplitBackgroundDrawable(actionbarBackground);
            
            TextView nameTextView =  (TextView)findViewById(R.id.floorplan_name);
            nameTextView.setText(building.getName().toUpperCase());
            
            editDoneButton = (Button)findViewById(R.id.edit_done);
            editDoneButton.setOnClickListener(new BuildingInfoToggleListener(this));
            
            self = this;
            
            // The map must be ready here, because the zoom, centre and marker steps below use it
            // right away.
            map = ((MapFragment)getFragmentManager().findFragmentById(R.id.map)).getMap();
            
            map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            map.getUiSettings().setMapToolbarEnabled(false);
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setCompassEnabled(false);
            
            LatLng point = new LatLng(building.getLocation().getLatitude(), building.getLocation().getLongitude());
           
            // Zoom and centre are applied without animation, so the map opens already at level 14
            // over the building.
            setZoom(14, false);
            setCenter(point, false);

            // Add a marker for the building
            Bitmap markerIconBitmapPrivate = BitmapFactory.decodeResource(getResources(), R.drawable.building_private);
            Bitmap markerIconBitmapPublic = BitmapFactory.decodeResource(getResources(), R.drawable.building_public);
            Bitmap markerIconBitmapPublicOwned = BitmapFactory.decodeResource(getResources(), R.drawable.building_public_owned_by_user);
            BitmapDescriptor markerIconPrivate = BitmapDescriptorFactory.fromBitmap(markerIconBitmapPrivate);
            BitmapDescriptor markerIconPublic = BitmapDescriptorFactory.fromBitmap(markerIconBitmapPublic);
            BitmapDescriptor markerIconPublicOwned = BitmapDescriptorFactory.fromBitmap(markerIconBitmapPublicOwned);
            MarkerOptions marker = new MarkerOptions();
            marker.position(point);
            // isPrivate takes precedence over createdByUser when choosing the marker icon.
            if (building.isPrivate()) {
                marker.icon(markerIconPrivate);    // private building
            } else if (building.createdByUser) {
                marker.icon(markerIconPublicOwned);       // owned by user
            } else {
                marker.icon(markerIconPublic);     // public building
            }
            map.addMarker(marker);
            
            listTitle = (TextView)findViewById(R.id.listview_title);
            
            // Created before the adapter so the adapter and refreshFloorplanList share the same
            // list.
            floorplanRows = new ArrayList();
            
            editTextLayout = (LinearLayout)findViewById(R.id.layout_edit_text);
            deleteBuildingLayout = (LinearLayout)findViewById(R.id.layout_delete_building);
            Button deleteBuildingButton = (Button)findViewById(R.id.button_delete_building);
            deleteBuildingButton.setOnClickListener(new BuildingActionClickListener(this));
            editTextLayout.setVisibility(View.GONE);
            
            floorplanListView = (ListView)findViewById(R.id.lv_floorplans);
            
            Button addFloorplanButton = (Button)findViewById(R.id.button_new_floorplan);
            // The text button and the image button get the same kind of touch listener, so either
            // one starts adding a floor plan.
            addFloorplanButton.setOnTouchListener(new NewFloorplanTouchListener(this));
            
            newFloorplanButton = (Button)findViewById(R.id.button_new_floorplan_image);
            newFloorplanButton.setScaleX(buttonScale);
            newFloorplanButton.setScaleY(buttonScale);
            newFloorplanButton.setOnTouchListener(new NewFloorplanTouchListener(this));
            
            newFloorplanLayout.setOnClickListener(new NewFloorplanClickListener(this));
            
            TextView listViewTitle = (TextView)findViewById(R.id.listview_title);
            listViewTitle.setText("FLOOR PLANS");        
            
            floorplanListView.setOnItemClickListener(new BuildingItemClickListener(this));
            
            adapter = new FloorplanArrayAdapter(this, self, floorplanRows);
            
            // The adapter is attached in a posted runnable rather than directly.
            self.runOnUiThread(new SetAdapterRunnable(this));
            
            // set the floorplanlistView fading edge missing
            floorplanListView.setVerticalFadingEdgeEnabled(false);
            
            // editMode starts false, so passing false does nothing and only true posts
            // UpdateEditModeTask.
            setEditMode(openEditMode);
            
            // keep the soft keyboard hidden
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            
            // Floor plans passed in the intent are listed without a network request; a new
            // building starts with an empty list; otherwise they are fetched from the server.
            if (getIntent().hasExtra("com.alrirex.mapcreator.main.floorplans")) {
                floorplans = (ArrayList)getIntent().getSerializableExtra("com.alrirex.mapcreator.main.floorplans");
                for (int i = 0; i < floorplans.size(); ++i) {
                    Util.logDebug("BuildingInformationActivity", "BuildingInformationActivity.onCreate(): got floor plan with id = " + ((Floor)floorplans.get(i)).getLevel().getId());
                }
                refreshFloorplanList();
            } else {
                if (buildingIsNew) {
                    floorplans = new ArrayList();
                } else {
                    loadFloorplans();
                }
            }
            
            statusBarHeight = getStatusBarHeight();
        } catch (Exception ex) {
            Util.logException(ex);
            Util.reportException(ex, getApplicationContext());
            finish();
        }
    }

    /**
     * One step of the level-by-level fetch. For example, with levelCount 3 it issues one request
     * for each index 0, 1 and 2, and at index 3 it clears the tasks, ends loading, dismisses the
     * progress dialog and rebuilds the rows.
     */
    public void loadNextLevel() {
        if (levelIndex >= levelCount) {
            // finished !
            requestTasks.clear();
            loading = false;
            if (progressDialog != null)
                progressDialog.dismiss();
            // update the listView
            refreshFloorplanList();
            return;
        }
        
        Level level = (Level)levels.get(levelIndex);
        
        // A fresh list for each level that the request fills; the callback gets that list and the
        // level so the results can be tied to their level.
        final ArrayList levelFloorplans = new ArrayList();
        FetchFloorplansCallback callback = new FetchFloorplansCallback(this, levelFloorplans, level);
        HttpRequestTask task = restClient.getFloorplans(level, levelFloorplans, callback);
        requestTasks.add(task); // keep the task so it can be canceled
    }
    
    /**
     * Cancels every tracked task, then forgets them, hides the progress dialog and marks loading
     * as over; onDestroy relies on this so that no request outlives the screen.
     */
    final void cancelRequests() {
        Iterator itr = requestTasks.iterator();
        while (itr.hasNext()) {
            HttpRequestTask task = (HttpRequestTask)itr.next();
            task.cancel();
        }
        requestTasks.clear();
        
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        
        loading = false;
    }
    
    /**
     * Sorts floorplans before the null check, so callers set floorplans first. Each row gets the
     * floor plan name and a label built from its level number, e.g. level 2 gives "FLOOR 2"; the
     * adapter is then told of the change on the UI thread.
     */
    final void refreshFloorplanList() {
        Collections.sort(floorplans, new FloorplanComparator(this));
        floorplanRows.clear();
        if (floorplans != null && floorplans.size() > 0) {
            for (Iterator itr = floorplans.iterator(); itr.hasNext();) {
                Floor floorplan = (Floor)itr.next();
                floorplanRows.add(new FloorplanRow(this, floorplan.getName(), "FLOOR " + floorplan.getLevel().getLevelNum()));
            }
        }
        runOnUiThread(new NotifyDataChangedRunnable(this));
    }
    
    /**
     * Starts a full reload: shows the progress dialog, drops old task references, resets
     * levelIndex, and empties floorplans and levels (reusing existing lists) before asking the
     * server for the building's levels.
     */
    private void loadFloorplans() {
        Util.logDebug( "BuildingInformationActivity", "updateFloorplanList() called");

        showProgressDialog();

        requestTasks.clear();
        
        loading = true;
        levelIndex = 0;
        if (floorplans == null) {
            floorplans = new ArrayList();
        } else {
            floorplans.clear();
        }
        if (levels == null) {
            levels = new ArrayList();
        } else {
            levels.clear();
        }
        
        // getLevels fills levels, and LevelLoadCallback handles the response; the task is tracked
        // so the reload can be cancelled.
        HttpRequestTask task = restClient.getLevels(building, levels, new LevelLoadCallback(this));
        
        requestTasks.add(task); // keep the task so it can be canceled
    }

    /**
     * moveCamera jumps at once, while animateCamera moves smoothly to the new zoom.
     */
    public void setZoom(float zoom, boolean animate) {
        if (!animate) {
            map.moveCamera(CameraUpdateFactory.zoomTo(zoom));
        } else {
            map.animateCamera(CameraUpdateFactory.zoomTo(zoom));
        }
    }
    
    /**
     * Same split as setZoom: an immediate jump or an animated pan to the new centre.
     */
    public void setCenter(LatLng center, boolean animate) {
        if (!animate) {
            map.moveCamera(CameraUpdateFactory.newLatLng(center));
        } else {
            map.animateCamera(CameraUpdateFactory.newLatLng(center));
        } 
    }
    
    @Override
    public void onDestroy() {
        try {
            Util.logDebug( "BuildingInformationActivity", " -lifecycle- BuildingInformationActivity.onDestroy");
            super.onDestroy();
            // Stops pending requests and hides the progress dialog once the activity is gone.
            cancelRequests();
        } catch(Exception ex) {
            Util.reportException(ex, getApplicationContext());
        }
    }

    @Override
    protected void onRestart() {
        try {
            Util.logDebug( "BuildingInformationActivity", " -lifecycle- BuildingInformationActivity.onRestart");
            super.onRestart();
        } catch(Exception ex) {
            Util.reportException(ex, getApplicationContext());
        }
    }

    @Override
    public void onStop() {
        Util.logDebug( "BuildingInformationActivity", " -lifecycle- BuildingInformationActivity.onStop");
        
        super.onStop();
    }

    @Override
    public void onPause() {
        try {
            Util.logDebug( "BuildingInformationActivity", " -lifecycle- BuildingInformationActivity.onPause");
            super.onPause();
        } catch(Exception ex) {
            Util.reportException(ex, getApplicationContext());
        }
    }

    @Override
    public void onResume() {
        Util.logDebug( "BuildingInformationActivity", " -lifecycle- BuildingInformationActivity.onResume");
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        try {
            Util.logDebug("BuildingInformationActivity", "onKeyDown():" + event.toString());
            Util.logDebug("BuildingInformationActivity", "onKeyDown():  keyCode = " + keyCode);
            Util.logDebug("BuildingInformationActivity", "onKeyDown():  KeyEvent.KEYCODE_VOLUME_DOWN =  " + KeyEvent.KEYCODE_VOLUME_DOWN);
            Util.logDebug("BuildingInformationActivity", "onKeyDown():  KeyEvent.KEYCODE_VOLUME_UP =  " + KeyEvent.KEYCODE_VOLUME_UP);
            
            // Back first leaves edit mode; only a second Back, outside edit mode, posts the
            // runnable that finishes the activity. Both cases return true so the default Back
            // handling does not also run, while every other key returns false.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (editMode) {
                    Util.logDebug( "BuildingInformationActivity", "onKeyDown(): keyCode == KeyEvent.KEYCODE_BACK: closing editMode");
                    setEditMode(false);
                
                } else {
                    // finish the activity
                    Util.logDebug( "BuildingInformationActivity", "onKeyDown(): keyCode == KeyEvent.KEYCODE_BACK: closing BuildingInformationActivity");
                    
                    self.runOnUiThread(new FinishBuildingInfoRunnable(this));
                }
                handled = true;
            }
        } catch (Exception ex) {
            if (AppFlags.debugEnabled) {
                ex.printStackTrace();
            }
            Util.reportException(ex, getApplicationContext());
        }

        return handled;
    }
    
    /**
     * Calling with the current value is a no-op, so repeated calls do not post duplicate UI
     * updates.
     */
    void setEditMode(boolean value) {
        if (value != editMode) {
            editMode = value;
            
            runOnUiThread(new UpdateEditModeTask(this));
        }
    }
    
    /**
     * No menu items are added, yet true is returned so the menu counts as created.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {            
        return true;
    }
    
    /**
     * Every item counts as handled without any action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return true;
    }
    
    /**
     * Shows the spinner and then asks the server to delete the building; BuildingDeleteCallback
     * handles the response.
     */
    final void deleteBuilding() {
        Util.logDebug("BuildingInformationActivity", "onOptionsItemSelected(): R.id.menu_delete_button clicked");
        
        showSpinner();
    
        restClient.deleteBuilding(building, new BuildingDeleteCallback(this));
    }
    
    
    /**
     * While newFloorplanButton is visible, the touch Y is shifted up by the status bar height
     * before testing editDoneButton's hit rect; for example, with a height of 48 a touch at y 100
     * is tested at 52. A touch inside that rect hides the button and is dispatched normally. A
     * finger lift anywhere else hides the button and hands the event straight to
     * newFloorplanButton, with handled left true so the normal dispatch never sees it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = true;
        
        if (floorplanButtonVisible) {
            Rect editDoneButtonBounds = new Rect();
            editDoneButton.getHitRect(editDoneButtonBounds);
            
            int editDoneTouchX = (int)ev.getX();
            int editDoneTouchY = (int)ev.getY() - statusBarHeight;
            
            if (editDoneButtonBounds.contains(editDoneTouchX, editDoneTouchY)) {
                // hide newFloorplanButton and feed event to superclass
                newFloorplanButton.setVisibility(View.GONE);
                floorplanButtonVisible = false;
                handled = super.dispatchTouchEvent(ev);
            
            } else if (ev.getAction() == MotionEvent.ACTION_POINTER_UP || ev.getAction() == MotionEvent.ACTION_UP) {
                // hide newFloorplanButton and pass the event to it
                newFloorplanButton.setVisibility(View.GONE);
                floorplanButtonVisible = false;
                newFloorplanButton.onTouchEvent(ev);
            
            } else {
                // no buttons have been touched and the finger is still on the screen
                handled = super.dispatchTouchEvent(ev);
            }
        
        } else {
            // pass the event on normally
            handled = super.dispatchTouchEvent(ev);
        }

        return handled;
    }
    
    /**
     * Picks the next level number as the greater of 1 and the highest existing level plus 1.
     * Starting highestNumber at Integer.MIN_VALUE makes an empty list give 1. For example, levels
     * 1 and 3 give 4, and levels -2 and 0 give 1.
     */
    final void addFloorplan() {
        newLevelNum = 1;
        int highestNumber = Integer.MIN_VALUE;
        if (floorplans != null) {
            for (Iterator itr = floorplans.iterator(); itr.hasNext(); ) {
                Floor floor = (Floor)itr.next();
                int levelNum = floor.getLevel().getLevelNum();
                if (highestNumber < levelNum) {
                    highestNumber = levelNum;
                }
            }
        }
        
        if (highestNumber >= newLevelNum) {
            newLevelNum = highestNumber + 1;
        }
        
        // Date formatting
        Time date = new Time(Time.getCurrentTimezone());
        date.setToNow();
        // Builds the default name as day.month.year followed by the %k:%M hour and minute;
        // Time.month counts from zero, so 1 is added.
        String name = date.monthDay + "." + (date.month + 1) + "." + date.year + " "
                    + date.format("%k:%M");


        // The generated name is handed to NewFloorplanRunnable, which runs on the UI thread.
        runOnUiThread(new NewFloorplanRunnable(this, name));
    }
    
    /**
     * Removes only the selected floor plan, keeping its level; FloorplanDeleteCallback handles the
     * response.
     */
    private void deleteFloorplan() {
        showSpinner();
        restClient.deleteFloorplan(selectedFloorplan, new FloorplanDeleteCallback(this));
    }
    
    /**
     * Deletes the selected floor plan's level only when no other floor plan shares it. Other
     * entries are compared by level id with equals, and the selected one is skipped by identity.
     * If another floor plan shares the level, only the selected floor plan is deleted.
     */
    final void deleteLevel() {
        showSpinner();
        
        // check whether another floorplan shares this level
        Level level = selectedFloorplan.getLevel();
        Util.logDebug("BuildingInformationActivity", "Delete flooplan called, level = " + level.getId());
        boolean multiFloorplans = false;
        for (Iterator itr = floorplans.iterator(); itr.hasNext(); ) {
            Floor floor = (Floor)itr.next();
            Util.logDebug("BuildingInformationActivity", "current check level = " + floor.getLevel().getId());
            if (floor != selectedFloorplan) {
                if (floor.getLevel().getId().equals(level.getId())) {
                    Util.logDebug("BuildingInformationActivity", "FOUND");
                    multiFloorplans = true;
                    break;  
                }
            }
        }
        
        if (multiFloorplans) {   // levels can hold multiple floorplans, level can only be deleted if last one is removed
            Util.logDebug("BuildingInformationActivity", "Deleting selected floorplan");
            deleteFloorplan();
        } else {
            Util.logDebug("BuildingInformationActivity", "Deleting selected level");
            restClient.deleteLevel(level, new LevelDeleteCallback(this));
        }
    }
    
    final void showDeleteBuildingDialog() {
        runOnUiThread(new DeleteBuildingDialogRunnable(this));
    }
    
    
    /**
     * Request code 1 returns from image selection and starts placement; request code 2 returns
     * from placement. Results that are not RESULT_OK are ignored in both cases.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        Util.logDebug("BuildingInformationActivity", "onActivityResult(), requestCode = " + requestCode + ", resultCode = " + resultCode);
        
        switch (requestCode) {
        case 1:
            Util.logDebug("BuildingInformationActivity", "onActivityResult(), requestCode = REQUEST_CODE_CHOOSE_IMAGE");
            
            if (resultCode == Activity.RESULT_OK) {
                Util.logDebug("BuildingInformationActivity", "onActivityResult(), requestCode = REQUEST_CODE_CHOOSE_IMAGE & RESULT_OK");
                
                // Starting the next activity
                Util.logDebug("BuildingInformationActivity", "Starting SetupFloorplanActivity");

                Intent i = new Intent(self, FloorplanPlacementActivity.class);
                
                // With no data URI, the stored static imageFileUri is used and the imagefileurl
                // flag is true; otherwise the returned URI is passed and the flag is false.
                if (data == null || data.getData() == null) {
                    // no data returned: use the stored image file uri
                    Util.logDebug( "BuildingInformationActivity", "onActivityResult(), getImageFileUri = " + imageFileUri);
                    
                    i.setData(imageFileUri);
                    i.putExtra("com.alrirex.mapcreator.main.imagefileurl", true);
                } else {
                    // image uri returned in the result
                    i.setData(data.getData());
                    Util.logDebug( "BuildingInformationActivity", "onActivityResult(): data = " + data.getData());
                    i.putExtra("com.alrirex.mapcreator.main.imagefileurl", false);
                }
                
                i.putExtra("com.alrirex.mapcreator.main.address", building.getAddress());
                i.putExtra("com.alrirex.mapcreator.main.latitude", building.getLocation().getLatitude());
                i.putExtra("com.alrirex.mapcreator.main.longitude", building.getLocation().getLongitude());
                i.putExtra("com.alrirex.mapcreator.main.userInfo", userInfo);
                i.putExtra("com.alrirex.mapcreator.main.currentBuilding", building);
                
                // Reuses the level of any existing floor plan whose number equals newLevelNum and
                // marks it as not new; otherwise a new Level named like "FLOOR 4" is created and
                // flagged as new.
                Level level = null;
                // check for existing level
                for (Iterator itr = floorplans.iterator(); itr.hasNext();) {
                    Floor floor = (Floor)itr.next();
                    if (floor.getLevel().getLevelNum() == newLevelNum) {
                        level = floor.getLevel();
                        break;
                    }
                }
                if (level == null) {
                    i.putExtra("com.alrirex.mapcreator.main.isLevelNew", true);
                    level = new Level("FLOOR " + newLevelNum, newLevelNum);
                } else { 
                    i.putExtra("com.alrirex.mapcreator.main.isLevelNew", false);
                }
                
                i.putExtra("com.alrirex.mapcreator.main.currentLevel", level);
                i.putExtra("com.alrirex.mapcreator.main.floorplanName", floorplanName);
                // Started with request code 2, so its result arrives in the case below.
                self.startActivityForResult(i, 2);
            }
            break;
            
        case 2:
            Util.logDebug("BuildingInformationActivity", "onActivityResult(), requestCode = REQUEST_CODE_FLOORPLAN_PLACEMENT");
            if (resultCode == Activity.RESULT_OK) {
                // A successful placement closes dialog and reloads all floor plans from the
                // server, so the new one shows up in the sorted list.
                if (data != null) {
                    dialog.cancel();
                    Util.logDebug("BuildingInformationActivity", "onActivityResult(), requestCode = REQUEST_CODE_FLOORPLAN_PLACEMENT & RESULT_OK");
                    loadFloorplans();
                }
            }
            break;
        }
    }
    
    /**
     * Each call wraps the base resources in a new ResourcesWrapper, so every lookup in this
     * activity, including the status bar height, goes through the wrapper.
     */
    @Override
    public Resources getResources() {
        return new ResourcesWrapper(this, super.getResources());
    }
    
    
    /**
     * Leaves edit mode first, then opens MappingActivity with the building, the chosen floor plan,
     * its level and the user info.
     */
    public synchronized void showMapView(Floor floorplan) {
        try {
            Util.logDebug("BuildingInformationActivity", "showMapView(): starting MappingActivity");
            
            setEditMode(false);
            
            // Go to the mapping activity
            Intent i = new Intent(this, MappingActivity.class);
            
            i.putExtra("com.alrirex.mapcreator.main.currentBuilding", building);
            
            i.putExtra("com.alrirex.mapcreator.main.currentBuilding.selectedFloorplan", floorplan);
            i.putExtra("com.alrirex.mapcreator.main.currentBuilding.selectedLevel", floorplan.getLevel());
            i.putExtra("com.alrirex.mapcreator.main.userInfo", userInfo);
            
            startActivity(i);
         
        } catch (Exception e) {
            Util.reportException(e, getApplicationContext());
        }
    }
    
    /**
     * Closes any open dialog and progress dialog before posting the titled message, so the message
     * is not shown underneath them.
     */
    void showMessage(String title, String message) {

        if (dialog != null) {
            dialog.cancel();
        }
        
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        
        runOnUiThread(new ShowTitledMessageRunnable(this, title, message));
    }
    
    
    /**
     * Replaces any showing progress dialog with a new indeterminate one that can be cancelled,
     * whose cancel is handled by BackCancelListener and whose content is swapped for the spinner
     * layout. It is called directly rather than posted, so it runs on the caller's thread.
     */
    private void showProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        
        progressDialog = ProgressDialog.show(this, null, null, true, true);
        progressDialog.setOnCancelListener(new BackCancelListener(this));
        progressDialog.setContentView(R.layout.ida_spinner_dialog);
    }
    
    /**
     * Posts a spinner only when no progress dialog is showing, so a delete started during a load
     * does not stack a second spinner.
     */
    private void showSpinner() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            self.runOnUiThread(new ShowSpinnerRunnable(this));
        }
    }
    
    /**
     * Looks up the platform dimension "status_bar_height"; an identifier of 0 means it was not
     * found, and the height stays 0.
     */
    private int getStatusBarHeight() { 
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        } 
        return result;
    } 
}
