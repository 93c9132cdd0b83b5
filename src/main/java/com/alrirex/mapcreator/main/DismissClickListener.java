/*
 * Cancels the overflow dialog of the activity it was built with when its view is clicked.
 */
package com.alrirex.mapcreator.main;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final PositioningActivity activity;

	DismissClickListener(final PositioningActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.overflowDialog.cancel();
	}
}
