/*
 * Tests the mapping screen, opened the way the building screen opens it. open builds the activity
 * from mappingIntent and waits until the image, the sync, the progress dialog and map generation
 * have all settled. record starts a path, then taps and adds each point, then stops. Recording
 * tests first store a calibration time of now, because without one, starting a recording leads
 * into the calibration flow, as the gyroscope test without a gyroscope shows. Effects on the
 * server are checked through standIn.http.
 */
package com.alrirex.mapcreator.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.alrirex.mapcreator.controller.ActivityUtils;
import com.alrirex.mapcreator.model.DataType;
import com.alrirex.mapcreator.model.Segment;

import java.time.Duration;

import org.json.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class MappingActivityTest extends FloorplanSession {

	/** Opens the mapping screen as the building screen does and waits until its segments are in. */
	MappingActivity open() throws Exception {
		MappingActivity a = Robolectric.buildActivity(MappingActivity.class, mappingIntent()).setup().get();
		// Each flag covers work the screen starts when it is created; tests that also need the
		// segments wait for routeFetchCount to reach zero.
		await(() -> a.mapImage != null && !a.waitingSync && a.progressDialog == null && !a.generatingMap);
		return a;
	}

	/** Records a path through taps at the given view points. */
	static void record(MappingActivity a, DataType type, float... xy) {
		a.startRecording(type);
		// Coordinates come in x, y pairs; an odd count would read past the end of the array.
		for (int i = 0; i < xy.length; i += 2) {
			a.onMapTap(xy[i], xy[i + 1]);
			// Tap, then add, once for each pair.
			a.onAddSegmentPointClick();
		}
		a.stopRecording();
	}

	@Test
	public void openingDownloadsTheImageAndTheFloorplansSegments() throws Exception {
		addPlan("ada");
		// One map and one validation segment are on the server; both must be fetched, each with
		// two points.
		addSegment("map");
		addSegment("validation");
		MappingActivity a = open();
		// routeFetchCount falls to zero once every segment fetch has returned.
		await(() -> a.routeFetchCount == 0);
		assertEquals(2, a.indoorMapView.getBackendSegments().size());
		assertEquals(2, a.totalRouteCount);
		for (Segment s : a.indoorMapView.getBackendSegments()) {
			assertEquals(2, a.indoorMapView.pointsOf(s).size());
		}
	}

	@Test
	public void failedImageDownloadOffersRetryOrClose() throws Exception {
		addPlan("bob");
		Intent intent = mappingIntent();
		// The plan is deleted after the intent is built but before the screen starts, so its image
		// download fails.
		standIn.http("DELETE", "/v2/floorplans/" + planId, user, null);
		MappingActivity a = Robolectric.buildActivity(MappingActivity.class, intent).setup().get();
		String failed = a.getString(R.string.dialog_title_positioning_image_download_failed);
		// The lambda returns null until the latest dialog carries the failure title, so await
		// keeps polling.
		Dialog d = await(() -> ShadowDialog.getLatestDialog() != null && failed.equals(title(ShadowDialog.getLatestDialog()))
				? ShadowDialog.getLatestDialog() : null);
		FloorplanDownloadTask first = a.floorplanDownloadTask;
		// The right button retries: a new download task replaces the first one, fails again and
		// brings up a second dialog.
		d.findViewById(R.id.button_right).performClick();
		assertTrue(a.floorplanDownloadTask != first);
		await(() -> ShadowDialog.getLatestDialog() != d && failed.equals(title(ShadowDialog.getLatestDialog())));
		// The left button of the second dialog closes the screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void calibrationRestartsWhenThePhoneMovesAndEndsWhenItLiesStill() throws Exception {
		addPlan("cid");
		// The gyroscope is registered before the screen opens, so it is already present when the
		// screen looks for it.
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
		shadowOf(sensors).addSensor(gyroscope);
		MappingActivity a = open();
		a.showCalibView();
		shadowOf(Looper.getMainLooper()).idle();
		a.calibrationDialogFragment.startButton.performClick();
		assertEquals(a.getString(R.string.calibrate_waiting_android), a.calibrationDialogFragment.calibrationText.getText().toString());
		// Two seconds of stillness are followed by one gyroscope reading of 0.5 on the x axis,
		// which counts as movement and restarts calibration.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyroscope, new float[] {0.5f, 0, 0}).build());
		assertEquals(a.getString(R.string.calibrate_restart), a.calibrationDialogFragment.calibrationText.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		// Two seconds after the restart no calibration time is stored yet, and 1.1 s more
		// completes it, so the still period must be longer than 2 s and at most 3.1 s.
		assertEquals(0, ActivityUtils.getLastCalibration(a));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertTrue(ActivityUtils.getLastCalibration(a) > 0);
		// Completing calibration also clears the dialog fragment field.
		assertNull(a.calibrationDialogFragment);
	}

	@Test
	public void phoneWithoutGyroscopeMayNotRecord() throws Exception {
		addPlan("dee");
		MappingActivity a = open();
		// Without a stored calibration, starting a recording shows a dialog; closing it leads to
		// the calibration fragment, whose start fails because no gyroscope exists.
		a.startRecording(DataType.SEGMENT_DATA);
		ShadowDialog.getLatestDialog().findViewById(R.id.close_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		a.calibrationDialogFragment.startButton.performClick();
		assertEquals(a.getString(R.string.calibration_failed_mapping_not_allowed),
				message());
		// recording must stay false after the refusal.
		assertFalse(a.recording);
	}

	@Test
	public void recordedPathsAreUploadedAndTheMapIsGeneratedThroughPolling() throws Exception {
		addPlan("eva");
		MappingActivity a = open();
		// A calibration time of now lets recording start without the calibration flow.
		ActivityUtils.setLastCalibration(a, System.currentTimeMillis());
		// Three points for the segment path and two for the test path.
		record(a, DataType.SEGMENT_DATA, 50, 100, 150, 100, 150, 200);
		record(a, DataType.TEST_DATA, 60, 110, 160, 210);
		assertEquals(2, a.indoorMapView.getRecordedSegments().size());

		a.onUploadButtonClick();
		String uploaded = a.getString(R.string.dialog_title_mapping_generate_map_after_data_upload);
		await(() -> ShadowDialog.getLatestDialog() != null && uploaded.equals(title(ShadowDialog.getLatestDialog())));
		// The sequences are fetched without a user; the first one must hold the three points
		// recorded first.
		JSONArray onServer = new JSONArray(standIn.http("GET", "/v2/sequences/" + planId + "/content", null, null));
		assertEquals(2, onServer.length());
		assertEquals(3, onServer.getJSONObject(0).getJSONArray("content").length());
		// After the upload the recorded paths must appear as backend segments.
		assertEquals(2, a.indoorMapView.getBackendSegments().size());

		ShadowDialog.getLatestDialog().findViewById(R.id.button_right).performClick();
		String ready = a.getString(R.string.dialog_title_mapping_generated);
		// Each poll advances the looper 100 ms, so the status interval passes after about fifty
		// polls; await repeats until the generated dialog appears.
		await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the status is asked every 5 s
			return ready.equals(title(ShadowDialog.getLatestDialog()));
		});
		// The server must report the map as available, and generatingMap must be cleared.
		assertTrue(standIn.http("GET", "/v2/floorplans/" + planId + "/status", user, null).contains("\"isMapAvailable\":true"));
		assertFalse(a.generatingMap);
	}

	@Test
	public void clearingTheMapDeletesTheSegmentsHereAndOnTheServer() throws Exception {
		addPlan("fin");
		addSegment("map");
		MappingActivity a = open();
		ActivityUtils.setLastCalibration(a, System.currentTimeMillis());
		record(a, DataType.SEGMENT_DATA, 50, 100, 150, 100);
		a.showOverflowMenu();
		// Item 0 of the overflow menu clears the map, and the right button of the following dialog
		// confirms it.
		a.overflowMenuDialog.<android.widget.ListView>findViewById(R.id.menu_list).performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_right).performClick();
		await(() -> a.indoorMapView.getBackendSegments().isEmpty() && a.indoorMapView.getRecordedSegments().isEmpty());
		// Both the server's map sequences and AppController's segments for this building, level
		// and plan must be empty.
		assertEquals("[]", standIn.http("GET", "/v2/floorplans/" + planId + "/sequences?type=map", user, null));
		assertTrue(com.alrirex.mapcreator.controller.AppController.getSegments(a.currentBuilding.getId(), a.currentLevel.getId(), planId).isEmpty());
	}

	@Test
	public void pathInProgressIsDeletedAndOnePointPathIsDropped() throws Exception {
		addPlan("gil");
		MappingActivity a = open();
		ActivityUtils.setLastCalibration(a, System.currentTimeMillis());
		a.startRecording(DataType.SEGMENT_DATA);
		a.onMapTap(50, 100);
		a.onAddSegmentPointClick();
		// A long click on delete discards the path in progress and must end recording.
		a.findViewById(R.id.delete_segment_button).performLongClick();
		assertFalse(a.recording);
		// A path with a single point is dropped and the segment_too_short toast is shown.
		record(a, DataType.SEGMENT_DATA, 50, 100);
		assertTrue(a.indoorMapView.getRecordedSegments().isEmpty());
		assertEquals(a.getString(R.string.segment_too_short), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void stoppingAddsTheSelectedPointAndTheTimerShowsTheRecordedTime() throws Exception {
		addPlan("hal");
		MappingActivity a = open();
		ActivityUtils.setLastCalibration(a, System.currentTimeMillis());
		a.startRecording(DataType.SEGMENT_DATA);
		// 2.5 s of recording shows as 2s, so the status shows whole seconds rounded down, against
		// a limit of 600 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals("Recorded 2s / 600s of max duration.", a.statusText.getText().toString());
		a.onMapTap(50, 100);
		a.onAddSegmentPointClick();
		a.onMapTap(150, 100);
		// Stopping with a point tapped but not added must still add that point, giving two points.
		a.stopRecording();
		assertEquals(2, a.indoorMapView.pointsOf(a.indoorMapView.getRecordedSegments().get(0)).size());
	}

	@Test
	public void tappedPathIsSelectedAndItsDialogClearsTheSelection() throws Exception {
		addPlan("ivy");
		addSegment("map");
		MappingActivity a = open();
		await(() -> a.routeFetchCount == 0);
		Segment s = a.indoorMapView.getBackendSegments().get(0);
		// Image point 10, 10 is converted to view coordinates so the tap lands at the same image
		// spot whatever the matrix; it must select that segment.
		float[] p = a.imagePointToView(a.indoorMapView, 10, 10);
		a.onMapTap(p[0], p[1]);
		assertEquals(s, a.indoorMapView.getSelectedSegment());
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(a.indoorMapView.getSelectedSegment());
	}

	@Test
	public void overflowPositioningOpensThePositioningScreen() throws Exception {
		addPlan("jo");
		MappingActivity a = open();
		a.showOverflowMenu();
		// Item 1 of the overflow menu opens positioning.
		a.overflowMenuDialog.<android.widget.ListView>findViewById(R.id.menu_list).performItemClick(null, 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(PositioningActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(4, next.getExtras().size());
		// FLAG_ACTIVITY_CLEAR_TOP must be set, so an existing positioning screen on the back stack
		// is brought forward and the screens above it are finished.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void optionsMenuFollowsTheRecordingState() throws Exception {
		addPlan("kay");
		MappingActivity a = open();
		ActivityUtils.setLastCalibration(a, System.currentTimeMillis());
		android.view.Menu menu = new org.robolectric.fakes.RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		a.startRecording(DataType.SEGMENT_DATA);
		// onPrepareOptionsMenu is called by hand after each change, as the framework does before
		// showing the menu.
		a.onPrepareOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.action_record).isEnabled());
		assertTrue(menu.findItem(R.id.action_stop).isVisible());
		assertFalse(menu.findItem(R.id.action_add_point).isEnabled());
		// Add point becomes enabled only once a point has been tapped.
		a.onMapTap(50, 100);
		a.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.action_add_point).isEnabled());
	}
}
