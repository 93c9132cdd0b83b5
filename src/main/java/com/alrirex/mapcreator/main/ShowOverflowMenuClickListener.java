package com.alrirex.mapcreator.main;

import android.view.View;

class ActivityClickListener implements View.OnClickListener {
	
	final PositioningActivity activity;
	
	ActivityClickListener(final PositioningActivity a){
		activity=a;
	}
	
	@Override
	public void onClick(View v) {
		 // Any click on the attached view opens the overflow menu.
		 activity.showOverflowMenu();
	}
}
