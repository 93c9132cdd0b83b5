/*
 * Click listener that sends a tap on its view to PositioningActivity.showOverflowMenu.
 */
package com.alrirex.mapcreator.main;

import android.view.View;

class ShowOverflowMenuClickListener implements View.OnClickListener {
	
	final PositioningActivity activity;
	
	ShowOverflowMenuClickListener(final PositioningActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		 // Any click on the attached view opens the overflow menu.
		 activity.showOverflowMenu();
	}
}
