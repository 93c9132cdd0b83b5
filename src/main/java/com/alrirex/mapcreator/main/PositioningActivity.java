/*
 * Runs the positioning screen. The launching intent supplies a building, level, floor plan and
 * user record; the floor plan image is downloaded in the background, and the positions the
 * controller reports through the listener callbacks are drawn on it. Callbacks such as
 * onServiceUpdate, onCalibrationStatus, onError and onServiceStopped keep their bookkeeping on the
 * calling thread and pass view work to runnables posted with runOnUiThread. currentState drives
 * the session: setState(POSITIONING) pushes any pending manual start position and then starts the
 * controller, and stopPositioning stops it. onResume rebuilds the controller through resetApi, and
 * onPause ends an active session unless AppFlags.mockNetwork is set.
 */
package com.alrirex.mapcreator.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrirex.core.CalibrationStatus;
import com.alrirex.core.Controller;
import com.alrirex.core.AlriRexException;
import com.alrirex.core.PositioningListener;
import com.alrirex.core.SensorSnapshot;
import com.alrirex.internal.ConfigBundles;
import com.alrirex.internal.legacy.LegacyAlriRexImpl;
import com.alrirex.mapcreator.controller.AppController;
import com.alrirex.mapcreator.controller.AppFlags;
import com.alrirex.mapcreator.controller.RestClient;
import com.alrirex.mapcreator.controller.Util;
import com.alrirex.mapcreator.model.Floor;
import com.alrirex.mapcreator.model.Level;
import com.alrirex.mapcreator.model.Building;
import com.alrirex.mapcreator.model.Segment;
import com.alrirex.mapcreator.model.MapStatus;
import com.alrirex.mapcreator.model.UserInfo;
import com.alrirex.wifiroaming.WifiRoamingListener;

import java.io.BufferedReader;
import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

/**
 * The activity is the listener for the positioning controller, the walk view dialog and the WiFi
 * roaming monitor. resetApi hands it to the controller it creates, so controller callbacks arrive
 * at the methods below.
 */
public class PositioningActivity extends MapScreenActivity<PositioningView> implements
        PositioningListener,
        WalkViewListener,
        WifiRoamingListener {

    /**
     * Position radius in meters; setPendingPosition divides it by the floorplan's meter-per-pixel
     * ratio. Static, so it is shared by every instance.
     */
    public static float positionRadius = 3.0f;
    public static Segment currentSegment = null;
    /**
     * Set from the display metrics in onCreate. Because it is static, the value from the most
     * recently created instance applies to all instances.
     */
    public static float displayDensity = 1.0f;
    protected GestureDetector gestureDetector;
    protected FlingGestureListener gestureListener;
    public Building currentBuilding;
    FrameTimerThread frameTimer;
    public Level currentLevel;
    public Floor selectedFloorplan;
    Drawable startDrawable;
    Drawable startTintedDrawable;
    Drawable stopDrawable;
    Drawable stopTintedDrawable;
    Drawable menuDrawable;
    Drawable menuTintedDrawable;
    /**
     * Fling velocity that startScrollAnimation stores before it starts the fling timer.
     */
    float velocityX;
    float velocityY;
    boolean calibIconShown;
    /**
     * Formats the local time appended to responseText in each onServiceUpdate. It uses the
     * device's default locale.
     */
    SimpleDateFormat serverTimeFormat;
    public UserInfo userInfo;
    private RestClient restClient;
    Controller controller;
    /**
     * Buffered message count from the latest snapshot; only onServiceUpdate writes it.
     */
    private int queueLength;
    private TextView floorplanName;
    List menuItems;
    Dialog overflowDialog;
    Dialog downloadDialog;
    Dialog inProgressDialog;
    StartPosition pendingPosition;
    ProgressBar loadingCircle;
    ImageButton startStopButton;
    ImageButton menuButton;
    LinearLayout startStopBackground;
    LinearLayout menuBackground;
    WalkViewFragment walkViewFragment;
    Timer scrollTimer;
    public WifiManager wifiManager;
    public ImageView generatingImage;
    private final float refreshRate = 60.0f;
    public long lastPositionMs = 0;
    /**
     * Set by onServiceInitialized and cleared by startPositioning. stopPositioning switches back
     * to DEFAULT only while it is still false.
     */
    boolean serviceInitialized = false;
    /**
     * onError reports and posts a failure only while this is false. Each startPositioning clears
     * it again.
     */
    boolean failureReported = false;
    boolean touchActive = false;
    boolean dragging = false;
    boolean zooming = false;
    float rotationDegrees = 0.0f;
    float scaleRatio = 1.0f;
    private int statusBarHeight = 0;
    /**
     * While true, onNetworkChangeComplete posts nothing to the UI thread.
     */
    boolean suppressNetworkUpdates = false;
    boolean networkDialogShown = false;
    int markerSizeDp = 40;
    int markerInnerSizeDp = 35;
    float zoomStep = 2.0f;
    boolean imageLoaded = false;
    int retryCount = 0;
    boolean mapChanged = false;
    boolean mapScreenFlag = false;
    private boolean calibrationReady = false;
    int failedRequests = 0;
    float lastHeading = 0.0f;
    private final int maxRetries = 3;
    int measurementIndex = 0;
    boolean mapRequested = false;
    /**
     * While false, toggleStartStopPositioning returns at once, so positioning can neither start
     * nor stop from the button.
     */
    boolean mapAvailable = false;
    /**
     * stopPositioning clears it. onDestroy stops positioning only while it is true.
     */
    public boolean positioningActive = false;
    public boolean recording = false;
    /**
     * Start of the current session. onServiceUpdate measures time to first fix from it.
     */
    public long positioningStartMs = 0;
    private String debugPrefix = "";
    public String wifiStatusText = "";
    FloorplanDownloadTask floorplanDownloadTask = null;
    boolean walkViewShown = false;
    public boolean pointPending = false;
    float lastX = 0.0f;
    float lastY = 0.0f;
    /**
     * Written by setState while it holds the activity's monitor, and read by callbacks and
     * handlers that do not take that lock. volatile makes each write visible to those readers.
     */
    volatile ScreenState currentState = ScreenState.DEFAULT;
    private int scanCount = 0;
    private long lastScanMs = 0;
    private WifiManager.WifiLock wifiScanLock = null;
    private BroadcastReceiver connectivityReceiver = null;
    private final float maxPixelDistance = 1000.0f;
    private float dragThresholdDp = 15.0f;
    /**
     * Stays -1 until onCreate converts dragThresholdDp with rounding. For example, 15 dp at
     * density 1.5 gives (int)(22.5 + 0.5) = 23 px.
     */
    int dragThresholdPx = -1;
    int animationDurationMs = 500;
    long animationStartMs = 0;
    float animationStartX = 0.0f;
    float animationStartY = 0.0f;
    Matrix invertedMatrix = new Matrix();
    float touchX = 0.0f;
    float touchY = 0.0f;
    PointF touchStart = new PointF();
    PointF lastTouchPoint = new PointF();
    float oldDistance = 1.0f;
    float minZoomStep = 0.05f;
    float maxPanSpeed = 30.0f;
    float zoomDamping = 0.3f;
    float zoomFactor = 1.0f;
    float lastScale = 1.0f;
    float scrollOffsetX = 0.0f;
    float scrollOffsetY = 0.0f;
    float rotationStart = 0.0f;
    float rotationCurrent = 0.0f;
    /** The part of the touch listener's turn since rotationStart already in rotationDegrees. */
    float rotationDelta = 0.0f;
    public float pointScale = 0.0f;
    /**
     * May stay null if the system returns no vibrator service; vibrate() checks for that.
     */
    public Vibrator vibrator = null;
    boolean stopRequested = false;
    boolean paused = false;
    /**
     * Another reference to this activity, used by finish() in handleBackPressed and to build
     * dialogs.
     */
    public PositioningActivity self = this;
    public boolean autoRotate = false;
    public boolean scrollToPosition = false;
    public boolean showAccuracy = false;
    public boolean smoothBetweenPositions = false;
    private boolean dialogVisible = false;
    CountDownTimer recordingTimeoutTimer = null;
    long recordingTimeoutMs = 600000L;
    public Integer selectedIndex = 0;
    /**
     * State of the volume-key sequence detector in onKeyDown: number of keys counted, when the
     * sequence started, and the last key seen.
     */
    int devOptionKeyCount = 0;
    long devOptionKeySequenceStartMs = 0;
    int lastVolumeKey = 0;
    String responseText = "";
    String lastBackendText = "";
    String lastMessageText = "";
    /**
     * Refreshed on every position update, on service initialization and on each start/stop toggle.
     */
    public long lastUpdateMs = 0;
    long lastRequestMs = 0;
    /**
     * onServiceUpdate and toggleStartStopPositioning both reset this flag and fixRetryCount.
     */
    boolean waitingForFix = false;
    int fixRetryCount = 0;
    /**
     * Number of position updates since the last startPositioning. Only the first update vibrates
     * and logs time to first fix.
     */
    long positionCount = 0;
    String lastSensorText = "";
    String lastEventText = "";
    String lastServerText = "";
    String lastMobileText = "";
    public long lastRoundTripMs = 0;
    NumberFormat integerFormat = null;
    NumberFormat oneDecimalFormat = null;
    private ImageView overlayImage = null;
    /**
     * When nonzero, every setState call moves the map view to a software layer.
     */
    public float maxImageWidthHwAccel = 0.0f;
    public float maxImageHeightHwAccel = 0.0f;
    public ImageButton rotateButton = null;
    private int viewWidth = 0;
    private int viewHeight = 0;
    public boolean trackingEnabled = false;
    private double[] calibrationVector = new double[]{0.0, 0.0, 0.0};
    String lastCalibrationText = "";
    float lastCalibrationValue = 0.0f;
    float calibrationPercent = 0.0f;
    BufferedReader tracePeekReader = null;
    android.os.Process processHandle = null;
    private SessionTask sessionTask = null;
    private long sessionStartMs = 0;
    boolean listenToNetworkSwitch = true;
    protected long lastTouchMs = 0;
    /**
     * The time yellow was last forced; yellow lasts 2000 ms from it.
     */
    private long forceYellowStartMs = 0;
    Dialog infoDialog = null;
    private long lastToastMs = 0;
    private TextView overText = null;
    /**
     * Built during field initialization, before onCreate runs. onCreate installs it on the map
     * view once the view has been found.
     */
    View.OnTouchListener touchListener = new PositioningTouchListener(this);
    long lastFrameTime = 0;
    long lastDrawNanos = 0;
    boolean floorplanStatusChecked = false;
    // Gesture state of PositioningTouchListener
    Matrix currentMatrix = new Matrix();
    /**
     * isUserInteracting reports true while this count is positive.
     */
    int activePointers = 0;
    float dragDistance = 0.0f;
    boolean multiTouched = false;
    boolean pinchStarted = false;
    boolean scaleActive = false;
    boolean panActive = false;
    boolean rotateActive = false;
    float anchorX, anchorY, startX0, startY0, startX1, startY1, dragStartX, dragStartY;
    float dragDeltaX, dragDeltaY, dragRotation;
    /**
     * The manual position marker is selected for dragging.
     */
    boolean explicitPosition = false;
    final long GESTURE_DUR_THRESHOLD = 300;
    final float rotateThreshold = 10.0f;
    final float scaleThreshold = 20.0f;
    final float panThreshold = 20.0f;
    final float min_scale = 0.05f;
    final float max_scale = 10.0f;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Util.logDebug("PositioningActivity", " -lifecycle- PositioningActivity.onCreate");
        super.onCreate(savedInstanceState);
        Util.setLayoutFactory(this);

        try {
            displayDensity = this.getResources().getDisplayMetrics().density;
            // Rounds the dp value to the nearest whole pixel by adding 0.5 before truncating. At
            // density 2.0 this gives (int)(30 + 0.5) = 30 px.
            this.dragThresholdPx = (int) (dragThresholdDp * displayDensity + 0.5f);
            // Month-first pattern, formatted in the device's default locale.
            this.serverTimeFormat = new SimpleDateFormat("MM-dd-yyyy, HH:mm:ss");

            // Locale.US keeps the decimal point a period, whatever the device locale.
            integerFormat = NumberFormat.getInstance(Locale.US);
            integerFormat.setMinimumFractionDigits(0);
            integerFormat.setMaximumFractionDigits(0);

            oneDecimalFormat = NumberFormat.getInstance(Locale.US);
            oneDecimalFormat.setMinimumFractionDigits(1);
            oneDecimalFormat.setMaximumFractionDigits(1);

            // Pretend there is no hardware menu key so that the overflow menu is always shown
            try {
                // Any exception here, including a missing private field on the running platform,
                // is swallowed. The menu-key behaviour then stays as the platform decides.
                ViewConfiguration config = ViewConfiguration.get(this);
                Field menuKeyField = ViewConfiguration.class
                        .getDeclaredField("sHasPermanentMenuKey");
                if (menuKeyField != null) {
                    menuKeyField.setAccessible(true);
                    menuKeyField.setBoolean(config, false);
                }
            } catch (Exception ex) {
                if (AppFlags.debugEnabled)
                    ex.printStackTrace();
            }
            // Keeps the display on for as long as this window is visible.
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // These four extras use the same keys that startMappingActivity writes, so the two
            // activities pass the same objects back and forth.
            this.currentBuilding = (Building) this.getIntent().getSerializableExtra(
                    "com.alrirex.mapcreator.main.currentBuilding");
            Util.logDebug("PositioningActivity",
                    "MapsScreen.onCreate(): got from bundle: mCurrentBuilding = " + this.currentBuilding);

            this.selectedFloorplan = (Floor) this.getIntent().getSerializableExtra(
                    "com.alrirex.mapcreator.main.currentBuilding.selectedFloorplan");
            Util.logDebug("PositioningActivity",
                    "MapsScreen.onCreate(): got from bundle: mFloorplan = " + this.selectedFloorplan);

            this.currentLevel = (Level) this.getIntent().getSerializableExtra(
                    "com.alrirex.mapcreator.main.currentBuilding.selectedLevel");
            // If the level extra is missing, this toString() throws. The outer catch then reports
            // the exception and shows the retry status, leaving the screen only partly set up.
            Util.logDebug("PositioningActivity", "MapsScreen.onCreate(): got from bundle: mCurrentLevelXML = "
                    + this.currentLevel.toString());

            this.userInfo = (UserInfo) this.getIntent().getSerializableExtra(
                    "com.alrirex.mapcreator.main.userInfo");

            // Android requires window features to be requested before setContentView, and throws
            // if this happens afterwards.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            // AppController is initialized once and later activities find it ready; the
            // application context is used so it does not hold on to this activity.
            if (!AppController.initialized)
                AppController.initialize(getApplicationContext());

            setContentView(R.layout.positioning);

            rotateButton = (ImageButton) findViewById(R.id.naviButton);
            rotateButton.setOnClickListener(new NaviClickListener(this));

            this.wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            connectivityReceiver = new ConnectivityReceiver(this);
            generatingImage = (ImageView) findViewById(R.id.generating_image);
            generatingImage.setVisibility(View.INVISIBLE);

            loadingCircle = (ProgressBar) findViewById(R.id.loadingCircle);
            loadingCircle.setVisibility(View.INVISIBLE);

            // From here on, connectivity changes reach ConnectivityReceiver. onPause unregisters
            // it and onResume registers it again.
            this.registerReceiver(connectivityReceiver, new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION));
            indoorMapView = (PositioningView) findViewById(R.id.indoormapview);
            Util.logDebug("PositioningActivity", "created mIndoorMapView : " + indoorMapView);
            indoorMapView.setPositioningActivity(this);
            indoorMapView.markDirty();
            // The MATRIX scale type places the floor plan entirely through the image matrix, which
            // the pan, zoom and rotate gestures change.
            indoorMapView.setScaleType(ImageView.ScaleType.MATRIX);
            statusBarHeight = this.getStatusBarHeight();

            Util.logDebug("PositioningActivity",
                    "calling DownloadImageTask.execute with " + selectedFloorplan.getImage().getUrl());
            floorplanDownloadTask = new FloorplanDownloadTask(this, indoorMapView);
            // Runs on the thread-pool executor, not the default serial one, so the download does
            // not wait behind other AsyncTasks.
            floorplanDownloadTask
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, selectedFloorplan.getImage().getUrl());
            indoorMapView.setOnTouchListener(touchListener);

            this.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            floorplanName = (TextView) findViewById(R.id.floorplan_name);
            floorplanName.setText(selectedFloorplan.getName());

            bottomBar = (LinearLayout) findViewById(R.id.actionbar_bottom);

            startStopBackground = (LinearLayout) findViewById(R.id.button_positioning_start_stop_background);
            startStopBackground.setOnClickListener(new StartStopClickListener(this));

            menuBackground = (LinearLayout) findViewById(R.id.button_menu_background);
            menuBackground.setOnClickListener(new ShowOverflowMenuClickListener(this));

            startStopButton = (ImageButton) findViewById(R.id.button_positioning_start_stop);
            startStopButton.setOnTouchListener(new StartStopButtonTouchListener(this));

            menuButton = (ImageButton) findViewById(R.id.button_menu);
            menuButton.setOnTouchListener(new MenuButtonTouchListener(this));

            topBar = (LinearLayout) findViewById(R.id.actionbar_top);
            Resources res = this.getResources();
            res.getColor(R.color.AlriRexCyanSolid);
            int mainGreyColor = res.getColor(R.color.AlriRexSecondaryDarkGrey);
            res.getColor(R.color.AlriRexSecondaryGreen);
            startDrawable = res.getDrawable(R.drawable.menu_start_positioning);

            // Each icon is loaded a second time, and mutate() gives that copy its own state.
            // Without it, the grey SRC_IN tint would also reach the untinted drawable that shares
            // the same constant state.
            startTintedDrawable = res
                    .getDrawable(R.drawable.menu_start_positioning);

            startTintedDrawable.mutate().setColorFilter(mainGreyColor,
                    PorterDuff.Mode.SRC_IN);

            stopDrawable = res.getDrawable(R.drawable.menu_stop_positioning);

            stopTintedDrawable = res
                    .getDrawable(R.drawable.menu_stop_positioning);

            stopTintedDrawable.mutate().setColorFilter(mainGreyColor,
                    PorterDuff.Mode.SRC_IN);

            menuDrawable = res.getDrawable(R.drawable.menu_menu_ida_blue);

            menuTintedDrawable = res.getDrawable(R.drawable.menu_menu_white);

            menuTintedDrawable.mutate().setColorFilter(mainGreyColor,
                    PorterDuff.Mode.SRC_IN);

            gestureListener = new FlingGestureListener(this);

            // With a null handler, the detector posts its internal messages through the calling
            // thread's looper, here the UI thread.
            gestureDetector = new GestureDetector(this, gestureListener, null, true);
            // onPause stops this thread and sets it to null, and onResume then starts a new one.
            frameTimer = new FrameTimerThread(this);
            frameTimer.start();
            updateLayout();
            hideCalibIcon();
            // requestFloorplanStatus sends its status requests through this client.
            this.restClient = new RestClient(userInfo, this);

        } catch (Exception ex) {
            // Any failure while building the screen is reported, and a status message asks the
            // user to retry; the activity stays open.
            Util.reportException(ex, this.getApplicationContext());
            showStatus("Error in opening floor plan view, please retry.");
        }
    }

    /**
     * Both icon methods post their work to the UI thread, so any thread can call them.
     */
    final void showGeneratingMapIcon() {
        Util.logDebug("PositioningActivity", "showGeneratingMapIcon()");
        runOnUiThread(new ShowGeneratingMapIconRunnable(this));
    }

    final void hideGeneratingMapIcon() {
        Util.logDebug("PositioningActivity", "hideGeneratingMapIcon()");
        runOnUiThread(new HideGeneratingMapIconRunnable(this));
    }

    /**
     * Clears the generating status, restarts measurementIndex at 0 and asks the server for the
     * floor plan's map status. onFloorplanLoaded calls it after each image load.
     */
    final void resetMeasurement() {
        this.clearGeneratingStatus();
        this.measurementIndex = 0;
        this.requestFloorplanStatus();
    }

    /**
     * MapStatus is created per request and filled in by the callback.
     */
    final void requestFloorplanStatus() {
        // Handed to both the request and the callback, so the callback reads the fields the
        // request filled in.
        MapStatus flags = new MapStatus();
        restClient.requestFloorplanStatus(selectedFloorplan, flags, new FloorplanStatusCallback(this, flags));
    }

    private void clearGeneratingStatus() {
        runOnUiThread(new ClearStatusRunnable(this));
    }

    final void updateStatusView() {
        runOnUiThread(new UpdateStatusRunnable(this));
    }

    @SuppressLint("NewApi")
    public boolean checkScanModeOnly(boolean requestType) {
        boolean scanModeOnly = false;
        if (Build.VERSION.SDK_INT >= 18) {
            scanModeOnly = wifiManager.isScanAlwaysAvailable();
            if (AppFlags.mockNetwork)
                this.showErrorMessage("CheckScanModeOnly: ret = " + scanModeOnly, Toast.LENGTH_LONG);
            if (!scanModeOnly && requestType) {
                if (AppFlags.debugEnabled) {
                    this.showErrorMessage("Requesting permission from user", Toast.LENGTH_LONG);
                }
                try {
                    requestScanPermission();
                } catch (Exception ex) {
                    if (AppFlags.debugEnabled) {
                        ex.printStackTrace();
                    }
                }
            }
        } else {
            if (AppFlags.debugEnabled) {
                showErrorMessage("CheckScanModeOnly, platform ver < 18", Toast.LENGTH_LONG);
            }
        }
        return scanModeOnly;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            Util.logDebug("PositioningActivity", "onKeyDown():" + event.toString());
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Util.logDebug("PositioningActivity",
                        "onKeyDown(): keyCode == KeyEvent.KEYCODE_BACK: closing PositioningActivity Activity, returning true");
                this.handleBackPressed();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                    || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                Util.logDebug("PositioningActivity",
                        "onKeyDown(): keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP");
                // Detects an alternating volume up/down key sequence pressed within two seconds
                long curTime = System.currentTimeMillis();
                long elapsed = curTime - devOptionKeySequenceStartMs;

                Util.logDebug("PositioningActivity",
                        "Volume-key click-sequence detection: " + "elapsed = " + elapsed
                                + ", mDevOptionKeyCnt = " + devOptionKeyCount + ", mLastVolumeKey = "
                                + lastVolumeKey);

                // First press of a sequence: starts the clock, counts one key and remembers which
                // key it was.
                if (devOptionKeyCount == 0) {
                    Util.logDebug("PositioningActivity",
                            "Volume-key click-sequence detection: mDevOptionKeyCnt == 0");
                    devOptionKeySequenceStartMs = curTime;
                    devOptionKeyCount++;
                    lastVolumeKey = keyCode;
                } else {
                    // A press two seconds or more after the first, or any press after two counted
                    // keys, ends the sequence. DONE is logged only when two keys were already
                    // counted within two seconds; for example, up at 0 ms, down at 600 ms, then
                    // any volume key at 1200 ms. Both branches reset the same three fields.
                    if (elapsed >= 2000 || devOptionKeyCount >= 2) {
                        if ((curTime - devOptionKeySequenceStartMs) < 2000
                                && devOptionKeyCount == 2) {
                            Util.logDebug("PositioningActivity",
                                    "Volume-key click-sequence detection: DONE!");
                            devOptionKeyCount = 0;
                            devOptionKeySequenceStartMs = 0;
                            lastVolumeKey = 0;
                        } else {
                            Util.logDebug("PositioningActivity",
                                    "Volume-key click-sequence detection: cancel the sequence 2");
                            devOptionKeyCount = 0;
                            devOptionKeySequenceStartMs = 0;
                            lastVolumeKey = 0;
                        }
                    } else {
                        Util.logDebug("PositioningActivity",
                                "Volume-key click-sequence detection: curTime - mDevOptionKeySequenceStartTime  < 2000 && mDevOptionKeyCnt < 3");
                        // Only alternation counts, up then down or down then up. Pressing the same
                        // key twice cancels the sequence.
                        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                                && lastVolumeKey == KeyEvent.KEYCODE_VOLUME_UP) {
                            Util.logDebug("PositioningActivity",
                                    "keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && mLastVolumeKey == KeyEvent.KEYCODE_VOLUME_UP");
                            devOptionKeyCount++;
                            lastVolumeKey = keyCode;
                        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                                && lastVolumeKey == KeyEvent.KEYCODE_VOLUME_DOWN) {
                            Util.logDebug("PositioningActivity",
                                    "keyCode == KeyEvent.KEYCODE_VOLUME_UP && mLastVolumeKey == KeyEvent.KEYCODE_VOLUME_DOWN");
                            devOptionKeyCount++;
                            lastVolumeKey = keyCode;
                        } else {
                            Util.logDebug("PositioningActivity",
                                    "Volume-key click-sequence detection: cancel the sequence 1");
                            devOptionKeyCount = 0;
                            devOptionKeySequenceStartMs = 0;
                            lastVolumeKey = 0;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Util.reportException(ex, this.getApplicationContext());
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean returnValue = true;
        try {
            Util.logDebug("PositioningActivity", "onKeyUp():" + event.toString());
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                returnValue = true;
            } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                Util.logDebug("PositioningActivity",
                        "onKeyUp(): keyCode == KeyEvent.KEYCODE_MENU: , returning false");
                returnValue = false;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                    || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                Util.logDebug("PositioningActivity",
                        "onKeyUp(): keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.reportException(ex, this.getApplicationContext());
        }
        return returnValue;
    }

    public void handleBackPressed() {
        Util.logDebug("PositioningActivity", "handleBackPressed() called");
        // During positioning, back only posts a stop request and the activity stays open;
        // otherwise it finishes.
        if (currentState == ScreenState.POSITIONING) {
            this.requestStopPositioning();
        } else {
            self.finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    /**
     * The walk view, connection indicator and calibration icon are hidden even when no session is
     * running; the remaining steps run only in POSITIONING. shouldInvokeCalibration decides
     * whether the controller itself is told to stop. If the service had already reported
     * initialization, currentState is still POSITIONING when this returns.
     */
    final void stopPositioning(boolean shouldInvokeCalibration) {
        Util.logDebug("PositioningActivity", "PositioningActivity.stopPositioning() called ");
        this.hideWalkView();
        this.hideConnectionIndicator();
        this.hideCalibIcon();
        if (currentState != ScreenState.POSITIONING) {
            Util.logDebug("PositioningActivity",
                    "PositioningActivity.stopPositioning() called, but ignoring, because mCurrentState != State.POSITIONING");
            return;
        }

        // Drops any manual start position, so the next session begins without one.
        this.pendingPosition = null;
        pointPending = false;

        // While this is set, onCalibrationStatus drops updates; setState(DEFAULT) clears it.
        stopRequested = true;
        updateLayout();
        long difference = System.currentTimeMillis() - positioningStartMs;
        int secondPartOfTime = (int) difference / 1000;
        positioningActive = false;
        indoorMapView.setPositioning(false);
        if (shouldInvokeCalibration) {
            Util.logDebug("PositioningActivity",
                    "stopPositioning, calling synchronized mAlriRex.stopPositioning()");
            controller.stopPositioning();
        }
        // Asks the map view to redraw, so the position dot no longer shows.
        viewDirty = true;
        if (!serviceInitialized) {
            setState(ScreenState.DEFAULT);
        }
        Util.logDebug("PositioningActivity", "PositioningActivity.stopPositioning() done.");
    }

    final void showDownloadDialogAsync() {
        runOnUiThread(new ShowFloorplanLoadingRunnable(this));
    }


    final void hideDownloadDialogAsync() {
        runOnUiThread(new HideDownloadDialogRunnable(this));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Creates a new dialog on each call and must run on the UI thread. It cannot be cancelled by
     * back or outside touches; only its cancel button, through CancelDownloadClickListener,
     * reacts.
     */
    final void showFloorplanLoadingDialog() {
        downloadDialog = new Dialog(this);
        downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        downloadDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        downloadDialog.setContentView(R.layout.ida_progress_dialog);
        downloadDialog.setCancelable(false);
        downloadDialog.setCanceledOnTouchOutside(false);

        TextView title = (TextView) downloadDialog.findViewById(R.id.title);
        title.setVisibility(View.GONE);

        TextView message = (TextView) downloadDialog.findViewById(R.id.message);
        message.setText(R.string.floor_plan_loading);

        Button cancelButton = (Button) downloadDialog.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new CancelDownloadClickListener(this));

        downloadDialog.show();
    }

    @Override
    final void onFloorplanLoaded() {
        indoorMapView.setPointScalingRatio();
        fitImageToScreen();
        resetMeasurement();
    }

    @Override
    final void onFloorplanLoadFailed() {
        showStatus("The floor plan image could not be downloaded.");
    }

    /**
     * Dismisses the dialog, then polls isShowing every 20 ms and ignores interrupts, so
     * downloadDialog is set to null only once the dialog reports it is closed.
     */
    final void hideFloorplanLoadingDialog() {
        Util.logDebug("PositioningActivity", "hideDownloadFloorplanProgressDialog called.");
        if (downloadDialog != null) {
            downloadDialog.dismiss();

            while (downloadDialog.isShowing()) {
                try {
                    Util.logDebug("PositioningActivity",
                            "hideDownloadFloorplanProgressDialog: waiting isShowing false");
                    Thread.sleep(20);
                } catch (InterruptedException iex) {
                }
            }
            downloadDialog = null;
        }
    }

    /**
     * Only one progress dialog exists at a time; an existing one is cancelled first. The cancel
     * button is wired only when cancelable is true and hidden otherwise. Back and outside touches
     * never close it.
     */
    public void showInProgressDialog(final String message, boolean cancelable) {
        Util.logDebug("PositioningActivity", "showInProgressDialog(): called, text = " + message);
        if (this.inProgressDialog != null) {
            hideInProgressDialog();
        }
        inProgressDialog = new Dialog(self);
        inProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        inProgressDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        inProgressDialog.setContentView(R.layout.ida_progress_dialog);
        inProgressDialog.setCancelable(false);
        inProgressDialog.setCanceledOnTouchOutside(false);

        TextView title = (TextView) inProgressDialog.findViewById(R.id.title);
        title.setVisibility(View.GONE);

        TextView messageField = (TextView) inProgressDialog.findViewById(R.id.message);
        messageField.setText(message);

        Button cancelButton = (Button) inProgressDialog.findViewById(R.id.cancel_button);
        String cancelButtonTxt = this.getResources().getString(R.string.dialog_answer_cancel);
        cancelButton.setText(cancelButtonTxt);
        if (cancelable) {
            cancelButton.setOnClickListener(new CancelInProgressClickListener(this));
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        inProgressDialog.show();
    }

    public void hideInProgressDialog() {
        Util.logDebug("PositioningActivity", " hideInProgressDialog called");
        if (this.inProgressDialog != null) {
            Util.logDebug("PositioningActivity",
                    " hideInProgressDialog : calling this.inProgressDialog.cancel()");
            // cancel() rather than dismiss(), so any cancel listener on the dialog runs before it
            // closes.
            this.inProgressDialog.cancel();
            inProgressDialog = null;
        }
    }

    public void vibrate(int milliseconds) {
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }

    @Override
    public void onRestart() {
        try {
            Util.logDebug("PositioningActivity", " -lifecycle- PositioningActivity.onRestart");
            super.onRestart();
        } catch (Exception ex) {
            Util.reportException(ex, this.getApplicationContext());
        }
    }

    @Override
    protected void onPause() {
        this.paused = true;
        try {
            Util.logDebug("PositioningActivity", " -lifecycle- PositioningActivity.onPause");
            super.onPause();

            // Stopping and dropping the frame timer lets onResume start a fresh thread.
            if (frameTimer != null) {
                frameTimer.stopRunning();
                frameTimer = null;
            }
            // Only mock network mode with an active session keeps everything running. Otherwise
            // the receiver is unregistered (an unregistered receiver's exception is ignored), the
            // WiFi scan lock is released and an active session is stopped, including the
            // controller.
            if (AppFlags.mockNetwork
                    && (currentState == ScreenState.POSITIONING)) {
                Util.logDebug("PositioningActivity",
                        " -lifecycle- PositioningActivity.onPause : continuing recording or positioning");
            } else {
                Util.logDebug(
                        "PositioningActivity",
                        " -lifecycle- PositioningActivity.onPause : stopping recording and positioning, if ongoing");

                try {
                    this.unregisterReceiver(connectivityReceiver);
                } catch (Exception ign) {
                }
                this.giveWifiScanLock();
                if ((currentState == ScreenState.POSITIONING)) {
                    Util.logDebug("PositioningActivity",
                            " -lifecycle- PositioningActivity.onPause() stopping positioning.");
                    this.stopPositioning(true);
                    hideInProgressDialog();
                }

            }
        } catch (Exception ex) {
            Util.reportException(ex, this.getApplicationContext());
        }
    }

    @Override
    protected void onResume() {
        // resetApi comes first, so each resume replaces the controller before anything else uses
        // it.
        paused = false;
        try {
            resetApi();
            Util.logDebug("PositioningActivity",
                    " -lifecycle- PositioningActivity.onResume, mCurrentState = " + currentState);
            super.onResume();

            if (frameTimer == null) {
                frameTimer = new FrameTimerThread(this);
                frameTimer.start();
            }
            checkScanModeOnly(true);
            if (AppFlags.mockNetwork) {
                Util.logDebug("PositioningActivity",
                        " -lifecycle- PositioningActivity.onResume() mRecordingSegment=true, continuing recording.");
            } else if ((AppFlags.mockNetwork && (currentState == ScreenState.POSITIONING))) {
                Util.logDebug("PositioningActivity",
                        " -lifecycle- PositioningActivity.onResume() mRecordingSegment=true, continuing positioning.");
            } else {
                // Outside mock network mode the receiver is registered again, and loadPreferences
                // reapplies settings. loadPreferences also stops the controller and sets DEFAULT,
                // so a resume always ends idle.
                registerReceiver(connectivityReceiver, new IntentFilter(
                        ConnectivityManager.CONNECTIVITY_ACTION));
                loadPreferences();

                if (floorplanDownloadTask != null &&  floorplanDownloadTask.getStatus() == AsyncTask.Status.FINISHED) {
                    Util.logDebug("PositioningActivity",
                            " -lifecycle- PositioningActivity.onResume() download task has been done, checking whether install calibration has been done");
                }
            }

        } catch (Exception ex) {
            Util.reportException(ex, this.getApplicationContext());
        }
    }

    @Override
    protected void onDestroy() {
        try {
            Util.logDebug("PositioningActivity", " -lifecycle- PositioningActivity.onDestroy");
            super.onDestroy();

            if (scrollTimer != null) {
                scrollTimer.cancel();
                scrollTimer = null;
            }
            if (positioningActive) {
                Util.logDebug("PositioningActivity",
                        " -lifecycle- PositioningActivity.onDestroy : stopping positioning");
                stopPositioning(true);
            }
            if (mapImage != null) {
                mapImage.recycle();
                mapImage = null;
            }

            indoorMapView.detachActivity();

            if (controller != null) {
                controller.tearDown();
                controller = null;
            }
            System.gc();
            Util.logDebug("PositioningActivity", " -lifecycle- PositioningActivity.onDestroy done.");
        } catch (Exception ex) {
            Util.reportException(ex, this.getApplicationContext());
        }
    }

    /**
     * Only reports the returned action in a toast and checks the scan-always setting again.
     * Request and result codes are logged but not acted on.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String action = data != null ? data.getAction() : null;
        Util.logDebug("PositioningActivity",
                "onActivityResult() called with requestCode = " + requestCode + ", resultCode = "
                        + resultCode + ", data.getAction() = " + action);
        this.showErrorMessage("onActivityResult : data.getAction() = " + action,
                Toast.LENGTH_LONG);
        if (Build.VERSION.SDK_INT >= 18) {
            boolean scanModeOnly = wifiManager.isScanAlwaysAvailable();
            if (AppFlags.debugEnabled)
                this.showErrorMessage("CheckScanModeOnly: ret = " + scanModeOnly, Toast.LENGTH_LONG);
        }
    }

    /**
     * Synchronized on the activity, so state changes from different threads do not interleave.
     * Entering POSITIONING calls startPositioning on the calling thread while the lock is still
     * held.
     */
    synchronized void setState(ScreenState newState) {
        Util.logDebug("PositioningActivity", "setState() called with state = " + newState);
        currentState = newState;
        // A nonzero maxImageWidthHwAccel selects a software layer for the map view on every state
        // change.
        if (maxImageWidthHwAccel != 0) {
            Util.logDebug("PositioningActivity", "setState() mMaxImageWidthHWAccel = "
                    + maxImageWidthHwAccel + " --> setting HW accel OFF");
            indoorMapView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } else {
            Util.logDebug("PositioningActivity", "setState() mMaxImageWidthHWAccel = "
                    + maxImageWidthHwAccel + " --> keeping accel un-touched");
        }
        if (newState == ScreenState.DEFAULT) {
            // Clearing stopRequested lets calibration updates through again in the next session.
            stopRequested = false;
            updateLayout();
        } else if (newState == ScreenState.POSITIONING) {
            Util.logDebug("PositioningActivity", "PositioningActivity.setState(): POSITIONING");
            this.startPositioning();
        }
    }

    /**
     * Clearing these flags lets onError report once per session and lets onServiceInitialized mark
     * the service as initialized again.
     */
    public void startPositioning() {
        serviceInitialized = false;
        failureReported = false;

        // On the UI thread, runOnUiThread runs this runnable at once, before the controller is
        // called; from any other thread it is queued.
        runOnUiThread(new StartPositioningRunnable(this));

        Util.logDebug("PositioningActivity", "calling synchronized mAlriRex.startPositioning");
        try {
            // A pending position is pushed to the controller as a start position before positioning
            // starts.
            applyPendingPosition();
            controller.startPositioning(this.currentBuilding.getId(), this.currentLevel.getId(),
                    this.selectedFloorplan.getId());
        } catch (AlriRexException ex) {
            if (AppFlags.debugEnabled)
                ex.printStackTrace();

            // A controller exception is handed to StartFailedRunnable on the UI thread.
            // currentState is not changed here.
            runOnUiThread(new StartFailedRunnable(this));
        }

        // The start time and fix counter are reset even when the controller's startPositioning
        // fails; onServiceUpdate measures time to first fix from this timestamp.
        positioningStartMs = System.currentTimeMillis();
        positionCount = 0;
    }

    /**
     * Releases the lock only while it is held, because releasing a reference-counted WifiLock that
     * is not held throws. Exceptions are printed only in debug builds.
     */
    private void giveWifiScanLock() {
        Util.logDebug("PositioningActivity", "giveWifiScanLock called.");
        try {
            if ((wifiScanLock != null) && wifiScanLock.isHeld()) {
                wifiScanLock.release();
            }
        } catch (Exception ex) {
            if (AppFlags.debugEnabled)
                ex.printStackTrace();
        }
    }

    /**
     * Each call discards any existing controller (calling its tearDown() first, as onDestroy does)
     * and creates a new one for the current API key and backend endpoint. onResume calls this
     * every time, so the controller never outlives a pause.
     */
    public void resetApi() {
        if (controller != null) {
            controller.tearDown();
            controller = null;
        }
        // Each new controller starts with listenToNetworkSwitch off; onNetworkChangeComplete only
        // logs this flag.
        listenToNetworkSwitch = false;
        Bundle opts = new Bundle();
        // The backend address from Util reaches the SDK through the options bundle.
        ConfigBundles.setBackendEndpoint(opts, Util.getBackendAddress(this));
        Util.logDebug(
                "PositioningActivity",
                "Creating AlriRex API with key: " + userInfo.apiKey + ", args: " + opts);

        controller = new LegacyAlriRexImpl(this, this, userInfo.apiKey,
                userInfo.appName, opts);
        // Calibration text and value start empty again for the new controller.
        lastCalibrationText = "";
        lastCalibrationValue = 0;

        Util.logDebug("PositioningActivity",
                "resetAPI : mBGCalibrationReady = " + isBgCalibrationReady());

        runOnUiThread(new ResetApiRunnable(this));
    }

    /**
     * True when there is no controller, or when the controller reports itself active. False only
     * for an existing controller that is inactive.
     */
    public boolean isBgCalibrationReady() {
        boolean ready = true;
        if (this.controller != null) {
            if ((this.controller != null) && !this.controller.isActive()) {
                ready = false;
            } else if ((this.controller != null) && this.controller.isActive()) {
                ready = true;
            }
        }
        return ready;
    }

    public void showInformationDialog(String title, String text) {
        if (infoDialog != null) {
            Util.logDebug("PositioningActivity",
                    "showInformationDialog : old dialog still existing -- was this intentional?");
            infoDialog.cancel();
        }
        runOnUiThread(new ShowInformationRunnable(this, title, text));
    }

    public void showStatus(String text) {
        runOnUiThread(new ShowUntitledMessageRunnable(this, text));
    }

    public void requestScanPermission() {
        runOnUiThread(new RequestScanPermissionRunnable(this));
    }

    public void requestStopPositioning() {
        runOnUiThread(new StopPositioningRunnable(this));
    }

    final void updateOverlay() {
        runOnUiThread(new UpdateOverlayRunnable(this));
    }

    @Override
    public synchronized void onCalibrationReady() {
        Util.logDebug("PositioningActivity",
                "onCalibrationReady() now called when BG calib ready.");
        calibrationReady = true;

        updateLayout();
        this.markFirstUsageCalibrationReady();
        this.hideCalibIcon();
    }

    final void hideCalibIcon() {
        // Checks calibIconShown first, so a call while the icon is already hidden posts nothing.
        // showCalibIcon works the same way in reverse.
        if (calibIconShown) {
            Util.logDebug("PositioningActivity", "hideCalibIcon()");
            runOnUiThread(new HideCalibIconRunnable(this));
        }
    }

    final void showCalibIcon() {
        if (!calibIconShown) {
            Util.logDebug("PositioningActivity", "showCalibIcon()");
            runOnUiThread(new ShowCalibIconRunnable(this));
        }
    }

    /**
     * Touches views, so it must run on the UI thread. Within 2000 ms of forceYellowStartMs the
     * indicator is yellow. Otherwise 3 or fewer queued messages hide it, 4 to 7 show yellow and
     * more show red; for example, 5 queued shows yellow. Without a controller the count is -1, so
     * the indicator is hidden.
     */
    public void updateConnectionIndicator() {
        final int qLen = getQueuedMessageCount();
        ImageView imageView = (ImageView) findViewById(R.id.connectionindicator);
        imageView.setVisibility(View.VISIBLE);
        long curTime = System.currentTimeMillis();
        if (curTime - forceYellowStartMs < 2000) {
            imageView.setImageResource(R.drawable.internet_connection_warning_yellow);
        } else if (qLen <= 3) {
            imageView.setVisibility(View.INVISIBLE);
        } else if (qLen <= 7) {
            imageView.setImageResource(R.drawable.internet_connection_warning_yellow);
        } else {
            imageView.setImageResource(R.drawable.internet_connection_warning_red);
        }
    }

    public void hideConnectionIndicator() {
        Util.logDebug("PositioningActivity", "hideConnectionIndicator() called ");
        final ImageView imageView = (ImageView) findViewById(R.id.connectionindicator);
        imageView.setVisibility(View.INVISIBLE);
        Util.logDebug("PositioningActivity", "hideConnectionIndicator() done ");
    }

    private void markFirstUsageCalibrationReady() {

        Util.logDebug("PositioningActivity", "markFirstUsageCalibrationReady called.");
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(self.getApplicationContext());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("first_usage_calib_done", "yes");
        // commit() writes synchronously, and its result is only logged.
        boolean writtenPersistently = edit.commit();
        Util.logDebug(
                "PositioningActivity",
                "markFirstUsageCalibrationReady done, writtenPersistently = "
                        + writtenPersistently
                        + ", prefs.getString() = "
                        + PreferenceManager.getDefaultSharedPreferences(
                        self.getApplicationContext()).getString("first_usage_calib_done",
                        ""));
    }

    @Override
    public void onCalibrationStatus(CalibrationStatus status) {
        Util.logDebug(
                "PositioningActivity",
                "onCalibrationStatus() calibrationState.getCalibrationEvent() = "
                        + status.getState() + ", calibrationState.getPercentage() = "
                        + status.getProgress());

        // Updates are ignored outside a session and after a stop has been requested.
        if ((currentState == ScreenState.POSITIONING) && !stopRequested) {
            this.runOnUiThread(new CalibrationStatusRunnable(this, status));
        }
    }

    public float getCalibrationPercent() {
        return calibrationPercent;
    }

    @Override
    public void onServiceUpdate(SensorSnapshot snapshot) {
        try {
            Util.logDebug("PositioningActivity", "onServiceUpdate() called. ");
            if (snapshot != null) {
                final int qLen = getQueuedMessageCount();
                // Seven or more queued messages force yellow for the next 2000 ms, and while
                // forced, yellow wins over red. A queue of 9 reported now still shows yellow, not
                // red, until the 2000 ms have passed.
                if (qLen >= 7) {
                    long curTime = System.currentTimeMillis();
                    forceYellowStartMs = curTime;
                    Util.logDebug(
                            "PositioningActivity",
                            "onServiceUpdate(): sentButNotRespondedMessages : " + qLen
                                    + " --> set mForceYellowTimestamp " + forceYellowStartMs);
                }

                ++positionCount;
                // Only the first update after startPositioning gives a 25 ms vibration and logs
                // the time to first fix.
                if (positionCount == 1) {
                    vibrate(25);
                    long timeToFirstFix = System.currentTimeMillis() - positioningStartMs;
                    Util.logEvent(4, "START_POSITIONING_OK", PositioningActivity.class,
                            "timeToFirstFix: " + timeToFirstFix);
                    Util.logDebug("PositioningActivity", "onServiceUpdate(): timeToFirstFix: " + timeToFirstFix);
                }
                lastRoundTripMs = snapshot.getRoundtrip();
                lastUpdateMs = System.currentTimeMillis();
                waitingForFix = false;
                fixRetryCount = 0;

                // The pixel position is what is drawn. The metric position below is only logged.
                double x = snapshot.getPixelPosition().getX();
                double y = snapshot.getPixelPosition().getY();

                double meterX = snapshot.getMetricPosition().getX();
                double meterY = snapshot.getMetricPosition().getY();

                // Meters to pixels is the inverse of the floor plan's pixel-to-meter ratio. For
                // example, 0.05 m per pixel gives 20 pixels per meter; this is used only in a log
                // line.
                final float meterToPixel = (float) (1.0 / selectedFloorplan
                        .getTransformations().getPixelToMeterRatio());

                // The SDK reports the heading in radians; this screen works in degrees.
                double dir = Math.toDegrees(snapshot.getHeading());

                Util.logDebug("PositioningActivity", "onServiceUpdate(): new position is (x,y) = ("
                        + x + ", " + y + ")" + ", headingDeg = " + dir + ", mPositionCnt = "
                        + positionCount);
                Util.logDebug("PositioningActivity",
                        "onServiceUpdate(): new position is pixel (x,y) = (" + x + ", " + y + ")"
                                + ", headingDeg = " + dir);
                Util.logDebug("PositioningActivity",
                        "onServiceUpdate(): new position is meter (x,y) = (" + meterX + ", "
                                + meterY + ")" + ", headingDeg = " + dir);
                Util.logDebug("PositioningActivity",
                        "onServiceUpdate(): new position is conv pixel (x,y) = ("
                                + (meterToPixel * meterX) + ", " + (meterY * meterToPixel)
                                + "), headingDeg = " + dir);
                Util.logDebug("PositioningActivity",
                        "onServiceUpdate(): new position mGraphicsXML.getTransformations().getPixelToMeterRatio() = "
                                + selectedFloorplan.getTransformations().getPixelToMeterRatio());

                // One fraction digit with a period separator; for example, 12.34 becomes "12.3".
                NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
                numberFormat.setMinimumFractionDigits(1);
                numberFormat.setMaximumFractionDigits(1);

                String sX = numberFormat.format(x);
                String sY = numberFormat.format(y);
                String sDeg = numberFormat.format(dir);

                Date date = new Date();
                String messageTs = serverTimeFormat.format(date);
                // The coordinate strings become part of the format pattern; only %1$s is replaced,
                // by the round-trip time and the local time text.
                responseText = String.format("Resp:, x = " + sX + ", y = " + sY + ", deg = " + sDeg
                        + ", r-trip: %1$sms", snapshot.getRoundtrip() + ", ts : " + messageTs);

                // The queue length line of the debug text, also saved in queueLength.
                responseText += "\nqueue len =" + snapshot.getBufferedMessages();
                this.queueLength = snapshot.getBufferedMessages();
                Util.logDebug("PositioningActivity", "onServiceUpdate(): mLastBGCalib = "
                        + this.lastCalibrationText);

                // Drawing happens in ServiceUpdateRunnable, which gets the pixel position, the
                // heading in degrees and the snapshot.
                runOnUiThread(new ServiceUpdateRunnable(this, x, y, dir, snapshot));
            }
        } catch (Exception ex) {
            Util.reportException(ex, this.getApplicationContext());
        }
    }

    public void showDebugText() {
        // Joins the latest response, mobile, calibration, sensor, server and WiFi texts and the
        // failed-request count, one per line. setOverText changes a TextView, so this must run on
        // the UI thread.
        String debugText = responseText + "\n" + lastMobileText + "\n" + lastCalibrationText
                + "\n" + lastSensorText + "\n" + lastServerText + "\n failed requests: "
                + failedRequests + "\n" + debugPrefix + "\n" + wifiStatusText;
        setOverText(debugText);

    }

    @Override
    public void onError(int errorCode, String aMessage) {
        Util.logDebug("PositioningActivity", "onServiceFailure() called, code: " + errorCode
                + ", reason =  " + aMessage);
        // Every error is logged. Reporting and the UI runnable happen only while failureReported
        // is false.
        if (!failureReported) {
            Util.logEvent(5, "ON_SERVICE_FAILURE", PositioningActivity.class,
                    "onServiceFailure: code: " + errorCode + ", reason = " + aMessage);
            runOnUiThread(new ServiceFailureRunnable(this, aMessage, errorCode));
        }
    }

    final void showRotateIcon() {
        Util.logDebug("PositioningActivity", "showRotateIcon()");
        rotateButton.setVisibility(View.VISIBLE);
        rotateButton.setClickable(true);
    }

    final void hideRotateIcon() {
        Util.logDebug("PositioningActivity", "hideRotateIcon()");
        rotateButton.setVisibility(View.INVISIBLE);
        rotateButton.setClickable(false);
    }

    @Override
    public void onServiceInitializing() {
        try {
            Util.logDebug("PositioningActivity", "onServiceInitializing() called. ");
        } catch (Exception ex) {
            Util.reportException(ex, this.getApplicationContext());
        }
    }

    @Override
    public void onServiceInitialized() {
        Util.logDebug("PositioningActivity", "onServiceInitialized() called.");
        // Marks the service initialized and refreshes lastUpdateMs even if the user has already
        // stopped. UI work is posted only while still in POSITIONING.
        this.serviceInitialized = true;
        lastUpdateMs = System.currentTimeMillis();
        if ((currentState == ScreenState.POSITIONING)) {
            Util.logDebug("PositioningActivity",
                    "onServiceInitialized() called, current state = POSITIONING ");
            try {
                runOnUiThread(new ServiceInitializedRunnable(this));
            } catch (Exception ex) {
                Util.reportException(ex, this.getApplicationContext());
            }
        } else {
            Util.logDebug("PositioningActivity",
                    "onServiceInitialized: received response, but positioning was already stopped by the user.");
        }
    }

    @Override
    public void onServiceStopped() {
        try {
            Util.logDebug("PositioningActivity", "onServiceStopped() called. ");
            runOnUiThread(new ServiceStoppedRunnable(this));
        } catch (Exception ex) {
            Util.reportException(ex, this.getApplicationContext());
        }
        Util.logDebug("PositioningActivity", "onServiceStopped() done. ");
    }


    public void showErrorMessage(String text, final int duration) {
        runOnUiThread(new ShowToastTask(this, text, duration));
    }

    public void setOverText(String text) {
        // The view is looked up on first use and then cached. viewDirty asks the map view to
        // redraw.
        if (overText == null) {
            overText = (TextView) findViewById(R.id.over_text);
        }
        overText.setText(text);
        viewDirty = true;
    }

    public void showWalkView() {
        // Creates a new fragment on each call and shows it under the tag "walkviewdialog".
        walkViewShown = true;
        Util.logDebug("PositioningActivity", "showWalkView called.");

        walkViewFragment = WalkViewFragment.newInstance(this);

        walkViewFragment.show(getFragmentManager(), "walkviewdialog");
        updateLayout();
    }

    public void hideWalkView() {
        walkViewShown = false;
        Util.logDebug("PositioningActivity", "hideWalkView(): called");

        Util.logDebug("PositioningActivity", "hideWalkView(): mWalkViewFragment = " + walkViewFragment);

        // Without a fragment on screen, only the flag is cleared and the layout refreshed.
        if (walkViewFragment != null) {
            walkViewFragment.cleanup();
            walkViewFragment.dismiss();
            walkViewFragment = null;
        }

        updateLayout();
    }

    /**
     * Reads the scroll and smoothing settings, both true by default; the other entries are only
     * logged. It then stops any controller session and sets DEFAULT.
     */
    private void loadPreferences() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this
                .getApplicationContext());

        for (Map.Entry entry : sp.getAll().entrySet()) {
            Util.logDebug("PositioningActivity",
                    "loadPreferences, PREF: " + entry.getKey() + ": "
                            + entry.getValue().toString());
        }

        Util.logDebug("PositioningActivity",
                "loadPreferences(): positioning_server = "
                        + sp.getString(
                        getString(R.string.positioning_server_preference),
                        getString(R.string.positioning_server_default_value)));
        Util.logDebug("PositioningActivity",
                "loadPreferences(): login_address = "
                        + sp.getString("login_address", "https://positioning.example/auth"));
        Util.logDebug("PositioningActivity",
                "loadPreferences(): backendURL = "
                        + sp.getString("backend_address", "https://positioning.example"));

        Util.logDebug("PositioningActivity",
                "loadPreferences(): show_sensor_values = "
                        + sp.getBoolean("sensor_values_on_screen_key", false));
        scrollToPosition = sp.getBoolean("scroll_to_position_key", true);
        Util.logDebug("PositioningActivity", "loadPreferences(): mScrollToPosition = "
                + scrollToPosition);

        smoothBetweenPositions = sp.getBoolean("smooth_position_key", true);
        Util.logDebug("PositioningActivity",
                "loadPreferences(): mSmoothBetweenPrevAndCurrentPosition = "
                        + smoothBetweenPositions);
        Util.logDebug("PositioningActivity", "graphicsID = " + selectedFloorplan.getId());
        if (controller != null) {
            Util.logDebug("PositioningActivity",
                    "loadPreferences, calling synchronized mAlriRex.stopPositioning()");
            controller.stopPositioning();
        }
        this.setState(ScreenState.DEFAULT);
    }

    @Override
    public void onNetworkChangeComplete(final boolean aSuccessIndicator) {
        Util.logDebug(
                "PositioningActivity",
                "onNetworkChangeComplete() : closing wait dialog, success = "
                        + aSuccessIndicator + ", mListenToNetworkSwitch = " + listenToNetworkSwitch);

        if (!suppressNetworkUpdates) {
            runOnUiThread(new NetworkChangeRunnable(this, aSuccessIndicator));
        }
    }

    /**
     * Returns -1 when there is no controller; updateConnectionIndicator treats that as an empty
     * queue.
     */
    public int getQueuedMessageCount() {
        int ret = -1;
        if (controller != null) {
            ret = controller.getBufferedQueueLength();
        }
        return ret;
    }

    /**
     * Returns -1 when there is no controller.
     */
    public float getLatency() {
        float ret = -1;
        if (controller != null) {
            ret = controller.getCommunicationLatency();
        }
        return ret;
    }

    @Override
    public void onScanReceived(long time, List results, WifiInfo inf, int roams, int strength, boolean isRoaming) {
        if (inf != null) {
            // WifiInfo wraps an SSID that decodes as UTF-8 in double quotes; they are removed here
            // before display.
            String networkSSID = inf.getSSID().replace("\"", "");
            Util.logDebug("PositioningActivity", "onScanReceived(): connectedSSID = " + networkSSID);
            String networkBSSID = inf.getBSSID();
            Util.logDebug("PositioningActivity", "onScanReceived(): currentBSSID = " + networkBSSID);

            this.wifiStatusText = "N : " + networkSSID + ", AP : " + networkBSSID + " (" + roams
                    + ")\nStr. : (" + strength + ")";
            this.showDebugText();

            if (AppFlags.mockNetwork) {
                // This toast is created directly in the callback, so this path needs a thread with
                // a looper.
                if (isRoaming) {
                    Toast.makeText(
                            this,
                            "Trying to connect (roam) to AP : " + ((ScanResult) results.get(0)).BSSID
                                    + " : " + strength, Toast.LENGTH_SHORT).show();
                }
            }

        } else {
            this.wifiStatusText = "WiFi not connected.";
            this.showDebugText();
        }
    }

    @Override
    public void onWalkViewCancelled() {
        Util.logDebug("PositioningActivity", "onWalkViewCancelled, mCurrentState == "
                + currentState);
        // Cancelling the walk view during a session asks for positioning to stop.
        if (currentState == ScreenState.POSITIONING)
            this.requestStopPositioning();
    }

    @Override
    public void onInitializationTimeout() {
        Util.logDebug("PositioningActivity", "onInitializationTimeout, mCurrentState == "
                + currentState + " calling --> mAlriRex.stopPositioning()");
        try {
            // Handles the timeout like a stop, rebuilds the controller and tells the user.
            // Failures are swallowed and printed only in debug builds.
            this.onServiceStopped();
            resetApi();
            showInformationDialog(getResources().getString(R.string.dialog_title_positioning_error),
                    "Session has timed out");
        } catch (Exception ex) {
            if (AppFlags.debugEnabled) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public Resources getResources() {
        return new SplitActionBarResources(this, super.getResources());
    }


    final void startMappingActivity() {
        // Buildings that are not usable are ignored. CLEAR_TOP brings an existing MappingActivity
        // in this task back to the front and closes the activities above it.
        if (!this.currentBuilding.isUsable()) {
            Util.logDebug("PositioningActivity",
                    "startMappingActivity(): building can't be opened because it's public & not owned by user -> returning");
            return;
        } else {
            try {
                Util.logDebug("PositioningActivity",
                        "startMappingActivity() -> starting the activity");
                final Intent intent = new Intent(this, MappingActivity.class);
                intent.putExtra("com.alrirex.mapcreator.main.currentBuilding",
                        this.currentBuilding);
                intent.putExtra("com.alrirex.mapcreator.main.currentBuilding.selectedFloorplan",
                        this.selectedFloorplan);
                intent.putExtra("com.alrirex.mapcreator.main.currentBuilding.selectedLevel",
                        this.currentLevel);
                intent.putExtra("com.alrirex.mapcreator.main.userInfo", this.userInfo);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intent);
            } catch (Exception ex) {
                Util.reportException(ex, this.getApplicationContext());
            }
        }
    }

    /**
     * Converts view coordinates to image pixels and the radius from meters to pixels; with 0.05 m
     * per pixel, 3.0 / 0.05 = 60 px. pointPending records whether a click set the position. If
     * anything throws, the error is printed and the previous pending position is kept.
     */
    void setPendingPosition(float x, float y, boolean clickTriggered) {
        try {
            float[] vp = viewPointToImage(indoorMapView, x, y);
            final float dotSizeInPx = positionRadius
                    / selectedFloorplan.getTransformations().getPixelToMeterRatio();

            // Image coordinates are truncated to whole pixels; for example, 120.9 becomes 120.
            this.pendingPosition = new StartPosition(this, (int) vp[0], (int) vp[1], dotSizeInPx);
            if (clickTriggered) {
                this.pointPending = true;
            } else {
                this.pointPending = false;
            }
            indoorMapView.positionReceived = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void focusOnPosition(boolean clickTriggered) {
        // Needs at least one estimate and an active session. The estimate is mapped to view
        // coordinates and back through setPendingPosition, so the pending position sits where the
        // dot is drawn.
        if (indoorMapView.estimateCount < 1 || !indoorMapView.isPositioning()) {
            return;
        }
        float[] cp = imagePointToView(indoorMapView, indoorMapView.positions[0], indoorMapView.positions[1]);
        setPendingPosition(cp[0], cp[1], clickTriggered);
    }

    final void clearPendingPosition() {
        pendingPosition = null;
        pointPending = false;
    }

    /**
     * Clears pointPending even when there is no pending position.
     */
    final void applyPendingPosition() {
        if (pendingPosition != null) {
            // Needs a controller; resetApi creates one on every resume.
            this.controller.setPosition(pendingPosition.x, pendingPosition.y,
                    pendingPosition.radius);
        }
        this.pointPending = false;
    }

    public StartPosition getPendingPosition() {
        return this.pendingPosition;
    }

    public boolean canApplyPosition() {
        // In DEFAULT, a pending position can be applied at any time. During a session it can be
        // applied only if a click set it, or if no estimate exists yet.
        boolean canApply = false;
        if (getPendingPosition() != null) {
            if (currentState == ScreenState.DEFAULT) {
                canApply = true;
            } else if (pointPending || indoorMapView.estimateCount == 0) {
                canApply = true;
            }
        }
        return canApply;
    }

    final boolean isNearPendingPosition(float x, float y) {
        boolean nearDot = false;
        if (pendingPosition != null) {
            // Hit radius in view pixels: 40 scaled by zoom and the view's point ratio. For
            // example, scale 1.5 and ratio 2 give (int)120 px.
            final int checkRange = (int) (40 * currentScale * indoorMapView.pointScalingRatio);
            float[] viewPos = imagePointToView(indoorMapView, pendingPosition.x,
                    pendingPosition.y);
            float dx = Math.abs(x - viewPos[0]);
            float dy = Math.abs(y - viewPos[1]);

            final float dist = (float) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
            if (dist < checkRange) {
                nearDot = true;
            }
        }
        return nearDot;
    }

    /**
     * Keeps currentScale between smallPointScale and largePointScale. If smallPointScale is the larger
     * of the two, it wins.
     */
    public float getClampedScale() {
        float maxScale = indoorMapView.largePointScale;
        float minScale = indoorMapView.smallPointScale;
        return Math.max(Math.min(currentScale, maxScale), minScale);
    }

    /**
     * Always false outside POSITIONING. The radius of 24 uses the clamped scale, so the hit area
     * stops growing or shrinking at extreme zoom; for example, clamped 2.0 and ratio 1.5 give 72
     * px.
     */
    final boolean isNearPosition(float x, float y) {
        boolean nearDot = false;
        if (currentState == ScreenState.POSITIONING) {
            final int checkRange = (int) (24 * getClampedScale() * indoorMapView.pointScalingRatio);
            float[] viewPos = imagePointToView(indoorMapView, indoorMapView.positions[0],
                    indoorMapView.positions[1]);
            float dx = Math.abs(x - viewPos[0]);
            float dy = Math.abs(y - viewPos[1]);
            float dist = (float) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
            if (dist < checkRange) {
                nearDot = true;
            }
        }
        return nearDot;
    }


    /**
     * Works as a toggle: a running timer is cancelled and no new one starts, and only a call with
     * no timer starts one, ticking every 16 ms. new Handler() binds to the calling thread's
     * looper, so the caller must have one.
     */
    final void startScrollAnimation(float x, float y) {
        velocityX = x;
        velocityY = y;
        Handler handler = new Handler();

        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer = null;
        } else {
            scrollTimer = new Timer();
            PositioningFlingTimerTask scrollTask = new PositioningFlingTimerTask(this, handler);
            scrollTimer.schedule(scrollTask, 0, 16);
        }
    }

    final void showOverflowMenu() {
        // Does nothing while the dialog is already open. Mapping is listed only for usable
        // buildings; network and about are always listed. The cancel button, the transparent
        // backdrop and an outside touch each close the dialog.
        if (overflowDialog != null && overflowDialog.isShowing()) {
            return;
        }
        this.menuItems = new ArrayList<>();

        if (this.currentBuilding.isUsable()) {
            this.menuItems.add(ActivityMode.MAPPING);
        }

        this.menuItems.add(ActivityMode.NETWORK);
        this.menuItems.add(ActivityMode.ABOUT);

        PositioningOverflowMenuAdapter arrayAdapter = new PositioningOverflowMenuAdapter(this,
                getApplicationContext(), R.layout.ida_overflow_menu_dialog_item, menuItems);
        overflowDialog = new Dialog(self);
        overflowDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        overflowDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));

        overflowDialog.setContentView(R.layout.ida_overflow_menu_dialog);
        ListView menuList = (ListView) overflowDialog.findViewById(R.id.menu_list);
        Button cancelButton = (Button) overflowDialog.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new DismissClickListener(this));
        RelativeLayout transparentLayout = (RelativeLayout) overflowDialog
                .findViewById(R.id.dialog_transparent_layout);
        transparentLayout.setOnClickListener(new DismissClickListener(this));
        menuList.setOnItemClickListener(new PositioningOverflowMenuItemClickListener(this));
        menuList.setAdapter(arrayAdapter);
        overflowDialog.setCanceledOnTouchOutside(true);
        overflowDialog.setCancelable(true);
        overflowDialog.show();
    }

    final void showAboutDialog() {
        String versionName = Util.getVersionName(this);
        String message = getString(R.string.dialog_message_about)
                + "\r\n" + "Version " + versionName;
        showInformationDialog(getString(R.string.dialog_title_about), message);
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 if the platform
     * does not define it.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public boolean isMapScreenFlag() {
        return mapScreenFlag;
    }

    final void updateLayout() {
        runOnUiThread(new PositioningLayoutUpdater(this));
    }

    final void toggleStartStopPositioning() {
        // Clears counters and the progress dialog before switching. Starting goes through
        // setState, so currentState is POSITIONING before the controller is called. Exceptions are
        // only printed.
        if (!mapAvailable) {
            Util.logDebug("PositioningActivity",
                    "onOptionsItemSelected(): R.id.positioning_onoff_button_new clicked, but no map exists -> returning");
            return;
        } else {
            Util.logDebug("PositioningActivity",
                    "onOptionsItemSelected(): R.id.positioning_onoff_button_new clicked.");
            lastUpdateMs = System.currentTimeMillis();
            failedRequests = 0;
            fixRetryCount = 0;
            waitingForFix = false;
            this.hideInProgressDialog();
            try {
                if ((currentState == ScreenState.POSITIONING)) {
                    this.stopPositioning(true);
                } else {
                    this.setState(ScreenState.POSITIONING);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Confirms the manual position; while positioning it goes to the SDK as the start position.
     */
    final void confirmPosition() {
        if (currentState == ScreenState.POSITIONING && canApplyPosition()) {
            applyPendingPosition();
        }
        explicitPosition = false;
    }

    final void setExplicitVisible(boolean visible) {
        // focusOnPosition runs first, so selecting the marker also turns the current estimate into
        // a click-triggered pending position.
        focusOnPosition(true);
        explicitPosition = visible;
    }

    boolean isUserInteracting() {
        return activePointers > 0;
    }

    final void onMapGenerated() {
        updateLayout();
    }

    final void showRetryMapCheckDialog() {
        runOnUiThread(new RetryMapCheckDialogRunnable(this));
    }

    final void showNetworkSelection() {
        startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
    }

    /**
     * Records newRot as the map view's target rotation and marks a rotation as pending.
     */
    public void setRotationTarget(float newRot) {
        indoorMapView.rotationPending = true;
        indoorMapView.targetRotation = newRot;
    }
}
