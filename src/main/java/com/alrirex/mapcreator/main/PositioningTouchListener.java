package com.alrirex.mapcreator.main;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.alrirex.mapcreator.controller.Util;

/**
 * Turns raw touch events into one-finger drags, two-finger pan, pinch-zoom and rotation, and
 * position-marker taps. All gesture state is kept on the activity, so it carries over from one
 * event to the next.
 */
class PositioningTouchListener implements View.OnTouchListener {

	final PositioningActivity activity;

	PositioningTouchListener(final PositioningActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Measured against the lastTouchMs of the previous event, before ACTION_DOWN resets
		// it. During a move it is the time since the gesture began and serves as a drag trigger.
		final long tdiff = System.currentTimeMillis() - activity.lastTouchMs;
		Util.logDebug("PositioningActivity", "PositioningActivity.onTouch() called: "
				+ " time since gesture started, tdiff = "+tdiff);

		boolean translate = false;
		float dx = 0f, dy = 0f, pivotX = 0f, pivotY = 0f;
		boolean rotate = false;
		boolean scale = false;
		float scaleFactor = 0f, turnDegrees = 0f;

		// All reads and writes of the shared gesture state happen while holding the lock on
		// activity.self.
		synchronized (activity.self) {
			try {
				// The gesture detector sees every event before the state below changes.
				activity.gestureDetector.onTouchEvent(event);
				ImageView view = (ImageView) v;

				dumpEvent(event);
				// Handle touch events here...
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN: {
						Util.logDebug("PositioningActivity", "PositioningActivity.onTouch(): MotionEvent.ACTION_DOWN" );
						// A new gesture starts here. Any running fling is stopped so it does not
						// fight the finger.
						activity.activePointers = 1;
						if (activity.scrollTimer != null) {
							activity.scrollTimer.cancel();
							activity.scrollTimer = null;
						}

						activity.lastTouchMs = System.currentTimeMillis();
						activity.dragDistance = 0f;
						activity.dragging = false;
						activity.multiTouched = false;

						// user is dragging with one finger
						activity.currentMatrix.set(activity.matrix);
						activity.touchStart.set(event.getX(), event.getY());		// Save the start point

						Util.logDebug("PositioningActivity", "mode=DRAG" );

						activity.pinchStarted = false;

						// store current start coordinates in map coordinates
						activity.anchorX = event.getX() + activity.indoorMapView.getScrollX();
						// Anchors are in scroll-adjusted coordinates. For example, a touch at x
						// 100 with scrollX 40 gives anchorX 140.
						activity.anchorY = event.getY() + activity.indoorMapView.getScrollY();

						Util.logDebug("PositioningActivity", "PositioningActivity.onTouch() called, MotionEvent.ACTION_DOWN, mStartX = " + 
								new Double(activity.anchorX));
						Util.logDebug("PositioningActivity", "PositioningActivity.onTouch() called, MotionEvent.ACTION_DOWN, mStartY = " + 
								new Double(activity.anchorY));

						activity.startX0 = event.getX();
						activity.startY0 = event.getY();

						break;
					}
					// Finger left
					case MotionEvent.ACTION_UP: {
						// The last finger lifted ends the gesture. It counts as a tap only if
						// dragging never began and no second finger touched down.
						activity.activePointers = 0;
						// Finger left before dragging started
						if (!activity.dragging && !activity.multiTouched) {
							if (activity.currentState == ScreenState.DEFAULT) {
								// Create new marker at click point
								if (activity.pendingPosition == null) {
									activity.setPendingPosition(event.getX(), event.getY(), true);		// spawns new mPositionMarker
								}
								// Toggle explicit position / accept current position 
								else if (activity.isNearPendingPosition(event.getX(), event.getY())) {
									// The first tap on the marker makes it explicit. A second tap
									// confirms it.
									if (activity.explicitPosition) {
										activity.confirmPosition();
									}
									else {
										activity.explicitPosition = true;
									}
								}
								// Cancel position
								else {
									activity.explicitPosition = false;
								}
							}
							else if (activity.currentState == ScreenState.POSITIONING) {
								if (activity.explicitPosition) {
									if (activity.isNearPendingPosition(event.getX(), event.getY())) {
										activity.confirmPosition();
									}
									else {
										activity.clearPendingPosition();
										activity.explicitPosition = false;
									}
								}
								else {
									if (activity.isNearPosition(event.getX(), event.getY())) {
										activity.setExplicitVisible(true);
									}
								}
							}
						}

						// Clear drag state so the next gesture starts from zero.
						activity.dragging = false;
						Util.logDebug("PositioningActivity", "mode=NONE" );

						activity.dragDeltaX = 0.0f;				// Reset the delta
						activity.dragDeltaY = 0.0f;
						activity.dragRotation = 0.0f;
						activity.scaleRatio = 1.0f;
						break;
					}
					case MotionEvent.ACTION_POINTER_DOWN: {
						Util.logDebug("PositioningActivity", "PositioningActivity.onTouch(): MotionEvent.ACTION_POINTER_DOWN" );
						activity.activePointers++;
						// Extra fingers only raise the count. Returning here keeps the pinch state
						// of the first two and skips the matrix update and the touched flag.
						if (activity.activePointers > 2) return true;
						/**
						 * Save the start positions for rotate / scale gestures
						 */
						activity.pinchStarted = true;

						activity.multiTouched = true;				// Prevent click events during / after multi-touch
						activity.scaleActive = false;				// Disable modes
						activity.panActive = false;	
						activity.rotateActive = false;

						// Calculate the distance between touch points, if > 15 enable pinch detection
						activity.oldDistance = spacing(event);
						Util.logDebug("PositioningActivity", "oldDist=" + activity.oldDistance);
						// Fingers closer than 15 px do not record start values. The fields below
						// then keep what they held before, while pinchStarted is already true.
						if (activity.oldDistance > 15f) {
							activity.currentMatrix.set(activity.matrix);
							// Save mid point to measure translation
							midPoint(activity.lastTouchPoint, event);
							// Save indoor zoom to measure zoom
							activity.lastScale = activity.currentScale;

							Util.logDebug("PositioningActivity", "MappingActivity.onTouch(): MotionEvent.ACTION_POINTER_DOWN: event.getPointerCount() = "
									+ event.getPointerCount());

							// These are the baseline line for angleBetweenLines. Pointer indexes 0
							// and 1 must both exist.
							activity.startX0 = event.getX(0);
							activity.startY0 = event.getY(0);
							activity.startX1 = event.getX(1);
							activity.startY1 = event.getY(1);

							// Save /map/indoor coordinates so we can subtract them from the final values for dragging calc
							activity.anchorX = (event.getX(1) + event.getX(0)) / 2f + activity.indoorMapView.getScrollX();
							activity.anchorY = (event.getY(1) + event.getY(0)) / 2f + activity.indoorMapView.getScrollY();
						}
						break;
					}
					case MotionEvent.ACTION_POINTER_UP: {
						activity.activePointers--;
						// Going from two fingers to one: the loop keeps the last pointer whose
						// index is not the lifted one.
						if (activity.activePointers == 1) {
							final int len = event.getPointerCount();
							float x = 0f;
							float y = 0f;
							for (int i = 0; i < len; i++) {
								if (event.getActionIndex() != i) {
									x = event.getX(i);
									y = event.getY(i);
								}
							}
							activity.lastTouchMs = System.currentTimeMillis();
							activity.dragDistance = 0f;
							// Disable detections and prepare to drag
							activity.pinchStarted = false;
							activity.scaleActive = false;
							activity.panActive = false;
							activity.rotateActive = false;

							// Rebase the drag on the remaining finger, so the map does not jump
							// from the pinch midpoint to that finger.
							activity.currentMatrix.set(activity.matrix);
							activity.touchStart.set(x, y);
							// Save /map/indoor coordinates so we can subtract them from the final values for dragging calc
							activity.anchorX = x + activity.indoorMapView.getScrollX();
							activity.anchorY = y + activity.indoorMapView.getScrollY();

							// If not explicitly moving position marker, continue dragging with the remaining finger
							if (!activity.explicitPosition) {
								activity.dragging = true;
							}
							else {
								activity.dragging = false;
							}
						}
						break;
					}
					// A drag begins once, when either the accumulated distance passes
					// dragThresholdPx or the gesture outlasts
					// GESTURE_DUR_THRESHOLD.
					case MotionEvent.ACTION_MOVE: {
						// a pressed pointer moved
						if (activity.activePointers == 1) {
							// Start dragging immediately after treshhold is reached
							if (!activity.dragging			// Start dragging only 1 time
									&& (activity.dragDistance > activity.dragThresholdPx		
											|| tdiff > activity.GESTURE_DUR_THRESHOLD)) {
								Util.logDebug("PositioningActivity", "MappingActivity.onTouch() called, MotionEvent.ACTION_MOVE, "
										+ "setting mSingleTouchDragging = true, mCurrentActionDragDist = " + activity.dragDistance
										+ ", gestureDur = " + tdiff + ", FINGER_MOVE_DIST_FILTER_DEVICE_PIX = "
										+ activity.dragThresholdPx);
								activity.dragging = true;

								// If explicitly moving position marker, save current position for drag translation
								if (activity.explicitPosition) {
									// The marker's image position is taken once at drag start.
									// Later moves add the finger offset to it, so the marker
									// follows the finger.
									float[] markerPos = activity.imagePointToView(activity.indoorMapView, activity.getPendingPosition().x, activity.getPendingPosition().y);
									activity.dragStartX = markerPos[0];
									activity.dragStartY = markerPos[1];
								}
							}

							// Perform the drag for 1-finger touch
							if (activity.dragging) {
								// These offsets are totals from touchStart, not per-event deltas.
								// They are applied to a copy of currentMatrix, not accumulated.
								dx = event.getX() - activity.touchStart.x;		// x position offset
								dy = event.getY() - activity.touchStart.y;		// y position offset

								/**
								 * If set explicit position marker
								 * Set new marker position, the map does not scroll
								 */
								if (activity.explicitPosition) {
									Util.logDebug("TESTI", "ACTION_MOVE: SETTING EXPLICIT POSITION TO X: " + (activity.dragStartX + dx)
											+ ", Y: " + (activity.dragStartY + dy));

									activity.setPendingPosition(activity.dragStartX + dx, activity.dragStartY + dy, true);	// set new marker position
								}
								else if (activity.currentState == ScreenState.POSITIONING) {
									// locked position: the map does not scroll
									if (!activity.autoRotate) {
										translate = true;
									}
								}
								else {
									translate = true;
								}
								// store the drag offset
								activity.dragDeltaX = dx;
								activity.dragDeltaY = dy;
							}

							// not dragging or scaling yet
							else {
								// Below the threshold nothing moves, and translate stays false.
								dx = 0f;
								dy = 0f;
							}

							float x = event.getX() + activity.indoorMapView.getScrollX();
							float y = event.getY() + activity.indoorMapView.getScrollY();

							Util.logDebug("PositioningActivity", "MappingActivity.onTouch() called, MotionEvent.ACTION_MOVE, x = " + 
									new Double(x));
							Util.logDebug("PositioningActivity", "MappingActivity.onTouch() called, MotionEvent.ACTION_MOVE, y = " + 
									new Double(y));

							// Distance is measured from the anchor, not from the previous event,
							// and is added on every move. Three moves at 5, 10 and 15 px from the
							// anchor therefore give dragDistance 30.
							final float dist = (float) Math.sqrt(Math.pow((double) (x - activity.anchorX), 2) + Math.pow((double) (y - activity.anchorY), 2));

							Util.logDebug("PositioningActivity", "MappingActivity.onTouch() called, MotionEvent.ACTION_MOVE, dist = " + 
									new Double(dist));

							// Accumulate the distance
							activity.dragDistance += dist;
						}
						// 2 fingers touching the screen
						else if (activity.activePointers == 2) {
							final float x0 = event.getX(0);
							final float y0 = event.getY(0);
							final float x1 = event.getX(1);
							final float y1 = event.getY(1);
							// get new covered distance between fingers. If > threshold we have a winner
							// Prepare to perform scale & rotate
							if (!activity.rotateActive) {
								// Arguments are both x values and then both y values of each line.
								// Rotation begins past rotateThreshold degrees. rotationStart takes
								// the angle at that moment, so the map does not jump by the
								// threshold.
								float dAngle = GeometryUtil.angleBetweenLines(activity.startX0, activity.startX1, activity.startY0, activity.startY1,
										x0, x1, y0, y1);
								if ((float) Math.abs(Math.toDegrees(dAngle)) > activity.rotateThreshold) {
									activity.rotateActive = true;
									activity.rotationStart = dAngle;
									activity.rotationDelta = 0f;
								}
							}
							if (!activity.scaleActive) {
								float newDist = spacing(event);
								// oldDistance is reset at activation so the scale starts at 1
								// instead of jumping.
								if (Math.abs(newDist - activity.oldDistance) > activity.scaleThreshold) {
									activity.scaleActive = true;
									activity.oldDistance = newDist;
								}
							}

							// Panning begins once the midpoint moves panThreshold from the anchor.
							// The anchor then moves to the midpoint, so the pan starts at zero
							// offset.
							if (!activity.panActive) {
								// Map / indoor coordinates of current touch point
								float x = (event.getX(1) + event.getX(0)) / 2f + activity.indoorMapView.getScrollX();
								float y = (event.getY(1) + event.getY(0)) / 2f + activity.indoorMapView.getScrollY();

								// calculate distance between start point and current point
								final float dist = (float) Math.sqrt(Math.pow((double) (x - activity.anchorX), 2) + Math.pow((double) (y - activity.anchorY), 2));

								// if distance has increased substantially, prepare to pan
								if (dist > activity.panThreshold) {
									activity.panActive = true;

									// new start point is the middle of 2 touch points
									activity.anchorX = x;
									activity.anchorY = y;
								}
							}
							if (activity.panActive) {
								// if dragging marker, no panning
								if (!activity.explicitPosition && (activity.currentState != ScreenState.POSITIONING
										|| !activity.autoRotate)) {
									// Map / indoor coordinates of current touch point
									float x = (event.getX(1) + event.getX(0)) / 2f + activity.indoorMapView.getScrollX();
									float y = (event.getY(1) + event.getY(0)) / 2f + activity.indoorMapView.getScrollY();
									// main translation occurring here
									dx = x - activity.anchorX;
									dy = y - activity.anchorY;
									translate = true;
								}
							}
							// perform scaling
							if (activity.scaleActive) {
								scale = true;
								float newDist = spacing(event);
								// calculate new scale factor
								scaleFactor = newDist / activity.oldDistance;
								float newScale = activity.lastScale * scaleFactor;
								// Return to max / min if exceeded
								if (newScale > activity.max_scale) {
									scaleFactor = activity.max_scale / activity.lastScale;
								}
								else if (newScale < activity.min_scale) {
									scaleFactor = activity.min_scale / activity.lastScale;
								}
								// Pivot order: the locked current position mapped through
								// currentMatrix, then the saved finger midpoint, then the marker.
								if (activity.currentState == ScreenState.POSITIONING && activity.autoRotate) {
									// scale around current position coordinates
									float[] curxy = activity.scaledPointThrough(activity.indoorMapView.positions[0], activity.indoorMapView.positions[1], activity.currentMatrix);
									Util.logDebug("TESTI", "curX = " + activity.indoorMapView.positions[0] + ", curY = " + activity.indoorMapView.positions[1]);
									pivotX = curxy[0];
									pivotY = curxy[1];
								}
								// otherwise, scale around current fingers middle point
								else if (!activity.explicitPosition) { // if not dragging position icon, scale around touch point
									pivotX = activity.lastTouchPoint.x;
									pivotY = activity.lastTouchPoint.y;
								}
								// explicitly moving position, scale around position marker
								else {
									float[] explxy = activity.scaledPointThrough(activity.getPendingPosition().x, activity.getPendingPosition().y, activity.currentMatrix);
									Util.logDebug("TESTI", "explX = " + activity.getPendingPosition().x + ", explY = " + activity.getPendingPosition().y);
									pivotX = explxy[0];
									pivotY = explxy[1];
								}
							}
							// perform rotation
							if (activity.rotateActive) {
								rotate = true;
								float dAngle = GeometryUtil.angleBetweenLines(activity.startX0, activity.startX1, activity.startY0, activity.startY1,
											event.getX(0), event.getX(1), event.getY(0), event.getY(1));
								
								// Converted to degrees, with the sign opposite to dAngle. turnDegrees is the turn
								// since rotationStart, which moves only when a step is taken into
								// currentMatrix, so only the change of turnDegrees since the last move is stored.
								turnDegrees = (float) Math.toDegrees(activity.rotationStart - dAngle);
								activity.rotationDegrees += turnDegrees - activity.rotationDelta;
								activity.rotationDelta = turnDegrees;
								// rotate around current position coordinates
								if (activity.currentState == ScreenState.POSITIONING && activity.autoRotate) {
									float[] curxy = activity.scaledPointThrough(activity.indoorMapView.positions[0], activity.indoorMapView.positions[1], activity.currentMatrix);
									pivotX = curxy[0];
									pivotY = curxy[1];
								}
								else if (!activity.explicitPosition) { // if not dragging position icon, rotate around fingers middle point
									// Rotation pivots on the live midpoint, while scaling uses the
									// saved lastTouchPoint.
									pivotX = (event.getX(0) + event.getX(1)) / 2;
									pivotY = (event.getY(0) + event.getY(1)) / 2;
								}
								// explicitly moving position, rotate around position marker
								else {
									float[] explxy = activity.scaledPointThrough(activity.getPendingPosition().x, activity.getPendingPosition().y, activity.currentMatrix);
									pivotX = explxy[0];
									pivotY = explxy[1];
								}
								Util.logDebug("PositioningActivity", "MappingActivity.onTouch(): rotating around: " + pivotX + "," + pivotY);
							}
						}
						// more than 2 pointers: do nothing
						else if (activity.activePointers > 2) return true;
						break;
					} // END CASE ACTION_MOVE
				}


				// Changes are built on a copy of currentMatrix and only reach the view through
				// setMatrix.
				if (translate || scale || rotate) {

					// if movement has started, stop fling
					if (activity.scrollTimer != null) {
						activity.scrollTimer.cancel();
						activity.scrollTimer = null;
					}

					// layout modifications are made on the copy
					final Matrix mod = new Matrix(activity.currentMatrix);

					// translate applied to copied matrix
					if (translate) {
						// getScrollableAxes reports per axis whether movement is allowed. A blocked
						// axis drops its offset and moves touchStart to the finger, so reversing
						// does not first have to undo the blocked distance.
						boolean perform[] = activity.getScrollableAxes(mod, dx, dy);
						if (!perform[0]) {
							dx = 0;
							activity.touchStart.x = event.getX();
						}
						if (!perform[1]) {
							dy = 0;
							activity.touchStart.y = event.getY();
						}
						if (dx != 0f || dy != 0f) {
							mod.postTranslate(dx, dy);
							boolean xok = false, yok = false;
							// An axis with no offset is passed to clampMatrixToBounds as already fitting.
							if (dx == 0) xok = true;
							if (dy == 0) yok = true;
							// For one-finger drags, the part clampMatrixToBounds cut off is folded into
							// currentMatrix so later total offsets stay consistent.
							float[] offset = new float[2];
							// fits within area
							if (!activity.pinchStarted && activity.clampMatrixToBounds(mod, offset, xok, yok)) {
								// how much offset was truncated
								activity.currentMatrix.postTranslate(offset[0], offset[1]);
							}
						}
					}
					// scale
					if (scale) {
						mod.postScale(scaleFactor, scaleFactor, pivotX, pivotY);
						activity.currentScale = activity.lastScale * scaleFactor;
					}
					// rotate
					if (rotate) {
						mod.postRotate(turnDegrees, pivotX, pivotY);
					}
					// During a pinch, a fitting result becomes the new current matrix
					// and the gesture start values are reset to the current touch
					if (activity.pinchStarted && (activity.currentState != ScreenState.POSITIONING || !activity.autoRotate)) {
						float[] offset = new float[2];
						if (activity.clampMatrix(mod, offset)) {
							// Once currentMatrix includes this step, the start values must follow
							// the current touch. Otherwise the next event would apply the same
							// scale, rotation or pan again.
							activity.currentMatrix.set(mod);
							// novel scale & translate starting points
							midPoint(activity.lastTouchPoint, event);
							activity.lastScale = activity.currentScale;

							if (activity.scaleActive) {
								activity.oldDistance = spacing(event);
							}

							final float x0 = event.getX(0);
							final float y0 = event.getY(0);
							final float x1 = event.getX(1);
							final float y1 = event.getY(1);

							if (activity.rotateActive) {
								// The baseline line is kept, so the next turnDegrees is only the change
								// since this event.
								activity.rotationStart = GeometryUtil.angleBetweenLines(activity.startX0, activity.startX1, activity.startY0, activity.startY1,
										x0, x1, y0, y1);
								activity.rotationDelta = 0f;
							}
							if (activity.panActive) {
								activity.anchorX = (event.getX(1) + event.getX(0)) / 2f + activity.indoorMapView.getScrollX();
								activity.anchorY = (event.getY(1) + event.getY(0)) / 2f + activity.indoorMapView.getScrollY();	
							}
						}
					}
					activity.setMatrix(mod);
				}

				// Set after every handled event, whether or not the matrix changed.
				activity.touchActive = true;

			} catch (Exception ex) {
				// Errors are reported, and the event is still consumed.
				Util.reportException(ex, activity.getApplicationContext());
			}
		}

		// Consuming every event keeps the rest of the gesture coming to this view.
		return true; // indicate event was handled
	}// onTouch


	/**
	 * Logs the action name and each pointer's index, id and position. Only action codes 0 to 9
	 * have names in the table.
	 */
	private void dumpEvent(MotionEvent event) {
		String names[] = { "DOWN" , "UP" , "MOVE" , "CANCEL" , "OUTSIDE" ,
				"POINTER_DOWN" , "POINTER_UP" , "7?" , "8?" , "9?" };
		StringBuilder sb = new StringBuilder();
		sb.append("dumpEvent(): ");
		int action = event.getAction();
		int actionCode = action & MotionEvent.ACTION_MASK;
		sb.append("event ACTION_" ).append(names[actionCode]);
		if (actionCode == MotionEvent.ACTION_POINTER_DOWN
				|| actionCode == MotionEvent.ACTION_POINTER_UP) {
			sb.append("(pid " ).append(
					action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
			sb.append(")" );
		}
		sb.append("[" );
		for (int i = 0; i < event.getPointerCount(); i++) {
			sb.append("#" ).append(i);
			sb.append("(pid " ).append(event.getPointerId(i));
			sb.append(")=" ).append((int) event.getX(i));
			sb.append("," ).append((int) event.getY(i));
			if (i + 1 < event.getPointerCount())
				sb.append(";" );
		}
		sb.append("]" );
		Util.logDebug("PositioningActivity", sb.toString());
	}


	/**
	 * Distance in pixels between pointers 0 and 1, for example 5 for (0,0) and (3,4). At least two
	 * pointers are required.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}


	/**
	 * Writes the midpoint of pointers 0 and 1 into point.
	 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

}
