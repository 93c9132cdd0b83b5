/*
 * Moves the transparency seek bar up by half its height; before layout the measured height is 0
 * and the bar stays where it is.
 */
package com.alrirex.mapcreator.main;

class CenterTransparencySeekBarRunnable implements Runnable {
	final FloorplanPlacementActivity activity;

	CenterTransparencySeekBarRunnable(FloorplanPlacementActivity activity) {
		this.activity = activity;
	}

	/**
	 * Moves the bar up by half its measured height, as CenterScaleSeekBarRunnable does for the
	 * scale bar.
	 */
	@Override
	public void run() {
		// The int cast drops the fraction: a bar at y 200 with height 41 ends at 179.5, stored as
		// 179.
		activity.transparencySeekBar.setY((int) ((double) activity.transparencySeekBar.getY() - (double) activity.transparencySeekBar.getMeasuredHeight() * 0.5D));
	}
}
