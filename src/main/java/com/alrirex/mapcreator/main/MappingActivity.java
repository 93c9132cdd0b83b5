/*
 * Loads a floor plan image, shows the segments already on the server together with paths recorded
 * here but not yet uploaded, and records new paths from taps the user makes while walking.
 * onCreate reads the intent extras, wires up the views and gestures, restores the unsent stored
 * segments and starts the image download. When the image has loaded, onFloorplanLoaded fits it to
 * the screen and downloads the backend segments; onSegmentsLoaded then fetches their content and,
 * when status is being followed, the map status. Recording needs a stored calibration, which
 * requires the gyroscope to stay still for CALIBRATION_MS, and it needs Wi-Fi scanning. The shared
 * flags are combined in onPrepareOptionsMenu, and every change to them calls
 * invalidateOptionsMenu, which is routed to the UI thread.
 */
package com.alrirex.mapcreator.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrirex.core.AlriRexException;
import com.alrirex.mapcreator.controller.ActivityUtils;
import com.alrirex.mapcreator.controller.AppController;
import com.alrirex.mapcreator.controller.HttpRequestTask;
import com.alrirex.mapcreator.controller.PositioningState;
import com.alrirex.mapcreator.controller.RestClient;
import com.alrirex.mapcreator.controller.Util;
import com.alrirex.mapcreator.model.DataType;
import com.alrirex.mapcreator.model.Floor;
import com.alrirex.mapcreator.model.Level;
import com.alrirex.mapcreator.model.Point2D;
import com.alrirex.mapcreator.model.Building;
import com.alrirex.mapcreator.model.Segment;
import com.alrirex.mapcreator.model.MapStatus;
import com.alrirex.mapcreator.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

/**
 * Mapping screen: records walking paths on a floor plan (the user taps where he is while walking),
 * uploads them, has the server generate the floor plan's map from them and follows the
 * generation, and clears the map.
 */
public class MappingActivity extends MapScreenActivity<MappingView> implements SensorEventListener {
    /** The phone must lie still this long for the gyroscope calibration. */
    static final long CALIBRATION_MS = 3000;
    /** Turning faster than this (rad/s) restarts the calibration. */
    static final float CALIBRATION_MAX_TURN = 0.2f;

    /**
     * Used where the dialog code needs this activity as its Context.
     */
    MappingActivity self = this;
    /**
     * These four objects come from intent extras and are passed on under the same keys in
     * startPositioningActivity.
     */
    Building currentBuilding;
    Level currentLevel;
    Floor selectedFloorplan;
    UserInfo userInfo;
    /**
     * Created in onCreate once userInfo has been read; every server request goes through it.
     */
    RestClient restClient;

    ImageView generatingImage;
    ImageView recordingImage;
    TextView statusText;

    /**
     * hideProgressDialogs dismisses and nulls the first three, so calling it a second time does
     * nothing.
     */
    Dialog progressDialog;
    Dialog cancellableWaitDialog;
    ProgressDialog deleteProgressDialog;
    Dialog overflowMenuDialog;
    /**
     * Filled with MenuAction values in showOverflowMenu; their order is the order of the list
     * shown.
     */
    List overflowMenuItems;
    CalibrationDialogFragment calibrationDialogFragment;

    /**
     * Set by startMapGeneration, and by onSegmentsLoaded while status is followed; while true,
     * record, upload and clean are disabled.
     */
    boolean generatingMap = false;
    /** The map generation was asked for by the user. */
    boolean generationRequested = false;
    /** Status results are followed: the check after opening, or a generation the user started. */
    boolean followingStatus = false;
    /**
     * True while a segment download or an upload runs; unlike the other flags it also disables the
     * "more" menu.
     */
    boolean waitingSync = false;
    /** The last sync was an upload; a retry uploads again. */
    boolean uploadPending = false;
    /** The user cancelled the segment download. */
    boolean segmentDownloadCancelled = false;
    /** A selected point waits to be added to the path; stopping adds it as the last point. */
    boolean selectedPointPending = false;
    /**
     * Holds the task returned by RestClient for the latest download or upload.
     */
    HttpRequestTask backendSyncTask;
    Timer backendPollTimer;
    FloorplanDownloadTask floorplanDownloadTask;
    /**
     * Reset to 0 before each download and set to the number of segments when they arrive.
     */
    int totalRouteCount = 0;
    /** Segments whose content is still being downloaded. */
    int routeFetchCount = 0;
    /**
     * 600000 ms is a ten-minute recording countdown, ticking every 1000 ms.
     */
    long recordingTimeoutMs = 600000L;

    /**
     * True from startRecording until stopRecording or cancelSegmentCreation.
     */
    boolean recording = false;
    TouchState touchState = TouchState.DEFAULT;
    /**
     * Switched to CALIBRATING during calibration, which disables the idle actions.
     */
    PositioningState sessionState = PositioningState.POSITIONING;
    RecordingCountdownTimer recordingTimer;
    GestureDetector gestureDetector;
    ScaleGestureDetector scaleDetector;
    SensorManager sensorManager;
    /**
     * Kept so that movement can remove the posted callback and post it again, and so that
     * cancelCalibration can remove it.
     */
    CalibrationDoneRunnable calibrationDone;
    /**
     * Created during construction, so it posts to the thread that built the activity.
     */
    Handler handler = new Handler();

    // Fling and scroll animation of the map (FlingTimerTask, ScrollAnimationTimerTask)
    Timer redrawTimer;
    float pendingScrollX;
    float pendingScrollY;
    int scrollStepCount = 0;
    PointF touchPoint = new PointF();
    float velocityX;
    float velocityY;

    // Read by the RestClient runnables
    public boolean stopped = false;
    /**
     * Public so the RestClient runnables, which get this activity in their constructor, can read
     * these values.
     */
    public boolean serverReachable = true;
    public boolean syncEnabled = true;
    public IdSelector venueSelector = new IdSelector();
    public IdSelector floorSelector = new IdSelector();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.setLayoutFactory(this);
        // The extra keys must match those that startPositioningActivity writes.
        currentBuilding = (Building) getIntent().getSerializableExtra("com.alrirex.mapcreator.main.currentBuilding");
        selectedFloorplan = (Floor) getIntent().getSerializableExtra(
                "com.alrirex.mapcreator.main.currentBuilding.selectedFloorplan");
        currentLevel = (Level) getIntent().getSerializableExtra("com.alrirex.mapcreator.main.currentBuilding.selectedLevel");
        userInfo = (UserInfo) getIntent().getSerializableExtra("com.alrirex.mapcreator.main.userInfo");
        // AppController is initialized only once, with the application context, whichever screen
        // opens first.
        if (!AppController.initialized) {
            AppController.initialize(getApplicationContext());
        }
        setContentView(R.layout.mapping);
        // The floor plan extra is required: it is used here and in every server request.
        setTitle(selectedFloorplan.getName());
        indoorMapView = (MappingView) findViewById(R.id.indoormapview);
        // The view keeps a back reference to this activity.
        indoorMapView.activity = this;
        indoorMapView.setScaleType(ImageView.ScaleType.MATRIX);
        topBar = (LinearLayout) findViewById(R.id.actionbar_top);
        bottomBar = (LinearLayout) findViewById(R.id.actionbar_bottom);
        generatingImage = (ImageView) findViewById(R.id.generating_image);
        recordingImage = (ImageView) findViewById(R.id.recording_image);
        statusText = (TextView) findViewById(R.id.status_text);
        runOnUiThread(new DeleteSegmentButtonBinder(this));
        // A single listener object serves the tap, fling and scale detectors and also receives the
        // raw touch events.
        MappingGestureListener gestures = new MappingGestureListener(this);
        gestureDetector = new GestureDetector(this, gestures);
        scaleDetector = new ScaleGestureDetector(this, gestures);
        indoorMapView.setOnTouchListener(gestures);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        // Only segments that have not been uploaded are restored from the store; segments from the
        // server arrive through downloadBackendSegments.
        for (Segment s : AppController.getSegments(currentBuilding.getId(), currentLevel.getId(), selectedFloorplan.getId())) {
            if (!s.fromServer) {
                indoorMapView.getRecordedSegments().add(s);
            }
        }
        // The client gets this activity so that its runnables can read stopped, serverReachable
        // and the selectors.
        restClient = new RestClient(userInfo, this);
        // Set before the download so that the first segment load also checks the map status.
        followingStatus = true;
        floorplanDownloadTask = new FloorplanDownloadTask(this, indoorMapView);
        // Runs on the thread pool, so it does not wait behind other AsyncTasks on the default
        // serial executor.
        floorplanDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, selectedFloorplan.getImage().getUrl());
    }

    @Override
    protected void onDestroy() {
        // Set first so that request runnables still running see that the screen is gone.
        stopped = true;
        if (recording) {
            // An unfinished path is discarded, not saved.
            cancelSegmentCreation();
        }
        // Stops the gyroscope listener and removes any pending calibration callback, so it cannot
        // fire after destruction.
        cancelCalibration();
        if (redrawTimer != null) {
            redrawTimer.cancel();
            redrawTimer = null;
        }
        super.onDestroy();
    }

    @Override
    void showFloorplanLoadingDialog() {
        runOnUiThread(new ShowSpinnerDialogTask(this));
    }

    @Override
    void hideFloorplanLoadingDialog() {
        hideProgressDialogs();
    }

    @Override
    void onFloorplanLoaded() {
        // Segments are requested only after the image has loaded and been fitted, so the image is
        // sized before the segments are drawn on it.
        fitImageToScreen();
        downloadBackendSegments();
    }

    @Override
    void onFloorplanLoadFailed() {
        runOnUiThread(new ImageDownloadFailedDialogTask(this));
    }

    /** Dismisses the progress, wait and spinner dialogs; any thread. */
    public void hideProgressDialogs() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (cancellableWaitDialog != null) {
            cancellableWaitDialog.dismiss();
            cancellableWaitDialog = null;
        }
        if (deleteProgressDialog != null) {
            deleteProgressDialog.dismiss();
            deleteProgressDialog = null;
        }
    }

    /**
     * Alias of hideProgressDialogs.
     */
    public void hideProgress() {
        hideProgressDialogs();
    }

    public void showMessageDialog(String message, String title, String button) {
        runOnUiThread(new ShowAlertDialogTask(this, button, title, message));
    }

    /**
     * Alias of showMessageDialog.
     */
    public void showDialog(String message, String title, String button) {
        showMessageDialog(message, title, button);
    }

    /**
     * A null button label is passed for error dialogs.
     */
    public void showErrorDialog(String message, String title) {
        showMessageDialog(message, title, null);
    }

    public void showToast(String message, int duration) {
        runOnUiThread(new ShowToastTask(this, message, duration));
    }

    void showStatusText(String text, int lines) {
        statusText.setMaxLines(lines);
        statusText.setText(text);
    }

    void showHelpSplash(String text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    void showAboutDialog() {
        // The app's version name is appended on a new line.
        showMessageDialog(getString(R.string.dialog_message_about) + "\r\nVersion " + Util.getVersionName(this),
                getString(R.string.dialog_title_about), null);
    }

    void showRetrySyncDialog() {
        runOnUiThread(new SyncFailedDialogTask(this));
    }

    void markMapDirty() {
        // postInvalidate may be called from any thread, so background callbacks can redraw the
        // map.
        indoorMapView.postInvalidate();
    }

    void markViewDirty() {
        // markViewDirty and refresh both end in a redraw of the map.
        markMapDirty();
    }

    public void refresh() {
        markViewDirty();
    }

    public void setItems(List items) {
        // Replaces the server segments the view shows.
        indoorMapView.setBackendSegments(items);
    }

    /** Request callbacks call this on their threads; the menu is rebuilt on the UI thread. */
    @Override
    public void invalidateOptionsMenu() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Calls the framework's method directly; calling this override again would post
                // the runnable endlessly.
                MappingActivity.super.invalidateOptionsMenu();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mapping, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Example: during an upload uploadPending and waitingSync are true, so record, test
        // record, upload and clean are all disabled until both flags clear.
        boolean idle = !recording && !waitingSync && !uploadPending && !generatingMap && !generationRequested
                && sessionState != PositioningState.CALIBRATING;
        // True if any recorded path is still local; onSegmentUpdated moves uploaded ones out of
        // this list, so upload turns off once all are sent.
        boolean unsent = false;
        for (Segment s : indoorMapView.getRecordedSegments()) {
            unsent |= !s.fromServer;
        }
        menu.findItem(R.id.action_record).setEnabled(idle);
        menu.findItem(R.id.action_record_test).setEnabled(idle);
        // "Add point" is shown only while recording and is enabled only after a tap has selected a
        // point.
        menu.findItem(R.id.action_add_point).setVisible(recording).setEnabled(touchState == TouchState.POINT_SELECTED);
        menu.findItem(R.id.action_stop).setVisible(recording);
        menu.findItem(R.id.action_upload).setEnabled(idle && unsent);
        menu.findItem(R.id.action_clean_map).setEnabled(idle);
        // Generation flags do not block this menu, so "about" and calibration stay reachable while
        // the map is generating.
        menu.findItem(R.id.action_more).setEnabled(!recording && !waitingSync);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_record) {
            startRecording(DataType.SEGMENT_DATA);
        } else if (id == R.id.action_record_test) {
            startRecording(DataType.TEST_DATA);
        } else if (id == R.id.action_add_point) {
            onAddSegmentPointClick();
        } else if (id == R.id.action_stop) {
            stopRecording();
        } else if (id == R.id.action_upload) {
            onUploadButtonClick();
        } else if (id == R.id.action_clean_map) {
            // Cleaning asks for confirmation before cleanMap runs.
            runOnUiThread(new ShowCleanMapConfirmationTask(this));
        } else if (id == R.id.action_more) {
            showOverflowMenu();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    void showOverflowMenu() {
        overflowMenuItems = new ArrayList<MenuAction>();
        overflowMenuItems.add(MenuAction.CLEAR_MAP);
        overflowMenuItems.add(MenuAction.POSITIONING);
        overflowMenuItems.add(MenuAction.CALIBRATION);
        overflowMenuItems.add(MenuAction.GENERATE_MAP);
        overflowMenuItems.add(MenuAction.ABOUT);
        overflowMenuDialog = new Dialog(self);
        overflowMenuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background; both the cancel button and the outer layout dismiss the
        // dialog.
        overflowMenuDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        overflowMenuDialog.setContentView(R.layout.ida_overflow_menu_dialog);
        ListView menuList = (ListView) overflowMenuDialog.findViewById(R.id.menu_list);
        ((Button) overflowMenuDialog.findViewById(R.id.cancel_button))
                .setOnClickListener(new DismissOverflowMenuListener(this));
        ((RelativeLayout) overflowMenuDialog.findViewById(R.id.dialog_transparent_layout))
                .setOnClickListener(new DismissOverflowMenuListener(this));
        menuList.setOnItemClickListener(new OverflowMenuItemClickListener(this));
        menuList.setAdapter(new OverflowMenuAdapter(this, getApplicationContext(),
                R.layout.ida_overflow_menu_dialog_item, overflowMenuItems));
        // A touch outside the dialog also cancels it.
        overflowMenuDialog.setCanceledOnTouchOutside(true);
        overflowMenuDialog.show();
    }

    /** The overflow menu's "Clear map": asks for confirmation first. */
    void showClearMapDialog() {
        runOnUiThread(new ClearMapDialogTask(this));
    }

    /** Opens positioning on this floor plan. */
    void startPositioningActivity() {
        Intent intent = new Intent(this, PositioningActivity.class);
        intent.putExtra("com.alrirex.mapcreator.main.currentBuilding", currentBuilding);
        intent.putExtra("com.alrirex.mapcreator.main.currentBuilding.selectedFloorplan", selectedFloorplan);
        intent.putExtra("com.alrirex.mapcreator.main.currentBuilding.selectedLevel", currentLevel);
        intent.putExtra("com.alrirex.mapcreator.main.userInfo", userInfo);
        // If PositioningActivity is already in the task, the activities above it are finished and
        // it comes to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    void showCalibView() {
        calibrationDialogFragment = CalibrationDialogFragment.newInstance(this);
        calibrationDialogFragment.setMessage(getString(R.string.calibrate_prompt));
        // Keeps the fragment so onCalibrationDone can dismiss it.
        calibrationDialogFragment.show(getFragmentManager(), "calibration");
    }

    /** Start button of the calibration dialog. */
    void startCalibration() {
        // Without a gyroscope the failure is shown and the session state stays as it was.
        Sensor gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (gyroscope == null) {
            runOnUiThread(new CalibrationFailedRunnable(this));
            return;
        }
        // The state is set before the sensor starts, so the menu disables recording for the whole
        // calibration.
        runOnUiThread(new SetSessionStateTask(this, PositioningState.CALIBRATING));
        sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_GAME);
        calibrationDone = new CalibrationDoneRunnable(this);
        // Calibration finishes only when CALIBRATION_MS pass without onSensorChanged posting the
        // callback again.
        handler.postDelayed(calibrationDone, CALIBRATION_MS);
        runOnUiThread(new ShowCalibrateWaitingRunnable(this));
    }

    void onStartCalibration() {
        showCalibView();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Magnitude of the angular velocity over the three axes. Example: (0.1, 0.1, 0.1) gives
        // sqrt(0.03) ≈ 0.173, which keeps the countdown; (0.2, 0.1, 0) gives sqrt(0.05) ≈ 0.224,
        // which restarts it.
        float turn = (float) Math.sqrt(event.values[0] * event.values[0] + event.values[1] * event.values[1]
                + event.values[2] * event.values[2]);
        if (turn > CALIBRATION_MAX_TURN) {
            // Removing before posting restarts the full window rather than leaving two pending
            // callbacks.
            handler.removeCallbacks(calibrationDone);
            handler.postDelayed(calibrationDone, CALIBRATION_MS);
            runOnUiThread(new ShowCalibrateRestartRunnable(this));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** The phone lay still long enough. */
    void onCalibrationDone() {
        // Unregisters the sensor and returns the state to POSITIONING before the time is stored.
        cancelCalibration();
        // startRecording refuses only when this stored value is 0, so one calibration allows all
        // later recordings.
        ActivityUtils.setLastCalibration(this, System.currentTimeMillis());
        // Relies on showCalibView having created the fragment.
        calibrationDialogFragment.dismiss();
        calibrationDialogFragment = null;
    }

    void cancelCalibration() throws AlriRexException {
        // Also called from onDestroy, where calibration may never have started.
        sensorManager.unregisterListener(this);
        if (calibrationDone != null) {
            handler.removeCallbacks(calibrationDone);
            calibrationDone = null;
        }
        setSessionState(PositioningState.POSITIONING);
    }

    /** Session state of the screen: CALIBRATING while calibrating, POSITIONING otherwise. */
    void setSessionState(PositioningState state) {
        sessionState = state;
        invalidateOptionsMenu();
    }

    /**
     * Starts recording a path; needs a calibrated phone and Wi-Fi scanning.
     */
    void startRecording(DataType type) {
        // A second start while recording is ignored, so the current path is kept.
        if (recording) {
            return;
        }
        // A stored value of 0 means no calibration has been recorded; the recalibration dialog is
        // shown instead.
        if (ActivityUtils.getLastCalibration(this) == 0) {
            runOnUiThread(new RecalibrationDialogTask(this));
            return;
        }
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Either Wi-Fi being on or scan-always being available is enough; recording stops here
        // only when both are off.
        if (!wifi.isWifiEnabled() && !wifi.isScanAlwaysAvailable()) {
            runOnUiThread(new ShowWifiSettingsDialogTask(this));
            return;
        }
        Segment segment = new Segment();
        // The "local-" id lasts until onSegmentUpdated replaces it with the server id.
        segment.id = "local-" + UUID.randomUUID();
        segment.dataType = type;
        segment.venueId = currentBuilding.getId();
        segment.levelId = currentLevel.getId();
        segment.floorplanId = selectedFloorplan.getId();
        segment.deviceModel = Build.MODEL;
        segment.userId = userInfo.userId;
        // Built from the API key and the device id.
        segment.idaUid = Util.createIdaUid(userInfo.apiKey, userInfo.deviceId);
        indoorMapView.currentSegment = segment;
        recording = true;
        // Clears any previous selection so the first point must be tapped anew.
        handleTouchStateChange(TouchState.DEFAULT);
        recordingTimer = new RecordingCountdownTimer(this, recordingTimeoutMs, 1000);
        recordingTimer.start();
        recordingImage.setVisibility(View.VISIBLE);
        runOnUiThread(new ShowFirstPointHelp(this));
        invalidateOptionsMenu();
    }

    /** A tap on the map: selects where the user is while recording, otherwise selects a path. */
    void onMapTap(float x, float y) {
        if (recording) {
            // Converted to image coordinates, so stored points stay correct at any zoom or scroll.
            indoorMapView.selectedPoint = viewPointToImage(indoorMapView, x, y);
            selectedPointPending = true;
            handleTouchStateChange(TouchState.POINT_SELECTED);
        } else {
            // The hit radius is 30 dp in pixels, for example 60 px on a density 2.0 screen.
            Segment segment = indoorMapView.findSegmentAt(x, y, 30.0f * getResources().getDisplayMetrics().density);
            if (segment != null) {
                indoorMapView.setSelectedSegment(segment);
                runOnUiThread(new ShowSelectedPathRunnable(this));
            }
        }
    }

    void handleTouchStateChange(TouchState state) {
        touchState = state;
        indoorMapView.postInvalidate();
        invalidateOptionsMenu();
    }

    /** Adds the selected point, stamped with the current time, to the path being recorded. */
    void onAddSegmentPointClick() {
        // Does nothing unless a point is selected during a recording.
        if (!recording || indoorMapView.selectedPoint == null) {
            return;
        }
        Point2D point = new Point2D(indoorMapView.selectedPoint[0], indoorMapView.selectedPoint[1]);
        // The time is that of the click, not of the tap that selected the point.
        point.timestamp = System.currentTimeMillis();
        indoorMapView.pointsOf(indoorMapView.currentSegment).add(point);
        // Clearing the selection disables "add point" until the next tap.
        indoorMapView.selectedPoint = null;
        selectedPointPending = false;
        handleTouchStateChange(TouchState.DEFAULT);
    }

    /**
     * Ends the recording. A path of at least two points is kept for upload; a shorter one is
     * dropped.
     */
    void stopRecording() {
        if (!recording) {
            return;
        }
        // The countdown is stopped first so it cannot act on a recording that has ended.
        recordingTimer.cancel();
        runOnUiThread(new StopRecordingRunnable(this));
        recording = false;
        Segment segment = indoorMapView.currentSegment;
        // Detached from the view before it is judged, so the view no longer treats it as the path
        // being recorded.
        indoorMapView.currentSegment = null;
        runOnUiThread(new HideRecordingImageRunnable(this));
        List<Point2D> points = indoorMapView.pointsOf(segment);
        // Example: a path with a single added point is removed and a toast is shown; two points or
        // more are stored.
        if (points.size() >= 2) {
            // The points are serialized into content before the segment is stored and becomes
            // available for upload.
            segment.content = MappingView.toContent(points);
            indoorMapView.getRecordedSegments().add(segment);
            AppController.addSegment(segment);
            indoorMapView.setModified(true);
        } else {
            indoorMapView.removeSegment(segment);
            showToast(getString(R.string.segment_too_short), Toast.LENGTH_LONG);
        }
        // Clears the recording help text.
        statusText.setText("");
        invalidateOptionsMenu();
    }

    /** Long press on delete: drops the path being recorded. */
    void cancelSegmentCreation() {
        if (!recording) {
            return;
        }
        // Unlike stopRecording, nothing is stored, and any pending selection is dropped too.
        recordingTimer.cancel();
        recording = false;
        indoorMapView.removeSegment(indoorMapView.currentSegment);
        indoorMapView.currentSegment = null;
        indoorMapView.selectedPoint = null;
        selectedPointPending = false;
        handleTouchStateChange(TouchState.DEFAULT);
        runOnUiThread(new HideRecordingImageRunnable(this));
        statusText.setText("");
    }

    /** Shows the selected path; its button clears the selection. */
    void showSelectedSegmentDialog() {
        Segment segment = indoorMapView.getSelectedSegment();
        if (segment == null) {
            return;
        }
        // The title shows the path type; the message shows its number of points and whether it is
        // on the server.
        new AlertDialog.Builder(this)
                .setTitle(segment.dataType == DataType.TEST_DATA ? R.string.segment_title_test : R.string.segment_title_map)
                .setMessage(getString(R.string.segment_info, indoorMapView.pointsOf(segment).size(),
                        getString(segment.fromServer ? R.string.segment_on_server : R.string.segment_not_uploaded)))
                .setNegativeButton(R.string.segment_clear_selection, new ClearSegmentDialogListener(this))
                .show();
    }

    public void clearSelectedSegment() {
        indoorMapView.setSelectedSegment(null);
    }

    void downloadBackendSegments() {
        // Reset so that a new download after a cancelled one delivers its results.
        segmentDownloadCancelled = false;
        waitingSync = true;
        totalRouteCount = 0;
        runOnUiThread(new ShowDownloadDialogRunnable(this));
        // Shows the download progress, with totalRouteCount at 0.
        runOnUiThread(new UpdateDownloadProgressTask(this));
        List<Segment> segments = new ArrayList<Segment>();
        // The same list is filled by the request and handed to the callback.
        backendSyncTask = restClient.fetchFloorplanSegments(selectedFloorplan, segments, new SegmentSyncCallback(this, segments));
        invalidateOptionsMenu();
    }

    /**
     * The floor plan's segments arrived (any thread). Their recorded points are downloaded next;
     * after opening, the map status is checked.
     */
    void onSegmentsLoaded(List segments) {
        // Results of a download the user cancelled are discarded.
        if (segmentDownloadCancelled) {
            return;
        }
        indoorMapView.setBackendSegments(segments);
        totalRouteCount = segments.size();
        // Both counters start at the number of segments.
        routeFetchCount = segments.size();
        if (segments.isEmpty()) {
            // With no segments only the dialogs are hidden.
            runOnUiThread(new HideProgressDialogsRunnable(this));
        } else {
            // With segments the sync and upload flags are cleared before the content download
            // starts.
            waitingSync = false;
            uploadPending = false;
            runOnUiThread(new UpdateDownloadProgressTask(this));
            // Only the first segment's content URL is passed to the task.
            new SegmentContentTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    ((Segment) segments.get(0)).contentUrl);
            if (followingStatus) {
                // Set before the request so the menu blocks the idle actions until
                // MapStatusCallback handles the status.
                generatingMap = true;
                requestMapStatus();
            }
        }
        invalidateOptionsMenu();
    }

    /** Uploads the paths recorded here; the map can then be generated. */
    void onUploadButtonClick() {
        // Only paths that are not yet on the server are sent.
        List<Segment> unsent = new ArrayList<Segment>();
        for (Segment s : indoorMapView.getRecordedSegments()) {
            if (!s.fromServer) {
                unsent.add(s);
            }
        }
        // With nothing to send, no flags change and no request starts.
        if (unsent.isEmpty()) {
            return;
        }
        uploadPending = true;
        waitingSync = true;
        runOnUiThread(new CancelableProgressRunnable(this, getString(R.string.uploading_segments)));
        // The task is kept in backendSyncTask; the UPLOAD listener handles the result.
        backendSyncTask = restClient.uploadSegments(selectedFloorplan, unsent,
                new MappingRequestListener(this, MappingRequestListener.UPLOAD));
        invalidateOptionsMenu();
    }

    /** An uploaded segment got its server id: it is now one of the floor plan's segments. */
    public void onSegmentUpdated(Segment segment, String id) {
        segment.id = id;
        segment.fromServer = true;
        // Moving the segment between lists removes it from the upload count and from later
        // uploads.
        segment.state = 1;
        indoorMapView.getRecordedSegments().remove(segment);
        indoorMapView.getBackendSegments().add(segment);
        markMapDirty();
    }

    void generateMap(boolean afterDataUpload) {
        runOnUiThread(new GenerateMapDialogTask(this, afterDataUpload));
    }

    /** Recommends recording a test path first when the floor plan has none. */
    void checkTestPaths() {
        // Covers local and server paths; any single test path starts generation at once.
        List<Segment> all = new ArrayList<Segment>(indoorMapView.getRecordedSegments());
        all.addAll(indoorMapView.getBackendSegments());
        for (Segment s : all) {
            if (s.dataType == DataType.TEST_DATA) {
                startMapGeneration();
                return;
            }
        }
        // Otherwise a test path is recommended; skipTestPathRecommendation proceeds without one.
        runOnUiThread(new ShowTestPathRecommendationTask(this));
    }

    void skipTestPathRecommendation() {
        startMapGeneration();
    }

    /** Asks the server to generate the map; its status is then polled every 5 s. */
    void startMapGeneration() {
        // The flags are set before the request, so the menu is blocked at once.
        generatingMap = true;
        generationRequested = true;
        // Followed status makes later segment loads request the map status again.
        followingStatus = true;
        runOnUiThread(new ShowGeneratingImageRunnable(this));
        restClient.generateMap(selectedFloorplan, new MappingRequestListener(this, MappingRequestListener.GENERATE));
        invalidateOptionsMenu();
    }

    public void informMapGenerationInitiated(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    /** Asks for the map status (MapStatusCallback follows it). */
    void requestMapStatus() {
        // A fresh status object that the request fills and the callback reads.
        MapStatus flags = new MapStatus();
        restClient.requestFloorplanStatus(selectedFloorplan, flags, new MapStatusCallback(this, flags));
    }

    /** Clear map confirmed: the floor plan's segments go on the server, then here. */
    void clearMap() {
        runOnUiThread(new ShowSpinnerDialogTask(this));
        // The CLEAR listener handles the result while the spinner is shown.
        restClient.clearMap(selectedFloorplan, new MappingRequestListener(this, MappingRequestListener.CLEAR));
    }

    /** Clean map confirmed: drops the paths not uploaded and loads the floor plan's segments again. */
    void cleanMap() {
        // Iterates over a copy, so removing each path from the view does not change the list being
        // walked; each path is also deleted from the store.
        for (Segment s : new ArrayList<Segment>(indoorMapView.getRecordedSegments())) {
            AppController.deleteSegment(s.id);
            indoorMapView.removeSegment(s);
        }
        // run() is called directly, so the task runs on the calling thread before the download
        // starts.
        new ClearSegmentsTask(this).run();
        // The floor plan's segments are then downloaded again, with the usual progress dialog.
        downloadBackendSegments();
    }
}
