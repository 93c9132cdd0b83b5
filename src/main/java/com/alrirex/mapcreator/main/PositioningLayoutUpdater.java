package com.alrirex.mapcreator.main;

import android.view.View;
import android.widget.ImageView;

/**
 * Restyles the top panel and both buttons for the current screen state, then moves the indicators
 * to match the panel.
 */
class PositioningLayoutUpdater implements Runnable {
	final PositioningActivity activity;

	PositioningLayoutUpdater(PositioningActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Stays 0 if screenState matches neither branch, which puts the indicators at the top
		// edge.
		int touchYPos = 0;
		if (activity.screenState == ScreenState.DEFAULT) {
			activity.topPanel.setBackgroundColor(activity.getResources().getColor(
					android.R.color.white));
			activity.topPanelBackground
					.setBackgroundColor(activity.getResources().getColor(
							android.R.color.white));
			activity.secondaryButton.setVisibility(View.VISIBLE);
			activity.secondaryButton.setBackgroundDrawable(activity.secondaryButtonEnabledDrawable);
			activity.secondaryButton.setEnabled(true);
			activity.secondaryButton.setClickable(true);
			activity.secondaryButtonArea.setClickable(true);
			// The positioning button is usable only once the floor plan status has reported an
			// active map.
			if (activity.mapGeneratedOk) {
				activity.positioningButton.setEnabled(true);
				activity.positioningButton.setClickable(true);
				activity.positioningButtonArea.setClickable(true);
				activity.positioningButton
						.setBackgroundDrawable(activity.positioningButtonEnabledDrawable);
			} else {
				activity.positioningButton.setEnabled(false);
				activity.positioningButton.setClickable(false);
				activity.positioningButtonArea.setClickable(false);
				activity.positioningButton
						.setBackgroundDrawable(activity.positioningButtonDisabledDrawable);
			}
			activity.onTopPanelShown();
			// The offset is 1.1 times the panel height, so a 200 px panel gives 220, just below
			// the opaque panel.
			touchYPos = (int) (activity.topPanel.getHeight() * 1.1f);
		} else if (activity.screenState == ScreenState.POSITIONING) {
			// While positioning is starting, both buttons stay disabled.
			if (activity.positioningStarting) {
				activity.topPanel.setBackgroundColor(activity.getResources()
						.getColor(android.R.color.white));
				activity.topPanelBackground.setBackgroundColor(activity.getResources()
						.getColor(android.R.color.white));
				activity.secondaryButton.setVisibility(View.VISIBLE);
				activity.secondaryButton.setBackgroundDrawable(activity.secondaryButtonDisabledDrawable);
				activity.secondaryButton.setEnabled(false);
				activity.secondaryButton.setClickable(false);
				activity.secondaryButtonArea.setClickable(false);
				activity.positioningButton.setEnabled(false);
				activity.positioningButton.setClickable(false);
				activity.positioningButton
						.setBackgroundDrawable(activity.positioningButtonDisabledDrawable);
				activity.positioningButtonArea.setClickable(false);
				touchYPos = (int) (activity.topPanel.getHeight() * 1.1f);
				activity.onTopPanelShown();
			} else {
				activity.topPanel.setBackgroundColor(activity.getResources()
						.getColor(android.R.color.transparent));
				activity.topPanelBackground.setBackgroundColor(activity.getResources()
						.getColor(android.R.color.transparent));
				activity.positioningButton
						.setBackgroundDrawable(activity.positioningButtonActiveDrawable);
				activity.positioningButton.setEnabled(true);
				activity.positioningButtonArea.setClickable(true);
				activity.secondaryButton.setVisibility(View.GONE);
				activity.secondaryButton.setEnabled(false);
				activity.secondaryButton.setClickable(false);
				activity.secondaryButtonArea.setClickable(false);
				// The panel is transparent here, so the indicators move up to a tenth of its
				// height, e.g. 20 for a 200 px panel.
				touchYPos = (int) (activity.topPanel.getHeight() * 0.1f);
				activity.onTopPanelHidden();
			}
		}
		/* Move the indicators to the vertical offset computed from the top panel */
		((ImageView) activity.findViewById(R.id.connectionindicator)).setY(touchYPos);
		((ImageView) activity.findViewById(R.id.bgCalibProgressRedImage)).setY(touchYPos);
		activity.statusIndicator.setY(touchYPos);
	}
}
