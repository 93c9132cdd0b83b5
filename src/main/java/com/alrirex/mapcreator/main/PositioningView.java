/*
 * Draws a live position estimate over a floor-plan image and moves the map so it follows that
 * estimate. updatePosition stores each accepted estimate as a target position and heading, then
 * restarts a Timer that runs RefreshTimerTask every 17 ms. smoothPosition moves the shown
 * position, the map centre and the map rotation a tenth of the way toward their targets on each
 * call, and pushes the result into the activity's transform. onDraw maps image coordinates to view
 * coordinates through the PositioningActivity and paints the uncertainty disc, the position dot, a
 * manually chosen point and an optional debug overlay. setPositioningActivity must run first,
 * because nearly every method dereferences mActivity.
 */
package com.alrirex.mapcreator.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alrirex.mapcreator.controller.AppFlags;
import com.alrirex.mapcreator.controller.Util;
import com.alrirex.mapcreator.model.BoundedLinkedList;

import java.text.DecimalFormat;
import java.util.Timer;

public class PositioningView extends ImageView {
    Timer positionTimer;
    /**
     * Non-null exactly while the repeating animation timer exists; isAnimating reports this, and
     * startAnimation and cancelAnimation replace or clear it.
     */
    Timer animationTimer;
    Timer refreshTimer;
    /**
     * Derived by setPointScalingRatio from the image size and the floor plan's pixel-to-meter
     * ratio; pointScalingRatio also scales every dot radius that onDraw paints.
     */
    public float smallPointScale;
    public float largePointScale;
    public float pointScalingRatio;
    /**
     * Set once an estimate has been accepted; the uncertainty disc is drawn only after that.
     */
    public boolean positionReceived;
    public PositioningActivity mActivity;
    /**
     * Set when a new target lies outside the image. It makes smoothPosition recentre the map even
     * without auto-rotation, and is cleared once the centre reaches the target.
     */
    private boolean scrollPending;
    /**
     * Latest accepted estimate in image pixels; positions and mapCenter converge toward it.
     */
    float targetX;
    float targetY;
    /**
     * -1 means no marker. onDraw paints the magenta marker and the angle text only when markerX is
     * not -1.
     */
    float markerX;
    float markerY;
    float displayAngle;
    /**
     * Target of the estimate before the current one, copied just before a new target is stored.
     */
    float lastX;
    float lastY;
    float previousRotation;
    float rotationStep;
    int stepCount;
    float stepTime;
    /**
     * While true, smoothPosition keeps turning the map toward targetRotation even when
     * auto-rotation is off; it is cleared when the target is reached.
     */
    boolean rotationPending;
    /**
     * Map rotation in degrees that corresponds to the latest heading, computed as -(90 + heading)
     * and normalised.
     */
    float targetRotation;
    float rotation;
    float rotationProgress;
    float debugValue;
    float headingDeg;
    float previousHeadingDeg;
    /**
     * Signed shortest difference between the previous and the new heading, in (-180, 180] degrees.
     */
    float angleDiffDeg;
    float angleOffset;
    /**
     * Makes setInitialRotation run only once per positioning session; setPositioning resets it.
     */
    boolean initialRotationSet;
    float[] cornerX;
    float[] cornerY;
    /**
     * The times of the last two accepted estimates, used to measure the update period.
     */
    private long previousUpdateTime;
    private long lastUpdateTime;
    boolean positioning;
    /**
     * Displayed position in image pixels, moved 10% toward the target on each smoothing step
     * instead of jumping.
     */
    float[] positions;
    /**
     * The image point that smoothPosition asks the activity to place at the view centre.
     */
    float[] mapCenter;
    float mapRotation;
    /**
     * With AppFlags.sslEnabled this is a radius in meters. Otherwise onDraw treats it as a 0..1
     * value, where higher means a smaller circle.
     */
    float uncertainty;
    PositioningView self;
    /**
     * Counts every updatePosition call, accepted or not; nothing is drawn for positioning until it
     * is above zero.
     */
    long estimateCount;
    private long frameCount;
    private float fps;
    DecimalFormat decimalFormat;
    /**
     * Timestamps of recent frames for the FPS overlay, created with a bound of 10 entries.
     */
    private BoundedLinkedList frameTimes;
    private long drawTimestamp;
    private Paint manualRingPaint;
    private Paint manualDotPaint;
    private Paint uncertaintyPaint;
    private Paint positionRingPaint;
    private Paint positionDotPaint;
    private Paint cyanFillPaint;
    private Paint markerPaint;
    private Paint textPaint;
    private Paint overlayPaint;
    private Paint outlinePaint;
    private Paint shadowPaint;

    /**
     * Sets all state to idle defaults and builds the paints once, so onDraw never allocates them.
     * Uncertainty starts at 0.01 and markerX/markerY at -1 (no marker).
     */
    public PositioningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.animationTimer = null;
        this.refreshTimer = null;
        this.smallPointScale = 1.0f;
        this.largePointScale = 1.0f;
        this.pointScalingRatio = 1.0f;
        this.positionReceived = false;
        this.mActivity = null;
        this.scrollPending = false;
        this.targetX = 0.0f;
        this.targetY = 0.0f;
        this.markerX = -1.0f;
        this.markerY = -1.0f;
        this.displayAngle = 0.0f;
        this.lastX = 0.0f;
        this.lastY = 0.0f;
        this.previousRotation = 0.0f;
        this.rotationStep = 0.0f;
        this.stepCount = 0;
        this.stepTime = 0.0f;
        this.rotationPending = false;
        this.targetRotation = 0.0f;
        this.rotation = 0.0f;
        this.rotationProgress = 0.0f;
        this.debugValue = 0.0f;
        this.headingDeg = 0.0f;
        this.previousHeadingDeg = 0.0f;
        this.angleDiffDeg = 0.0f;
        this.angleOffset = 0.0f;
        this.initialRotationSet = false;
        this.cornerX = new float[]{130.0f, 542.0f, 540.0f, 132.0f};
        this.cornerY = new float[]{88.0f, 92.0f, 469.0f, 466.0f};
        this.previousUpdateTime = 0L;
        this.lastUpdateTime = 0L;
        this.positioning = false;
        this.positions = new float[2];
        this.mapCenter = new float[2];
        this.mapRotation = 0.0f;
        this.uncertainty = 0.01f;
        this.self = null;
        this.estimateCount = 0L;
        this.frameCount = 0L;
        this.fps = 0.0f;
        this.decimalFormat = new DecimalFormat("##.##");
        this.frameTimes = new BoundedLinkedList(10);
        this.drawTimestamp = 0L;
        this.self = this;
        this.manualRingPaint = new Paint();
        this.manualRingPaint.setColor(Color.WHITE);
        this.manualRingPaint.setAntiAlias(true);
        this.manualDotPaint = new Paint();
        this.manualDotPaint.setColor(context.getResources().getColor(R.color.AlriRexSecondaryRed));
        this.manualDotPaint.setAntiAlias(true);
        this.uncertaintyPaint = new Paint();
        this.uncertaintyPaint.setColor(Color.rgb(0, 210, 241));
        this.uncertaintyPaint.setAlpha(75);
        this.uncertaintyPaint.setAntiAlias(true);
        this.positionRingPaint = new Paint();
        this.positionRingPaint.setColor(Color.WHITE);
        this.positionRingPaint.setAntiAlias(true);
        this.positionDotPaint = new Paint();
        this.positionDotPaint.setColor(context.getResources().getColor(R.color.AlriRexCyanSolid));
        this.positionDotPaint.setAntiAlias(true);
        this.cyanFillPaint = new Paint();
        this.cyanFillPaint.setColor(Color.rgb(0, 210, 241));
        this.cyanFillPaint.setStyle(Paint.Style.FILL);
        this.cyanFillPaint.setAlpha(200);
        this.cyanFillPaint.setAntiAlias(true);
        this.markerPaint = new Paint();
        this.markerPaint.setColor(Color.MAGENTA);
        this.markerPaint.setStyle(Paint.Style.FILL);
        this.markerPaint.setAlpha(200);
        this.markerPaint.setAntiAlias(true);
        this.textPaint = new Paint();
        // The debug text is 10 units tall, scaled by the display density so that it keeps the same
        // physical size on every screen.
        float textSize = 10.0f * PositioningActivity.displayDensity;
        this.textPaint.setTextSize((int) textSize);
        this.textPaint.setColor(Color.rgb(10, 10, 10));
        Util.logDebug("PositioningView", "IndoorMapView: textSize = " + textSize + ", MapScreen.UiPixelScale = " + PositioningActivity.displayDensity);
        this.overlayPaint = new Paint();
        this.overlayPaint.setColor(Color.WHITE);
        this.overlayPaint.setStyle(Paint.Style.FILL);
        this.overlayPaint.setAlpha(200);
        this.overlayPaint.setAntiAlias(true);
        this.outlinePaint = new Paint();
        this.outlinePaint.setColor(Color.BLACK);
        this.outlinePaint.setAlpha(255);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlinePaint.setStrokeWidth(2.0f);
        this.outlinePaint.setAntiAlias(true);
        this.shadowPaint = new Paint();
        this.shadowPaint.setColor(context.getResources().getColor(android.R.color.black));
        this.shadowPaint.setAlpha(75);
        this.shadowPaint.setAntiAlias(true);
    }

    /**
     * Example: a 4096x3000 image with a pixel-to-meter ratio of 0.05 gives 4096/2048 + 0.05 =
     * 2.05, so smallPointScale = 5/(2.05*12) ≈ 0.20 and largePointScale ≈ 2.03. Requires mapImage
     * and selectedFloorplan to be set on the activity.
     */
    public void setPointScalingRatio() {
        final float width = mActivity.mapImage.getWidth();
        final float height = mActivity.mapImage.getHeight();
        float sizeRatio;
        if (width > height) {
            sizeRatio = width / 2048.0f;
        } else {
            sizeRatio = height / 2048.0f;
        }
        this.pointScalingRatio = sizeRatio + mActivity.selectedFloorplan.getTransformations().getPixelToMeterRatio();
        this.smallPointScale = 5.0f / (this.pointScalingRatio * 12.0f);
        this.largePointScale = 50.0f / (this.pointScalingRatio * 12.0f);
    }

    public void detachActivity() {
        this.mActivity = null;
    }

    /**
     * Sets the same viewDirty flag on the activity that updatePosition sets after accepting an
     * estimate.
     */
    public void markDirty() {
        mActivity.viewDirty = true;
    }

    /**
     * Starts or stops a positioning session. Either way it first puts every position at the image
     * centre, so a 1000x800 image starts at (500, 400). It sets the heading to 270° with
     * previousRotation -π/2, widens uncertainty to 10 and clears the counters. Enabling starts the
     * animation timer; disabling cancels the animation and position timers.
     */
    public void setPositioning(final boolean enabled) {
        this.positioning = enabled;
        // Cleared so that the first accepted estimate of a new session rotates the map once more
        // when auto-rotation is on.
        this.initialRotationSet = false;
        final double height = mActivity.selectedFloorplan.getImage().getHeight();
        final double width = mActivity.selectedFloorplan.getImage().getWidth();
        this.positions[0] = (int) (width / 2.0);
        this.positions[1] = (int) (height / 2.0);
        this.targetX = (int) (width / 2.0);
        this.targetY = (int) (height / 2.0);
        this.markerX = -1.0f;
        this.markerY = -1.0f;
        this.lastX = (int) (width / 2.0);
        this.lastY = (int) (height / 2.0);
        this.rotation = 0.0f;
        this.previousRotation = -1.5707964f;
        this.headingDeg = 270.0f;
        this.uncertainty = 10.0f;
        this.estimateCount = 0L;
        this.frameCount = 0L;
        this.drawTimestamp = 0L;
        if (enabled) {
            this.startAnimation();
        }
        else {
            if (this.animationTimer != null) {
                this.animationTimer.cancel();
                this.animationTimer = null;
            }
            if (this.positionTimer != null) {
                this.positionTimer.cancel();
                this.positionTimer = null;
            }
        }
    }

    /**
     * Copies the activity's current matrix, adds a -90° turn about the view centre and installs
     * the result, so the existing pan and zoom are kept. updatePosition calls it at most once per
     * session.
     */
    public void setInitialRotation() {
        final double height = this.getHeight();
        final double width = this.getWidth();
        final Matrix matrix = new Matrix();
        matrix.postConcat(mActivity.matrix);
        matrix.postRotate(-90.0f, (float)(width / 2.0), (float)(height / 2.0));
        mActivity.setMatrix(matrix);
        this.initialRotationSet = true;
    }

    public boolean isPositioning() {
        return this.positioning;
    }

    public void setPositioningActivity(final PositioningActivity activity) {
        this.mActivity = activity;
    }

    /**
     * Synchronized so that estimates arriving on different threads update the target fields one at
     * a time.
     */
    public synchronized void updatePosition(final float x, final float y, final float heading, final float newUncertainty) {
        int maxPeriod = 500;
        ++this.estimateCount;
        // Estimates are ignored while canApplyPosition() is true; onDraw then shows the activity's
        // pending position instead.
        if (!mActivity.canApplyPosition()) {
            this.positionReceived = true;
            // Stops the running animation before the targets change; it restarts at the end only
            // if positioning is still active.
            this.cancelAnimation();
            if (mActivity.autoRotate && !this.initialRotationSet) {
                this.setInitialRotation();
            }
            this.uncertainty = newUncertainty;
            Util.logDebug("PositioningView", "IndoorMapView.updatePosition() called x = " + x + ", y = " + y + ", mUncertainty = " + this.uncertainty + ", headingDeg = " + heading + ", mMapScreen.mTurnMapAutomatically = " + mActivity.autoRotate + ", mMapScreen.mSmoothBetweenPrevAndCurrentPosition = " + mActivity.smoothBetweenPositions + ", mMapScreen.mScrollToPosition = " + mActivity.scrollToPosition);
            this.previousHeadingDeg = this.headingDeg;
            // shortest signed difference between the old and new heading, in degrees
            final float angleRad = (this.headingDeg - heading) * 0.017453292f;
            // atan2(sin, cos) wraps the raw difference into (-180, 180]. Example: old 350°, new
            // 10° gives 340°, which becomes -20°.
            final float angleDiffDeg = (float)Math.atan2(Math.sin(angleRad), Math.cos(angleRad)) * 57.29578f;
            this.rotationProgress = 0.0f;
            this.angleDiffDeg = angleDiffDeg;
            Util.logDebug("PositioningView", "IndoorMapView.updatePosition() angleDiffDeg = " + angleDiffDeg);
            this.headingDeg = heading;
            this.targetRotation = Util.normalizeDegrees(-1.0f * (90.0f + heading));
            this.setVisibility(VISIBLE);
            // The previous target and rotation are saved before they are overwritten, so both the
            // old and the new values are available.
            this.lastX = this.targetX;
            this.lastY = this.targetY;
            this.previousRotation = this.rotation;
            this.targetX = x;
            this.targetY = y;
            // A target off the image sets scrollPending, which makes smoothPosition move the map
            // even when it would otherwise keep the user's view.
            if (!this.isWithinBounds()) {
                this.scrollPending = true;
            }
            this.previousUpdateTime = this.lastUpdateTime;
            this.lastUpdateTime = System.currentTimeMillis();
            int elapsed = (int)(this.lastUpdateTime - this.previousUpdateTime);
            Util.logDebug("PositioningView", "updatePosition(): updatePeriod = " + elapsed);
            // The period since the previous accepted estimate is capped at 500 ms.
            final int updatePeriod = elapsed <= 500 ? elapsed : maxPeriod;
            final int finalX = new Double(this.targetX).intValue();
            final int finalY = new Double(this.targetY).intValue();

            Util.logDebug("PositioningView", "updatePosition(): server coords in pixels :(" + finalX + "," + finalY + ")");
            Util.logDebug("PositioningView", "updatePosition() updatePeriod = " + updatePeriod + ", finalX = " + finalX + ", finalY = " + finalY + " finalLastX = " + new Double(this.positions[0]).intValue() + " finalLastY = " + new Double(this.positions[1]).intValue());
            Util.logDebug("PositioningView", "updateposition : distanceMovedMeters >= MAX_DISTANCE_TO_ANIMATE --> jumping to new position ");
            mActivity.viewDirty = true;
            if (mActivity.positioningActive) {
                this.startAnimation();
            }
        }
    }

    private boolean isWithinBounds() {
        return mActivity.isPointOnImage(this.targetX, this.targetY);
    }

    /**
     * Takes one smoothing step, and does nothing while the user is touching the map, so the
     * animation never fights a gesture. It converges the rotation, the centre and the displayed
     * dot toward their targets, and applies the transform only if the rotation or centre was
     * driven.
     */
    final void smoothPosition() {
        if (!mActivity.isUserInteracting()) {
            final int finalX = new Double(this.targetX).intValue();
            final int finalY = new Double(this.targetY).intValue();
            final int width = this.getWidth();
            final int height = this.getHeight();
            // The image point currently under the view centre, found through the inverse of the
            // activity's matrix; the map centre is blended from here.
            final float[] center = mActivity.inverseMapPoint(mActivity.matrix, width / 2.0f, height / 2.0f);
            boolean update;
            // With auto-rotation off and no pending turn, the map keeps whatever rotation the user
            // set.
            if (!mActivity.autoRotate && !this.rotationPending) {
                this.mapRotation = mActivity.getRotationDegrees();
                update = false;
            }
            else {
                // turn the map a tenth of the remaining angle towards the target rotation
                final float currentRotation = mActivity.getRotationDegrees();
                // Example, assuming angleBetween reports 30 for a 30° gap: the map turns 3°, then
                // 2.7°, and so on, until the gap is under 1° and it snaps to the target.
                final float difference = Util.angleBetween(currentRotation, this.targetRotation);
                if (Math.abs(difference) < 1.0f) {
                    this.mapRotation = this.targetRotation;
                    this.rotationPending = false;
                }
                else {
                    final boolean clockwiseCloser = Util.isClockwiseCloser(currentRotation, this.targetRotation);
                    final float step = difference * 0.100000024f;
                    if (clockwiseCloser) {
                        this.mapRotation = currentRotation + step;
                    }
                    else {
                        this.mapRotation = currentRotation - step;
                    }
                    this.mapRotation = Util.normalizeDegrees(this.mapRotation);
                    // If the shorter direction flips after a step, the step overshot, so the
                    // rotation snaps to the target and stops.
                    if (clockwiseCloser != Util.isClockwiseCloser(this.mapRotation, this.targetRotation)) {
                        this.mapRotation = this.targetRotation;
                        this.rotationPending = false;
                    }
                }
                update = true;
            }
            // In manual mode the user's centre is kept; if getCenterInImage returns null, the
            // previous mapCenter is reused.
            if (!mActivity.autoRotate && !this.scrollPending) {
                final float[] currentCenter = mActivity.getCenterInImage();
                if (currentCenter != null) {
                    this.mapCenter[0] = currentCenter[0];
                    this.mapCenter[1] = currentCenter[1];
                }
            }
            else {
                // move the map center a tenth of the way towards the position
                this.mapCenter[0] = center[0] * 0.9f + finalX * 0.100000024f;
                this.mapCenter[1] = center[1] * 0.9f + finalY * 0.100000024f;
                if (Math.abs(this.mapCenter[0] - finalX) + Math.abs(this.mapCenter[1] - finalY) < 0.5) {
                    this.mapCenter[0] = finalX;
                    this.mapCenter[1] = finalY;
                    this.scrollPending = false;
                }
                update = true;
            }
            // The displayed dot converges toward the target at the same 10% rate, independently of
            // whether the map moves.
            this.positions[0] = finalX * 0.100000024f + this.positions[0] * 0.9f;
            this.positions[1] = this.positions[1] * 0.9f + finalY * 0.100000024f;
            if (update) {
                // Holds the activity's monitor while the map transform is rewritten with the
                // current scale.
                synchronized (mActivity) {
                    mActivity.rotateAndScaleAbout(this.mapRotation, this.mapCenter[0], this.mapCenter[1], mActivity.currentScale, true);
                }
            }
        }
    }

    /**
     * Draws the floor plan, then the overlays in view coordinates. Any exception is reported
     * instead of being thrown out of the draw pass.
     */
    @Override
    public void onDraw(final Canvas canvas) {
        System.currentTimeMillis();
        try {
            super.onDraw(canvas);
            // A zero width means the hardware bitmap limits are unknown, so they are read from the
            // first canvas drawn.
            if (mActivity.maxImageWidthHwAccel == 0.0f) {
                mActivity.maxImageWidthHwAccel = canvas.getMaximumBitmapWidth();
                mActivity.maxImageHeightHwAccel = canvas.getMaximumBitmapHeight();
            }
            if (mActivity.mapImage == null) {
                return;
            }
            // Half of the shorter image side in meters. Example: 1000 px at imageScale 1 and 0.05
            // m per pixel gives 25 m.
            final float halfSideMeters = Math.min(mActivity.mapImage.getWidth(), mActivity.mapImage.getHeight()) * mActivity.imageScale * mActivity.selectedFloorplan.getTransformations().getPixelToMeterRatio() / 2.0f;
            float uncertaintyMeters = this.uncertainty;
            if (!AppFlags.sslEnabled) {
                // Example with a 25 m half side: an uncertainty of 0.8 gives 0.2*25 + 1 = 6 m.
                // Values outside 0..1 fall back to 1 m.
                uncertaintyMeters = (1.0f - this.uncertainty) * halfSideMeters + 1.0f;
                if (this.uncertainty < 0.0f || this.uncertainty > 1.0f) {
                    uncertaintyMeters = 1.0f;
                }
            }
            // Screen pixels per meter, computed as currentScale / imageScale / pixelToMeterRatio.
            // Example: 2 / 1 / 0.05 = 40, so 6 m becomes a 240 px circle.
            final float pixelsPerMeter = (float)(1.0 / (float) mActivity.imageScale * mActivity.currentScale * (1.0 / mActivity.selectedFloorplan.getTransformations().getPixelToMeterRatio()));
            int uncertaintyRadius = new Float(uncertaintyMeters * pixelsPerMeter).intValue();
            // The circle is never smaller than 25 px, so it stays visible behind the position dot.
            if (uncertaintyRadius < 25) {
                uncertaintyRadius = 25;
            }
            if (new Float(pixelsPerMeter * 1.5f).intValue() < 15) {
            }
            if (mActivity.positioningActive && this.isPositioning()) {
                mActivity.updateConnectionIndicator();
            }
            // The estimate is drawn only after at least one estimate has arrived during active
            // positioning.
            if (mActivity.positioningActive && this.isPositioning() && this.estimateCount > 0L) {
                System.currentTimeMillis();
                final float[] screenPosition = mActivity.imagePointToView(this, this.positions[0], this.positions[1]);
                System.currentTimeMillis();
                if (!mActivity.canApplyPosition()) {
                    if (this.positionReceived) {
                        canvas.drawCircle(screenPosition[0], screenPosition[1], uncertaintyRadius, this.uncertaintyPaint);
                    }
                    // With density 2 and ratio 1 this gives a dot of 20 px, a ring of 24 px, a
                    // shadow of 28 px and a 2 px shadow offset. They are drawn shadow first and
                    // dot last, so the dot sits on top.
                    final int dotRadius = (int)(10.0f * PositioningActivity.displayDensity * this.pointScalingRatio);
                    final int ringRadius = (int)(12.0f * PositioningActivity.displayDensity * this.pointScalingRatio);
                    final int shadowRadius = (int)(14.0f * PositioningActivity.displayDensity * this.pointScalingRatio);
                    final int shadowOffsetX = (int)(PositioningActivity.displayDensity * 1.0f * this.pointScalingRatio);
                    final int shadowOffsetY = (int)(PositioningActivity.displayDensity * 1.0f * this.pointScalingRatio);
                    canvas.drawCircle(shadowOffsetX + screenPosition[0], shadowOffsetY + screenPosition[1], shadowRadius, this.shadowPaint);
                    canvas.drawCircle(screenPosition[0], screenPosition[1], ringRadius, this.positionRingPaint);
                    canvas.drawCircle(screenPosition[0], screenPosition[1], dotRadius, this.positionDotPaint);
                }
                final long sinceLastResponse = System.currentTimeMillis() - mActivity.lastUpdateMs;
                if (mActivity.lastRoundTripMs <= 4000L && sinceLastResponse > 4000L) {
                }
                if (this.markerX != -1.0f) {
                    final float[] markerPosition = mActivity.imagePointToView(this, this.markerX, this.markerY);
                    canvas.drawCircle(markerPosition[0], markerPosition[1], 25, this.markerPaint);
                    canvas.drawText("Angle : " + this.displayAngle, 5.0f, 100.0f, this.textPaint);
                }
            }
            // While a position is being placed by hand, the activity's pending point is drawn with
            // the white ring and red dot.
            if (mActivity.canApplyPosition()) {
                final int dotRadius = (int)(10.0f * PositioningActivity.displayDensity * this.pointScalingRatio);
                final int ringRadius = (int)(12.0f * PositioningActivity.displayDensity * this.pointScalingRatio);
                final int shadowRadius = (int)(14.0f * PositioningActivity.displayDensity * this.pointScalingRatio);
                final int manualX = mActivity.getPendingPosition().x;
                final int manualY = mActivity.getPendingPosition().y;
                final int shadowOffsetX = (int)(PositioningActivity.displayDensity * 1.0f * this.pointScalingRatio);
                final int shadowOffsetY = (int)(1.0f * PositioningActivity.displayDensity * this.pointScalingRatio);
                final float[] screenPosition = mActivity.imagePointToView(this, manualX, manualY);
                canvas.drawCircle(screenPosition[0] + shadowOffsetX, shadowOffsetY + screenPosition[1], shadowRadius, this.shadowPaint);
                canvas.drawCircle(screenPosition[0], screenPosition[1], ringRadius, this.manualRingPaint);
                canvas.drawCircle(screenPosition[0], screenPosition[1], dotRadius, this.manualDotPaint);
                if (mActivity.explicitPosition) {
                    // The outline circle grows with the map zoom.
                    final int selectionRadius = (int)(24.0f * mActivity.currentScale * this.pointScalingRatio);
                    final float strokeWidth = this.outlinePaint.getStrokeWidth();
                    // The shared stroke width is scaled only for this circle and restored
                    // afterwards, so the base 2 px width never compounds across frames.
                    this.outlinePaint.setStrokeWidth(mActivity.currentScale * strokeWidth * this.pointScalingRatio);
                    canvas.drawCircle(screenPosition[0], screenPosition[1], selectionRadius, this.outlinePaint);
                    this.outlinePaint.setStrokeWidth(strokeWidth);
                }
            }
            // Debug overlay, drawn only when AppFlags.skipSync is set.
            if (AppFlags.skipSync) {
                ++this.frameCount;
                this.frameTimes.add(Long.valueOf(System.currentTimeMillis()));
                // frame rate over the stored frame timestamps, refreshed every tenth frame
                if (this.frameCount % 10L == 0L) {
                    final long first = (Long) this.frameTimes.getFirst();
                    final long elapsed = (Long) this.frameTimes.getLast() - first;
                    this.fps = (this.frameTimes.size() - 1) / (elapsed / 1000.0f);
                }
                this.decimalFormat.format(this.fps);
                this.decimalFormat.format(this.debugValue);
                this.decimalFormat.format(this.headingDeg);
                final String progress = this.decimalFormat.format(mActivity.getCalibrationPercent());
                String readiness;
                if (mActivity.isBgCalibrationReady()) {
                    readiness = "Ready";
                }
                else {
                    readiness = "Not ready";
                }
                final String latency = this.decimalFormat.format(mActivity.getLatency());
                // A translucent band 1.5 times the height of generatingImage, with text starting
                // just past twice that image's width.
                canvas.drawRect(0.0f, 0.0f, this.self.getWidth(), mActivity.generatingImage.getHeight() * 1.5f, this.overlayPaint);
                canvas.drawText("Queued: " + mActivity.getQueuedMessageCount() + ", Latency: " + latency + "s, Est: " + this.estimateCount + ", BGC: " + readiness + ", " + progress + "%", mActivity.generatingImage.getWidth() * 2 + 5, 25.0f, this.textPaint);
                canvas.drawText(mActivity.lastMessageText, mActivity.generatingImage.getWidth() * 2 + 5, 50.0f, this.textPaint);
                canvas.drawText(mActivity.lastEventText, mActivity.generatingImage.getWidth() * 2 + 5, 75.0f, this.textPaint);
            }
        }
        catch (Exception ex) {
            Util.reportException(ex, mActivity);
        }
        // Recorded after every pass, including one that threw.
        mActivity.lastDrawNanos = System.nanoTime();
        System.currentTimeMillis();
    }

    public boolean isAnimating() {
        return this.animationTimer != null;
    }

    private void cancelAnimation() {
        if (this.animationTimer != null) {
            this.animationTimer.cancel();
            this.animationTimer = null;
        }
    }

    /**
     * Replaces any running timer. The first tick runs at once and later ticks every 17 ms, about
     * 59 per second. The Handler is created on the calling thread's looper and passed to the task.
     */
    private void startAnimation() {
        final Handler handler = new Handler();
        this.cancelAnimation();
        this.animationTimer = new Timer();
        this.animationTimer.schedule(new RefreshTimerTask(this, handler), 0L, 17L);
    }
}
