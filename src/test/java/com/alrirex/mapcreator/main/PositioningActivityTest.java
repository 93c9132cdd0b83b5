/*
 * Robolectric tests of PositioningActivity against the test server that StandInClient runs for
 * each test. Each test first calls addPlan, then opens the activity with the intent
 * positioningIntent() builds, and waits with await until the floor plan image is loaded and the
 * map check has answered. The tests then drive the activity the way a user would: touch events go
 * straight into indoorMapView, sensor events go through Robolectric's ShadowSensorManager, and
 * clicks go to its buttons. Finally they check the activity's fields and dialogs. The touch
 * helpers stamp every event with the current uptime, so events sent one after another count as a
 * single gesture.
 */
package com.alrirex.mapcreator.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class PositioningActivityTest extends FloorplanSession {

	/** Opens positioning as the world map does and waits for the image and the map check. */
	PositioningActivity open() throws Exception {
		// setup() takes the activity through create, start, resume and visible. The image and the
		// map status arrive from background requests, so the method must wait for both fields
		// before a test reads them.
		PositioningActivity a = Robolectric.buildActivity(PositioningActivity.class, positioningIntent()).setup().get();
		await(() -> a.mapImage != null && a.floorplanStatusChecked);
		return a;
	}

	static void touch(PositioningActivity a, int action, float x, float y) {
		// A one-finger event with no meta state, dispatched to the view so that its own touch
		// handling runs.
		a.indoorMapView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
	}

	/** Two fingers at (x0, y0) and (x1, y1); pointer 1 goes down with ACTION_POINTER_DOWN. */
	static void touch(PositioningActivity a, int action, float x0, float y0, float x1, float y1) {
		// Pointer ids default to 0, so only the second finger needs its id set to 1.
		MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		ids[1].id = 1;
		at[0].x = x0;
		at[0].y = y0;
		at[1].x = x1;
		at[1].y = y1;
		long t = SystemClock.uptimeMillis();
		// Two pointers, with no meta or button state, precision 1 on both axes, and device, edge
		// flags, source and flags all 0.
		a.indoorMapView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void floorplanImageIsShownAndDraggingMovesIt() throws Exception {
		addPlan("amy");
		PositioningActivity a = open();
		// The bitmap's width times imageScale must give the 400 px width of the plan. For example,
		// a bitmap decoded at 200 px would need imageScale 2.
		assertEquals(400, a.mapImage.getWidth() * a.imageScale);
		float[] before = new float[9];
		a.matrix.getValues(before);
		// A 100 px drag to the right, in two moves, has to raise the matrix's x translation.
		touch(a, MotionEvent.ACTION_DOWN, 100, 200);
		touch(a, MotionEvent.ACTION_MOVE, 150, 200);
		touch(a, MotionEvent.ACTION_MOVE, 200, 200);
		touch(a, MotionEvent.ACTION_UP, 200, 200);
		float[] after = new float[9];
		a.matrix.getValues(after);
		assertTrue(after[Matrix.MTRANS_X] > before[Matrix.MTRANS_X]);
		// Matrix.equals compares values, so the view must show exactly the matrix the activity
		// keeps.
		assertEquals(a.matrix, a.indoorMapView.getImageMatrix());
	}

	@Test
	public void twoFingerTurnOnAZoomedMapStoresTheTurnOfTheMap() throws Exception {
		addPlan("gia");
		PositioningActivity a = open();
		float cx = a.indoorMapView.getWidth() / 2f, cy = a.indoorMapView.getHeight() / 2f;
		Matrix zoomed = new Matrix(a.matrix);
		zoomed.postScale(8, 8, cx, cy); // the image covers the view, so no turn is clamped
		a.setMatrix(zoomed);
		// The zoom alone must not count as a turn, so the angle is measured from here.
		float before = a.getRotationDegrees();
		touch(a, MotionEvent.ACTION_DOWN, cx - 100, cy);
		// The pointer index 1, shifted into the action's index bits, tells the view that the
		// second finger came down. The fingers start 200 px apart on a horizontal line through the
		// centre.
		touch(a, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 100, cy, cx + 100, cy);
		for (int deg = 5; deg <= 45; deg += 5) {
			// Each move puts the fingers on a 200 px line through the centre at deg degrees. At
			// 45°, dx and dy are each about 70.7, so the line between the fingers turns by 45°
			// over the nine moves.
			float dx = 100 * (float) Math.cos(Math.toRadians(deg)), dy = 100 * (float) Math.sin(Math.toRadians(deg));
			touch(a, MotionEvent.ACTION_MOVE, cx - dx, cy - dy, cx + dx, cy + dy);
		}
		float turned = a.getRotationDegrees() - before;
		assertTrue(Math.abs(turned) > 20);
		// The stored rotationDegrees must match the turn read back from the matrix, within 0.5°.
		assertEquals(turned, a.rotationDegrees, 0.5f);
	}

	@Test
	public void withoutAMapPositioningStaysDisabled() throws Exception {
		addPlan("ben");
		standIn.http("POST", "/v2/floorplans/" + planId + "/maps", user, null); // fails: no paths uploaded
		// The status must already report the failed generation before the activity opens and reads
		// it.
		await(() -> standIn.http("GET", "/v2/floorplans/" + planId + "/status", user, null).contains("\"isSuccess\":false"));
		PositioningActivity a = open();
		assertFalse(a.mapAvailable);
		assertEquals(a.getString(R.string.positioning_no_map_generated_message), message());
		assertFalse(a.startStopButton.isEnabled());
		// Calling the toggle directly gets past the disabled button, and the screen must still
		// stay in DEFAULT.
		a.toggleStartStopPositioning();
		assertEquals(ScreenState.DEFAULT, a.currentState);
	}

	@Test
	public void startedPositioningMovesTheMarkerToTheServersPosition() throws Exception {
		addPlan("cal");
		// generateMap only returns once the server reports a map, so the start button can be
		// enabled.
		standIn.generateMap(user, planId);
		PositioningActivity a = open();
		assertTrue(a.startStopButton.isEnabled());
		// The three sensors are registered with the shadow manager so that the activity finds them
		// when positioning starts. It attaches its listeners later, which is why the test waits
		// for them.
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Sensor gyro = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
		Sensor mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		ShadowSensorManager sensors = shadowOf((SensorManager) a.getSystemService(Context.SENSOR_SERVICE));
		for (Sensor sensor : new Sensor[] {acc, gyro, mag}) {
			sensors.addSensor(sensor);
		}
		touch(a, MotionEvent.ACTION_DOWN, 160, 200);
		// A tap sets the pending start position, and it is kept so the server's answer can be
		// compared with it.
		touch(a, MotionEvent.ACTION_UP, 160, 200);
		StartPosition start = a.getPendingPosition();
		a.startStopBackground.performClick();
		assertEquals(ScreenState.POSITIONING, a.currentState);
		await(() -> !sensors.getListeners().isEmpty());
		// flat, y axis to magnetic north, a step every half second: the server walks the position north
		for (int i = 0; i < 150; i++) {
			// Timestamps are in nanoseconds: they start at 1 s and advance 20 ms a sample (50 Hz),
			// so the 150 samples cover 3 s.
			long t = 1000000000L + i * 20000000L;
			// In each block of 25 samples, z is 12 for 12 samples and 8 for the other 13. That is
			// one cycle every 500 ms, six cycles in all.
			float z = (i % 25 < 12) ? 12f : 8f;
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setTimestamp(t).setValues(new float[] {0f, 0f, z}).build(), acc);
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyro).setTimestamp(t).setValues(new float[] {0f, 0f, 0f}).build(), gyro);
			// The field has no x part and points along +y horizontally, so the device's y axis
			// faces magnetic north.
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(mag).setTimestamp(t).setValues(new float[] {0f, 30f, -40f}).build(), mag);
		}
		await(() -> a.indoorMapView.estimateCount > 0);
		assertTrue(a.indoorMapView.positionReceived);
		// x must stay at the start within half a pixel while y shrinks, and the view's heading
		// must be -90°.
		assertEquals(start.x, a.indoorMapView.targetX, 0.5f);
		assertTrue(a.indoorMapView.targetY < start.y);
		assertEquals(-90f, a.indoorMapView.headingDeg, 0.5f);
		// A second click stops positioning.
		a.startStopBackground.performClick();
		assertFalse(a.positioningActive);
	}

	@Test
	public void sdkErrorIsShown() throws Exception {
		addPlan("dan");
		standIn.generateMap(user, planId);
		PositioningActivity a = open();
		standIn.server.stop(); // the SDK's init then fails
		a.startStopBackground.performClick();
		// The failure arrives asynchronously, so the test waits for the flag before it reads the
		// dialog.
		await(() -> a.failureReported);
		// 1001 when the SDK's init can't reach the stopped server, 2001 when the init still gets
		// through on a connection kept open from before and only the positioning socket fails.
		assertTrue(message(), message().endsWith("(1001)") || message().endsWith("(2001)"));
	}

	@Test
	public void tapSetsTheStartPositionAndTwoTapsOnItConfirmIt() throws Exception {
		addPlan("eli");
		PositioningActivity a = open();
		touch(a, MotionEvent.ACTION_DOWN, 160, 200);
		touch(a, MotionEvent.ACTION_UP, 160, 200);
		// The tap point converted to image coordinates; the pending position must be that point
		// truncated to int.
		float[] image = a.viewPointToImage(a.indoorMapView, 160, 200);
		assertNotNull(a.getPendingPosition());
		assertEquals((int) image[0], a.getPendingPosition().x);
		assertEquals((int) image[1], a.getPendingPosition().y);
		// A second tap on the pending point sets explicitPosition, and a third clears it again.
		// The position can still be applied after that.
		touch(a, MotionEvent.ACTION_DOWN, 160, 200);
		touch(a, MotionEvent.ACTION_UP, 160, 200);
		assertTrue(a.explicitPosition);
		touch(a, MotionEvent.ACTION_DOWN, 160, 200);
		touch(a, MotionEvent.ACTION_UP, 160, 200);
		assertFalse(a.explicitPosition);
		assertTrue(a.canApplyPosition());
	}

	@Test
	public void overflowMenuOpensMappingAndAbout() throws Exception {
		addPlan("fay");
		PositioningActivity a = open();
		a.menuBackground.performClick();
		// Menu item 0 must start MappingActivity with four extras.
		a.overflowDialog.<android.widget.ListView>findViewById(R.id.menu_list).performItemClick(null, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MappingActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(4, next.getExtras().size());
		a.menuBackground.performClick();
		// Item 2 shows the about dialog. Running the main looper lets that posted work run before
		// the message is read.
		a.overflowDialog.<android.widget.ListView>findViewById(R.id.menu_list).performItemClick(null, 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(message().startsWith(a.getString(R.string.dialog_message_about)));
	}
}
