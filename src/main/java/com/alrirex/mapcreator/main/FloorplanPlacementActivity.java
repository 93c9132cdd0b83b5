/*
 * Lets the user lay a picked floorplan image over a hybrid Google map, resize it and change its
 * transparency, then turns where the image sits on screen into geographic coordinates that are
 * sent to a server. onCreate reads the location, user, building, level, name and image Uri from
 * the starting intent, decodes and shrinks the image, and sets up the map camera, seek bars and
 * listeners. savePlacement shows an upload dialog and starts a background conversion task.
 * computeCorners, which needs floorImage to be set, projects three image corners through the map
 * and builds a Floor. It then either adds a new level first or saves the floorplan directly, and
 * onFloorplanSaved returns RESULT_OK. The cancelled flag and placementTask are shared between
 * cancelPlacement and this save path, so a cancel stops pending work.
 */
package com.alrirex.mapcreator.main;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;
import com.alrirex.mapcreator.controller.AppFlags;
import com.alrirex.mapcreator.controller.HttpRequestTask;
import com.alrirex.mapcreator.controller.RestClient;
import com.alrirex.mapcreator.controller.Util;
import com.alrirex.mapcreator.model.Floor;
import com.alrirex.mapcreator.model.FloorImage;
import com.alrirex.mapcreator.model.GeoPoint;
import com.alrirex.mapcreator.model.Level;
import com.alrirex.mapcreator.model.Marker;
import com.alrirex.mapcreator.model.Building;
import com.alrirex.mapcreator.model.UserInfo;

import java.io.InputStream;

public class FloorplanPlacementActivity extends Activity
{
    // declare class variables
    private GoogleMap map;
    /**
     * The view over the map whose scaleX, scaleY and alpha the seek bars change; computeCorners
     * reads its screen position and measured size.
     */
    private ImageView floorplanImage;
    private Building currentBuilding;
    /**
     * The full-size decoded image; its width and height become the pixel positions of the corner
     * markers, so the markers refer to the unscaled image rather than the shown copy.
     */
    Bitmap originalBitmap;
    String floorplanName;
    double latitude, longitude;
    /**
     * Kept with originalHeight for the aspect ratio in updateScaleLabel.
     */
    int originalWidth;
    int originalHeight;
    /**
     * The reduced copy actually shown in floorplanImage.
     */
    private Bitmap scaledBitmap;
    MapFragment mapFragment;
    RestClient floorplanController;
    SeekBar transparencySeekBar;
    SeekBar scaleSeekBar;
    private UserInfo userInfo;
    Dialog progressDialog;
    String imageBase64;
    private Level level;
    /**
     * Decides in computeCorners whether the level must be added before the floorplan; defaults to
     * true when the extra is absent.
     */
    boolean isLevelNew;
    boolean isReady = false;
    FloorImage floorImage;
    /**
     * Handle returned by addFloorplan, kept so cancelPlacement can stop the request; null when no
     * save is running.
     */
    HttpRequestTask placementTask;
    /**
     * Set by cancelPlacement and cleared by savePlacement; computeCorners returns at once while it
     * is set.
     */
    boolean cancelled = false;
    /**
     * Assigned in onCreate and used as the Context of the result intent in onFloorplanSaved.
     */
    FloorplanPlacementActivity self = null;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Any failure during setup, such as an image that cannot be decoded (null bitmap, then a
        // NullPointerException on its size), is reported, and the activity closes without a
        // result.
        try {
            Util.logDebug("FloorplanPlacementActivity", " -lifecycle- FloorplanPlacementActivity.onCreate");
            super.onCreate(savedInstanceState);
            Util.setLayoutFactory(this);
            
            // receive info from the previous activity
            latitude = this.getIntent().getDoubleExtra("com.alrirex.mapcreator.main.latitude", 0);
            // A missing latitude or longitude extra falls back to 0.
            longitude = this.getIntent().getDoubleExtra("com.alrirex.mapcreator.main.longitude", 0);
            userInfo = (UserInfo)this.getIntent().getSerializableExtra("com.alrirex.mapcreator.main.userInfo");
            currentBuilding = (Building)this.getIntent().getSerializableExtra("com.alrirex.mapcreator.main.currentBuilding");
            level = (Level)this.getIntent().getSerializableExtra("com.alrirex.mapcreator.main.currentLevel");
            isLevelNew = this.getIntent().getBooleanExtra("com.alrirex.mapcreator.main.isLevelNew", true);
            floorplanName = this.getIntent().getStringExtra("com.alrirex.mapcreator.main.floorplanName");
            Uri selectedImage = this.getIntent().getData();
    
            // read the bitmap from the given Uri and get its width/height
            InputStream is = this.getContentResolver().openInputStream(selectedImage);
            originalBitmap = BitmapFactory.decodeStream(is);
            is.close();
            originalWidth = originalBitmap.getWidth();
            originalHeight = originalBitmap.getHeight();
            Util.logDebug("FloorplanPlacementActivity", "Image original size = " + originalWidth + " x " + originalHeight);
    
            // scale the image relative to 75% of the screen width and height
            Point displaySize = new Point();
            getWindowManager().getDefaultDisplay().getSize(displaySize);
            float scale = 1;
            if (displaySize != null) {
                int maxWidth  = (int) (displaySize.x * .75f);
                int maxHeight = (int) (displaySize.y * .75f);
                float xScale = 1f, yScale = 1f;
                if (originalWidth > maxWidth)
                    xScale = (float) maxWidth / originalWidth;
                if (originalHeight > maxHeight)
                    yScale = (float) maxHeight / originalHeight;
                scale = Math.min(xScale, yScale);
            }
            // The products are truncated to int, e.g. 1000 pixels at scale 0.333 gives 333.
            int scaledWidth   = (int) (originalWidth * scale);
            int scaledHeight  = (int) (originalHeight * scale);
	    	// Each axis factor stays 1 unless the image exceeds 75% of the screen on that axis,
	    	// and the smaller factor wins. E.g. a 1080x1920 screen allows 810x1440, so a 1620x2880
	    	// image gets 0.5 on both axes and becomes 810x1440.
	    	scaledBitmap      = scaleBitmap(originalBitmap, scaledWidth, scaledHeight);
            
            Util.logDebug("FloorplanPlacementActivity", "Image scaling factor = " + scale);
            Util.logDebug("FloorplanPlacementActivity", "Image scaled size = " + scaledBitmap.getWidth() + " x " + scaledBitmap.getHeight());
    
            // configure layout and action bar
    	    this.setContentView(R.layout.floorplan_placement);
    	    // With only DISPLAY_SHOW_CUSTOM set, the default title and home parts are hidden and
    	    // the bar shows just the custom view set next.
    	    this.getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    	    this.getActionBar().setCustomView(R.layout.floorplan_placement_actionbar);
            final Button doneButton = (Button) this.findViewById(R.id.done);
            doneButton.setOnClickListener(new MenuDoneClickListener(this));
    	    self = this;
    	    mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
    	    // If getMap returns null, the next call throws and the catch above reports it and
    	    // finishes.
    	    map = mapFragment.getMap();
    	    map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
    	    map.getUiSettings().setMyLocationButtonEnabled(false);
    	    map.getUiSettings().setZoomControlsEnabled(false);
    	    map.getUiSettings().setCompassEnabled(false);
            map.setOnCameraChangeListener(new CameraChangeListener(this));
    
            // show bitmap on screen by setting image on previously added ImageView
            floorplanImage = (ImageView) findViewById(R.id.floorplan_image);
            scaleSeekBar = (SeekBar) findViewById(R.id.seekbar_floorplan_scale);
            transparencySeekBar = (SeekBar) findViewById(R.id.seekbar_floorplan_transparency);
            // post queues these runnables on the UI thread, so they run after onCreate returns and
            // therefore after the setProgress(100) calls below.
            scaleSeekBar.post(new CenterScaleSeekBarRunnable(this));
            transparencySeekBar.post(new CenterTransparencySeekBarRunnable(this));
            scaleSeekBar.setOnSeekBarChangeListener(new ScaleSeekBarListener(this));
            transparencySeekBar.setOnSeekBarChangeListener(new TransparencySeekBarListener(this));
	    	if (scaledBitmap != null) {
                Util.logDebug("FloorplanPlacementActivity", " -lifecycle- FloorplanPlacementActivity.onCreate bitmap != null");
                floorplanImage.setImageBitmap(scaledBitmap);
                transparencySeekBar.setProgress(100);
                scaleSeekBar.setProgress(100);
	    	}
		
	    	// create a controller which deals with server requests
	    	floorplanController = new RestClient(userInfo, this);
	    	LatLng coordinates = new LatLng(latitude, longitude);
            Util.logDebug("FloorplanPlacementActivity", "Building location: Lat: " + latitude + " Long: " + longitude);
	    	// Zoom 17 and the building's position are applied without animation, so the map opens
	    	// already on the building.
	    	setZoom(17, false);
	    	setCenter(coordinates, false);
        } catch (Exception e) {
            Util.reportException(e, this.getApplicationContext());
            finish();
        }
    }

    /**
     * Derives one factor per axis from the current and target sizes and applies both through a
     * matrix, so the aspect ratio may change if the targets don't match it. Filtering is off. E.g.
     * 1620x2880 to 810x1440 gives factors 0.5 and 0.5.
     */
    public Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width  = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth  = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
    }

    /**
     * moveCamera jumps straight to the zoom level; animateCamera moves there gradually. The centre
     * is left as it is.
     */
    public void setZoom(float zoom, boolean animate) {
        if (! animate) {
            map.moveCamera(CameraUpdateFactory.zoomTo(zoom));
        } else {
            map.animateCamera(CameraUpdateFactory.zoomTo(zoom));
        }
    }

    /**
     * Only the centre changes; the current zoom is kept.
     */
    public void setCenter(LatLng coordinates, boolean animate) {
        if (! animate) {
            map.moveCamera(CameraUpdateFactory.newLatLng(coordinates));
        } else {
            map.animateCamera(CameraUpdateFactory.newLatLng(coordinates));
        }
    }

    // ----------------------- OTHER METHODS -------------------------
    @Override
    public void onDestroy()
    {
        try {            
            Util.logDebug("FloorplanPlacementActivity", " -lifecycle- FloorplanPlacementActivity.onDestroy");
            super.onDestroy();
        } catch (Exception e) {
            Util.reportException(e, this.getApplicationContext());
        }
    }

    @Override
    protected void onRestart()
    {
        try {
            Util.logDebug("FloorplanPlacementActivity", " -lifecycle- FloorplanPlacementActivity.onRestart");
            super.onRestart();
        } catch (Exception e) {
            Util.reportException(e, this.getApplicationContext());
        }
    }

    @Override
    public void onStop()
    {
        Util.logDebug("FloorplanPlacementActivity", " -lifecycle- FloorplanPlacementActivity.onStop");
        super.onStop();
    }

    @Override
    public void onPause()
    {
        try {
            Util.logDebug("FloorplanPlacementActivity", " -lifecycle- FloorplanPlacementActivity.onPause");
            super.onPause();
        } catch (Exception e) {
            Util.reportException(e, this.getApplicationContext());
        }
    }
    
    @Override
    public void onResume()
    {
        Util.logDebug("FloorplanPlacementActivity", " -lifecycle- FloorplanPlacementActivity.onResume");
        super.onResume();
    }

    /**
     * Back closes the screen without setting a result, so the caller gets the default
     * RESULT_CANCELED. Any other key returns false, leaving it to normal handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        try {
        	Util.logDebug("FloorplanPlacementActivity", "onKeyDown():" + event.toString());
        	
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Util.logDebug("FloorplanPlacementActivity","onKeyDown(): keyCode == KeyEvent.KEYCODE_BACK: closing FloorplanPlacementActivity, returning true");
				this.finish();
				return true;
			}
        } catch (Exception e ) {
        	if (AppFlags.debugEnabled) e.printStackTrace();
            Util.reportException(e, this.getApplicationContext());
        }

        return handled;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without adding items leaves the options menu empty; the done action is
        // the button in the custom bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    /**
     * Clamps alpha to the range 0.1 to 1, so the image never fully disappears; e.g. 0.05 becomes
     * 0.1 and 1.4 becomes 1.
     */
    void setTransparency(float alpha) {
        alpha = alpha > 1 ? 1 : alpha;
        alpha = alpha < .1f ? .1f : alpha;
        floorplanImage.setAlpha(alpha);
    }

    void setScale(float scale) {
        // limit the scale to the range 0.1 - 0.5
        scale = scale > .5f ? .5f : scale;
        scale = scale < .1f ? .1f : scale;
        // The same factor on both axes keeps the image's aspect ratio, and the label is refreshed
        // afterwards to show the new size in meters.
        floorplanImage.setScaleX(scale);
        floorplanImage.setScaleY(scale);
        updateScaleLabel();
    }

    /**
     * The east-west distance across the visible region, times the view's horizontal scale, gives
     * the image width in meters; the height follows the original aspect ratio. E.g. 400 m at scale
     * 0.25 gives 100.0 m, and a 1000x500 image then gives 50.0 m.
     */
    final void updateScaleLabel() {
        VisibleRegion visibleRegion = map.getProjection().getVisibleRegion();
        LatLng northEast = visibleRegion.latLngBounds.northeast;
        LatLng southWest = visibleRegion.latLngBounds.southwest;
        float[] resultDistance = new float[3];
        // Measures along the northern edge from the east longitude to the west longitude, giving
        // the map's east-west width at that latitude; the distance lands in index 0, and the other
        // two slots take the bearings.
        Location.distanceBetween(northEast.latitude, northEast.longitude, northEast.latitude, southWest.longitude, resultDistance);
        float imageWidthMeters  = resultDistance[0] * floorplanImage.getScaleX();
        // The cast makes this a float division; int division would drop the fraction of the aspect
        // ratio.
        float imageHeightMeters = (float) originalHeight / originalWidth * imageWidthMeters;
        // String.format uses the default locale, so the decimal separator may be a comma.
        String width  = String.format("%.1f", imageWidthMeters);
        String height = String.format("%.1f", imageHeightMeters);
        ((TextView) findViewById(R.id.title)).setText(width + " x " + height + " m");
    }
    
    /**
     * fromScreenLocation expects coordinates relative to the map view, so the view's own screen
     * origin is subtracted first; e.g. a map view at (0, 210) turns screen point (300, 500) into
     * (300, 290).
     */
    private GeoPoint screenToGeoPoint(int screenX, int screenY) {
    	int[] mapViewCoords = new int[2];
    	mapFragment.getView().getLocationOnScreen(mapViewCoords);
    	screenX = screenX - mapViewCoords[0];
    	screenY = screenY - mapViewCoords[1];
        LatLng coordinates = map.getProjection().fromScreenLocation(new Point(screenX, screenY));
        return new GeoPoint(coordinates.latitude, coordinates.longitude);
    }

    final void cancelPlacement()
    {
        // The flag is set before anything else, so a computeCorners call that comes later still
        // exits without saving.
        cancelled = true;
        if (placementTask != null) {
            placementTask.cancel();
            placementTask.cancel(true);
            placementTask = null;
        }
    	if (progressDialog != null)
    		progressDialog.cancel();
    }
    
    /**
     * The upload dialog is shown through runOnUiThread, so this can be called from any thread; an
     * already visible dialog is closed first so that only one shows.
     */
    final void savePlacement()  {
    	cancelled = false;
    	if (progressDialog != null && progressDialog.isShowing())
    		progressDialog.cancel();
        runOnUiThread(new ShowUploadDialogRunnable(this));
        // computeCorners adds markers to floorImage, so it must be assigned again before that runs.
        floorImage = null;
        // THREAD_POOL_EXECUTOR runs the conversion alongside other AsyncTasks instead of queuing
        // it behind them on the serial default executor.
        new ConvertFloorplanImageTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    final void computeCorners() {
        // Geographic corners are derived from where the image is drawn on screen, so the map and
        // image must not move between the save request and this call.
        if (cancelled) return;

        // compute upper left and bottom right corners
        int[] imageCoords = new int[2];
    	floorplanImage.getLocationOnScreen(imageCoords);
        
        //edit image coordinates to account for image scaling ratio
        int imageHeight = floorplanImage.getMeasuredHeight();
        int imageWidth  = floorplanImage.getMeasuredWidth();
        int originalImageHeight = floorplanImage.getDrawable().getIntrinsicHeight();
        int originalImageWidth  = floorplanImage.getDrawable().getIntrinsicWidth();
        // The smaller of the two view-to-drawable ratios limits the drawn size, and the other side
        // follows the drawable's aspect ratio. E.g. a 800x1000 view and a 400x300 drawable give
        // ratios 3.33 and 2, so the else branch sets the height to 800*300/400 = 600 and the drawn
        // area is 800x600.
        if ((float) imageHeight / originalImageHeight <= (float) imageWidth / originalImageWidth)
            imageWidth = imageHeight * originalImageWidth / originalImageHeight;
        else
            imageHeight = imageWidth * originalImageHeight / originalImageWidth;
        
        // the measured size does not include the view's scale,
        // so the offsets are multiplied with the image's scaling factor
        float imageTopExtra = (floorplanImage.getMeasuredHeight() - imageHeight) / 2 * floorplanImage.getScaleY();
        float imageLeftExtra = (floorplanImage.getMeasuredWidth() - imageWidth) / 2 * floorplanImage.getScaleX();
        // Adding a float to an int element truncates, so an offset of 100.7 moves the corner by
        // 100 pixels.
        imageCoords[1] += imageTopExtra;
        imageCoords[0] += imageLeftExtra;
        
        // compute corners to get geographical coordinates
        int upperLeftX  = imageCoords[0];
        int upperLeftY  = imageCoords[1];
        // The drawn size times the view's scale gives the far edges; e.g. 800 pixels at scaleX 0.5
        // puts the right edge 400 pixels from the left.
        int bottomRightX = upperLeftX + (int) (imageWidth  * floorplanImage.getScaleX());
        int bottomRightY = upperLeftY + (int) (imageHeight * floorplanImage.getScaleY());
        // Three markers pair geographic points with pixel positions in the original image: upper
        // left with (0, 0), upper right with (width, 0) and lower left with (0, height). The
        // bottom-right point itself is not projected.
        floorImage.addMarker(new Marker(screenToGeoPoint(upperLeftX, upperLeftY), 0, 0));
        floorImage.addMarker(new Marker(screenToGeoPoint(bottomRightX, upperLeftY), originalBitmap.getWidth(), 0));
        floorImage.addMarker(new Marker(screenToGeoPoint(upperLeftX, bottomRightY), 0, originalBitmap.getHeight()));
    
        // create and save floorplan
        Floor floorplan = new Floor(floorplanName, level, floorImage, null);
        // For a new level the building is attached and the level is added on the server first; the
        // floorplan goes to AddLevelCallback instead of being saved here.
        if (isLevelNew) { 
            level.setVenue(currentBuilding);
            floorplanController.addLevel(level, new AddLevelCallback(this, floorplan));
        } else {
            saveFloorplan(floorplan);
        }
    }
    
    void saveFloorplan(Floor floorplan) {
    	// The returned task is kept so that cancelPlacement can stop this request.
    	placementTask = floorplanController.addFloorplan(floorplan, new AddedFloorplanCallback(this, floorplan));
    }
    
    void onFloorplanSaved(Floor floorplan) {
    	Util.logDebug("FloorplanPlacementActivity", "addFloorplanSuccessful() -> returning to previous activity with RESULT_OK");
        Intent returnIntent = new Intent(self, BuildingInformationActivity.class);
        // The result goes back to the activity that started this one, and finish then closes this
        // screen.
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    public void showMessage(String title, String message) {
        // The alert is posted to the UI thread, so request callbacks running on other threads can
        // call this.
        runOnUiThread(new ShowAlertRunnable(this, message, title));
    }
}
