/*
 * Restyles the top and bottom bars, the menu and start/stop buttons and the rotate icon from the
 * activity's screen state, map availability and pending stop. It then moves three indicator images
 * to a vertical offset taken from the top bar's height. It changes views, so it must run on the UI
 * thread. In DEFAULT and while a stop is pending, the bars are white and the indicators sit below
 * the top bar. While positioning runs, the bars turn transparent and the menu is hidden.
 */
package com.alrirex.mapcreator.main;

import android.view.View;
import android.widget.ImageView;

class PositioningLayoutUpdater implements Runnable {
	final PositioningActivity activity;

	PositioningLayoutUpdater(PositioningActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Stays 0 if currentState matches neither branch, which puts the indicators at the top
		// edge.
		int touchYPos = 0;
		if (activity.currentState == ScreenState.DEFAULT) {
			activity.topBar.setBackgroundColor(activity.getResources().getColor(
					android.R.color.white));
			activity.bottomBar
					.setBackgroundColor(activity.getResources().getColor(
							android.R.color.white));
			activity.menuButton.setVisibility(View.VISIBLE);
			activity.menuButton.setBackgroundDrawable(activity.menuDrawable);
			activity.menuButton.setEnabled(true);
			activity.menuButton.setClickable(true);
			activity.menuBackground.setClickable(true);
			// Start is offered only once the status check found a map. Otherwise the tinted
			// drawable shows it disabled.
			if (activity.mapAvailable) {
				activity.startStopButton.setEnabled(true);
				activity.startStopButton.setClickable(true);
				activity.startStopBackground.setClickable(true);
				activity.startStopButton
						.setBackgroundDrawable(activity.startDrawable);
			} else {
				activity.startStopButton.setEnabled(false);
				activity.startStopButton.setClickable(false);
				activity.startStopBackground.setClickable(false);
				activity.startStopButton
						.setBackgroundDrawable(activity.startTintedDrawable);
			}
			activity.hideRotateIcon();
			// Puts the indicators just below the bar: a 100 px bar gives 110. Before layout,
			// getHeight returns 0, so the offset is 0.
			touchYPos = (int) (activity.topBar.getHeight() * 1.1f);
		} else if (activity.currentState == ScreenState.POSITIONING) {
			// While a stop is pending (stopRequested), both buttons stay disabled.
			if (activity.stopRequested) {
				// Mirrors DEFAULT, except that the menu is also disabled and drawn tinted.
				activity.topBar.setBackgroundColor(activity.getResources()
						.getColor(android.R.color.white));
				activity.bottomBar.setBackgroundColor(activity.getResources()
						.getColor(android.R.color.white));
				activity.menuButton.setVisibility(View.VISIBLE);
				activity.menuButton.setBackgroundDrawable(activity.menuTintedDrawable);
				activity.menuButton.setEnabled(false);
				activity.menuButton.setClickable(false);
				activity.menuBackground.setClickable(false);
				activity.startStopButton.setEnabled(false);
				activity.startStopButton.setClickable(false);
				activity.startStopButton
						.setBackgroundDrawable(activity.startTintedDrawable);
				activity.startStopBackground.setClickable(false);
				touchYPos = (int) (activity.topBar.getHeight() * 1.1f);
				activity.hideRotateIcon();
			} else {
				// Transparent bars let the map show under them while positioning.
				activity.topBar.setBackgroundColor(activity.getResources()
						.getColor(android.R.color.transparent));
				activity.bottomBar.setBackgroundColor(activity.getResources()
						.getColor(android.R.color.transparent));
				// The same button now shows the stop drawable, so the next press stops
				// positioning.
				activity.startStopButton
						.setBackgroundDrawable(activity.stopDrawable);
				activity.startStopButton.setEnabled(true);
				activity.startStopBackground.setClickable(true);
				// GONE also drops the menu button from the layout, while the other branches keep
				// it VISIBLE.
				activity.menuButton.setVisibility(View.GONE);
				activity.menuButton.setEnabled(false);
				activity.menuButton.setClickable(false);
				activity.menuBackground.setClickable(false);
				// With transparent bars, the indicators go near the top edge: a 100 px bar gives
				// 10.
				touchYPos = (int) (activity.topBar.getHeight() * 0.1f);
				activity.showRotateIcon();
			}
		}
		/* Move the indicators to the vertical offset computed from the top panel */
		((ImageView) activity.findViewById(R.id.connectionindicator)).setY(touchYPos);
		((ImageView) activity.findViewById(R.id.bgCalibProgressRedImage)).setY(touchYPos);
		// Gets the same offset so that all three indicators line up.
		activity.generatingImage.setY(touchYPos);
	}
}
