/*
 * Exercises the building screens reached from the world map. It covers adding a building by
 * dragging its icon onto the map and filling in the form, adding a floor plan from a picked image
 * through the placement screen, opening a plan for mapping, and deleting levels and buildings.
 * Each test seeds standIn itself or through addPlan, logs in and drives the activities by hand.
 * Results pass between activities through receiveResult, because Robolectric records started
 * intents instead of launching them. Server state is checked afterwards with standIn.http
 * requests.
 */
package com.alrirex.mapcreator.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.alrirex.mapcreator.model.Floor;
import com.google.android.gms.maps.model.LatLng;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import javax.imageio.ImageIO;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BuildingInformationActivityTest extends FloorplanSession {

	@Test
	public void buildingDroppedOnTheMapIsSavedAndOpensInEditMode() throws Exception {
		standIn.signUp("gus");
		WorldMapActivity map = logInToWorldMap("gus");
		int[] at = new int[2];
		map.findViewById(R.id.add_building_image).getLocationOnScreen(at);
		// A press and a release ten milliseconds apart, both five pixels inside the add-building
		// image; the map must then start the new-building form for a result.
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
		ShadowActivity.IntentForResult add = shadowOf(map).getNextStartedActivityForResult();
		View icon = map.findViewById(R.id.drag_building_image), mapView = map.getFragmentManager().findFragmentById(R.id.map).getView();
		int[] drawn = new int[2], mapAt = new int[2];
		icon.getLocationOnScreen(drawn);
		mapView.getLocationOnScreen(mapAt);
		// The coordinates the form was started with are projected back to screen pixels, so the
		// drop point can be compared with where the drag icon is drawn.
		Point dropped = map.googleMap.getProjection().toScreenLocation(new LatLng(add.intent.getDoubleExtra("com.alrirex.mapcreator.main.latitude", 0),
				add.intent.getDoubleExtra("com.alrirex.mapcreator.main.longitude", 0)));
		// Both icon offsets are taken from the map view's origin because toScreenLocation gives
		// pixels relative to the map; a difference of up to 3 px passes.
		assertEquals(drawn[0] - mapAt[0] + icon.getWidth() / 2, dropped.x, 3); // the drawn icon's bottom centre
		assertEquals(drawn[1] - mapAt[1] + icon.getHeight(), dropped.y, 3);
		NewBuildingActivity form = Robolectric.buildActivity(NewBuildingActivity.class, add.intent).setup().get();
		form.nameField.setText("Library");
		form.addressField.setText("Main street 1");
		form.doneButton.performClick();
		// The form finishes once saving is done, which the venue search below relies on.
		await(form::isFinishing);

		// Locale.US keeps a decimal point in each %f whatever the default locale is; a comma would
		// change the query.
		String near = String.format(Locale.US, "/v2/venues?latlon=%f,%f&radius=10", add.intent.getDoubleExtra("com.alrirex.mapcreator.main.latitude", 0),
				add.intent.getDoubleExtra("com.alrirex.mapcreator.main.longitude", 0));
		assertTrue(standIn.http("GET", near, "gus", null).contains("\"Library\""));
		// The form's result is fed back by hand, and the map must answer by opening the building
		// screen in edit mode.
		shadowOf(map).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
		Intent info = shadowOf(map).getNextStartedActivity();
		assertEquals(BuildingInformationActivity.class.getName(), info.getComponent().getClassName());
		assertTrue(info.getBooleanExtra("com.alrirex.mapcreator.main.openInEditMode", false));
	}

	@Test
	public void buildingWithoutNameIsRefused() {
		Intent intent = new Intent().putExtra("com.alrirex.mapcreator.main.latitude", LAT).putExtra("com.alrirex.mapcreator.main.longitude", LON);
		NewBuildingActivity form = Robolectric.buildActivity(NewBuildingActivity.class, intent).setup().get();
		form.addressField.setText("Main street 1");
		form.doneButton.performClick();
		// With only the address filled in, saving must stay false and the message below must be
		// shown.
		assertFalse(form.saving);
		assertEquals("Please give the building a name and an address.",
				message());
	}

	@Test
	public void floorplanAddedOnANewLevelIsListed() throws Exception {
		standIn.signUp("hal");
		standIn.addVenue("hal", "Depot", LAT, LON + 0.001, false);
		// openBuilding is given the building's own coordinates, which are offset by 0.001 in
		// longitude here.
		BuildingInformationActivity info = openBuilding(logInToWorldMap("hal"), LAT, LON + 0.001);
		File image = File.createTempFile("plan", ".png");
		// A real 40 × 20 PNG is written, so picking and decoding see an actual image file.
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", image);
		ShadowActivity.IntentForResult place = pickImage(info, image);
		FloorplanPlacementActivity placement = Robolectric.buildActivity(FloorplanPlacementActivity.class, place.intent).setup().get();
		// The test fixes that progress 50 gives a scale of 0.3 on the image view.
		placement.scaleSeekBar.setProgress(50);
		assertEquals(0.3f, placement.findViewById(R.id.floorplan_image).getScaleX(), 0.001f);
		placement.findViewById(R.id.done).performClick();
		await(placement::isFinishing);
		// The placement result goes back to the building screen, which must then list the new
		// plan; loading false together with one plan marks the end.
		shadowOf(info).receiveResult(place.intent, Activity.RESULT_OK, shadowOf(placement).getResultIntent());
		await(() -> !info.loading && info.floorplans.size() == 1);
		Floor plan = (Floor) info.floorplans.get(0);
		assertEquals("Ground", plan.getName());
		// A building with no floors gets its first plan on level number 1, not 0.
		assertEquals(1, plan.getLevel().getLevelNum());
	}

	@Test
	public void imageThatCannotBeDecodedClosesThePlacement() throws Exception {
		addPlan("max");
		BuildingInformationActivity info = openBuilding(logInToWorldMap(user), LAT, LON);
		File text = File.createTempFile("plan", ".txt");
		Files.write(text.toPath(), "no image".getBytes());
		ShadowBitmapFactory.setAllowInvalidImageData(false); // decodes as a phone does: null
		FloorplanPlacementActivity placement = Robolectric.buildActivity(FloorplanPlacementActivity.class, pickImage(info, text).intent).setup().get();
		// Checked right after setup, so the undecodable image must make the placement screen
		// finish while it is being created.
		assertTrue(placement.isFinishing());
	}

	@Test
	public void listedFloorplansImageHasNoMarkers() throws Exception {
		addPlan("ned");
		BuildingInformationActivity info = openBuilding(logInToWorldMap(user), LAT, LON);
		await(() -> !info.loading && info.floorplans.size() == 1);
		// The listed plan's image must carry zero markers.
		assertEquals(0, ((Floor) info.floorplans.get(0)).getImage().getMarkerCount());
	}

	@Test
	public void tappedFloorplanOpensMapping() throws Exception {
		addPlan("ian");
		Intent next = mappingIntent();
		assertEquals(MappingActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(planId, ((Floor) next.getSerializableExtra("com.alrirex.mapcreator.main.currentBuilding.selectedFloorplan")).getId());
		// The intent must carry exactly four extras, the selected floor plan among them; an added
		// or dropped extra fails here.
		assertEquals(4, next.getExtras().size());
	}

	@Test
	public void deletingTheLastFloorplanOfALevelDeletesTheLevel() throws Exception {
		standIn.signUp("jan");
		String building = standIn.addVenue("jan", "Annex", LAT, LON + 0.001, false);
		standIn.addFloorplan("jan", building, 1, "Only", LAT, LON);
		BuildingInformationActivity info = openBuilding(logInToWorldMap("jan"), LAT, LON + 0.001);
		// Pressed first to enter edit mode, as deleteBuilding also does, before any delete control
		// is clicked.
		info.editDoneButton.performClick();
		// The row is built straight from the adapter, so its buttons can be clicked without a
		// layout pass.
		View row = info.adapter.getView(0, null, info.floorplanListView);
		row.findViewById(R.id.add_or_delete_btn).performClick();
		row.findViewById(R.id.delete_level_confirmation).performClick();
		await(() -> info.floorplans.isEmpty());
		// The level was the venue's only floor, so the server must report an empty floors array
		// afterwards.
		assertEquals(0, new JSONObject(standIn.http("GET", "/v2/venues/" + building, "jan", null)).getJSONArray("floors").length());
	}

	@Test
	public void buildingIsDeletedAfterConfirmation() throws Exception {
		standIn.signUp("kim");
		String building = standIn.addVenue("kim", "Shed", LAT, LON + 0.001, false);
		WorldMapActivity map = logInToWorldMap("kim");
		BuildingInformationActivity info = openBuilding(map, LAT, LON + 0.001);
		deleteBuilding(info);
		await(info::isFinishing);
		// The server answers a request for a removed venue with a body containing "not found".
		assertTrue(standIn.http("GET", "/v2/venues/" + building, "kim", null).contains("not found"));
		// The map is paused and resumed by hand since nothing returns to it here, and its building
		// list must then become empty.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(map); // back on the world map
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(map);
		await(map.buildingMapListener.buildings::isEmpty);
	}

	@Test
	public void failedDeleteShowsItsErrorDialog() throws Exception {
		standIn.signUp("lea");
		String building = standIn.addVenue("lea", "Shed", LAT, LON + 0.001, false);
		BuildingInformationActivity info = openBuilding(logInToWorldMap("lea"), LAT, LON + 0.001);
		// The venue is deleted on the server first, so the screen's own delete request fails.
		standIn.http("DELETE", "/v2/venues/" + building, "lea", null);
		deleteBuilding(info);
		String failed = info.getString(R.string.dialog_title_building_info_delete_building_failed);
		await(() -> failed.equals(title(ShadowDialog.getLatestDialog())));
		// After a failed delete the screen must stay open.
		assertFalse(info.isFinishing());
	}

	/** Starts a floor plan named Ground and picks its image: the intent that opens the placement screen. */
	private static ShadowActivity.IntentForResult pickImage(BuildingInformationActivity info, File image) {
		// Opens the new floor plan dialog whose name field and image button are used next.
		info.newFloorplanLayout.performClick();
		info.nameField.setText("Ground");
		info.dialog.findViewById(R.id.button_choose_image).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		// The picker is answered with a file URI, and the activity must then start placement for a
		// result; that request is what is returned.
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		return shadowOf(info).getNextStartedActivityForResult();
	}

	private static void deleteBuilding(BuildingInformationActivity info) {
		// Edit mode comes first; the building's delete button is clicked only after it.
		info.editDoneButton.performClick();
		info.findViewById(R.id.button_delete_building).performClick();
		// The confirmation is the most recent dialog, and its delete button sends the request.
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.delete_button).performClick();
	}
}
