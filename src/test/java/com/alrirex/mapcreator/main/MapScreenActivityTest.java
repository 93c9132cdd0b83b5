/*
 * Checks matrix arithmetic on a bare MappingActivity that is never started. The before-step gives
 * it a 1000 × 800 mapping view, a 100 px bottom bar from y 700 to 800 and a 400 × 200 bitmap drawn
 * through a matrix. The tests then call the conversion, rotation, clamping and scrolling methods
 * directly with hand-built matrices.
 */
package com.alrirex.mapcreator.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The map matrix rules both floor plan screens share.
 */
@RunWith(RobolectricTestRunner.class)
public class MapScreenActivityTest {
	MappingActivity screen;

	@Before
	public void screenWithA1000x800ViewAnd100pxBars() {
		screen = new MappingActivity();
		screen.indoorMapView = new MappingView(RuntimeEnvironment.getApplication(), null);
		screen.indoorMapView.layout(0, 0, 1000, 800);
		screen.bottomBar = new LinearLayout(RuntimeEnvironment.getApplication());
		screen.bottomBar.layout(0, 700, 1000, 800);
		screen.mapImage = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		screen.indoorMapView.setScaleType(ImageView.ScaleType.MATRIX);
		screen.indoorMapView.setImageBitmap(screen.mapImage);
	}

	@Test
	public void imageAndViewPointsConvertBothWaysWithTheSubsampling() {
		// With imageScale 2, viewPointToImage must undo imagePointToView exactly, and
		// scaledPointThrough with the same matrix must give the same view point.
		screen.imageScale = 2;
		Matrix m = new Matrix();
		m.setRotate(30);
		m.postScale(1.5f, 1.5f);
		m.postTranslate(40, 60);
		screen.setMatrix(m);
		float[] view = screen.imagePointToView(screen.indoorMapView, 300, 100);
		float[] image = screen.viewPointToImage(screen.indoorMapView, view[0], view[1]);
		assertArrayEquals(new float[] {300, 100}, image, 0.01f);
		assertArrayEquals(view, screen.scaledPointThrough(300, 100, m), 0.01f);
	}

	@Test
	public void rotationIsReadBackFromTheMatrixOverTheWholeCircle() {
		Matrix m = new Matrix();
		m.setRotate(120);
		m.postScale(2, 2);
		screen.matrix.set(m);
		// 120 degrees lies past 90, and the uniform scale of 2 must not change the reading.
		assertEquals(120, screen.getRotationDegrees(), 0.01f);
	}

	@Test
	public void smallImageIsCenteredAboveTheBottomBar() {
		Matrix m = new Matrix();
		m.setTranslate(200, 300);
		// The free height above the bar is 700, so a 400 × 200 image centres at x (1000 − 400) / 2
		// = 300 and y (700 − 200) / 2 = 250, giving corners 300, 250 and 700, 450; clampMatrix
		// must return true for the moved matrix.
		assertEquals(true, screen.clampMatrix(m, null));
		float[] corners = {0, 0, 400, 200};
		m.mapPoints(corners);
		assertArrayEquals(new float[] {300, 250, 700, 450}, corners, 0.01f);
	}

	@Test
	public void imageInsideTheMarginsCannotBeScrolledFurther() {
		Matrix m = new Matrix();
		m.setTranslate(300, 250);
		// At 300, 250 the unscaled image lies wholly inside the view, so neither axis may scroll.
		boolean[] axes = screen.getScrollableAxes(m, 50, -50);
		assertFalse(axes[0]);
		assertFalse(axes[1]);
		// Scaled by 4 the image is 1600 × 800; shifted to −100, −50 it spans x −100 to 1500 and y
		// −50 to 750, which is past the view on both axes, so both must be scrollable.
		m.setScale(4, 4);
		m.postTranslate(-100, -50);
		assertArrayEquals(new boolean[] {true, true}, screen.getScrollableAxes(m, 50, 50));
	}
}
