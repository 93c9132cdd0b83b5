/*
 * Acts on a tap in the positioning screen's overflow menu. It looks up the tapped ActivityMode by
 * position, logs it, and calls the matching activity method: the mapping screen, network selection
 * or the about dialog. Whatever is tapped, the overflow dialog is cancelled afterwards, so
 * activity.overflowDialog must be set whenever this listener can fire.
 */
package com.alrirex.mapcreator.main;

import android.view.View;
import android.widget.AdapterView;

import com.alrirex.mapcreator.controller.Util;

class PositioningOverflowMenuItemClickListener implements AdapterView.OnItemClickListener {

	final PositioningActivity activity;

	PositioningOverflowMenuItemClickListener(PositioningActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		// The position indexes activity.menuItems, the same list the adapter shows.
		ActivityMode mode = (ActivityMode) activity.menuItems.get(position);
		
		switch(mode) {
			case DISCONNECT:  {
				// DISCONNECT only logs.
				Util.logDebug("PositioningActivity", "overflowMenuDialog: DISCONNECT clicked");
				break;
			}
			case MAPPING:  {
				Util.logDebug("PositioningActivity", "overflowMenuDialog: MAPPING clicked");
				activity.startMappingActivity();
				break;
			}
			case NETWORK:  {
				Util.logDebug("PositioningActivity", "overflowMenuDialog: NETWORK clicked");
				activity.showNetworkSelection();
				break;
			}
			case ABOUT:  {
				Util.logDebug("PositioningActivity", "overflowMenuDialog: ABOUT clicked");
				activity.showAboutDialog();
				break;
			}
		}

		// The dialog closes after every selection, including modes with no case.
		activity.overflowDialog.cancel();
	}
}
