package com.alrirex.mapcreator.main;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener {

	final PositioningActivity activity;

	CancelClickListener2(final PositioningActivity a){
		activity = a;
	}

	@Override
	public void onClick(View v) {
		// Cancels whichever dialog the activity currently holds.
		activity.overflowDialog.cancel();

	}
}
