/*
 * Maps a tapped overflow menu position to its MenuAction, runs the matching activity action, then
 * closes the menu dialog.
 */
package com.alrirex.mapcreator.main;

import android.view.View;
import android.widget.AdapterView;

import com.alrirex.mapcreator.controller.Util;

class OverflowMenuItemClickListener implements AdapterView.OnItemClickListener {

    final MappingActivity activity;

    OverflowMenuItemClickListener(MappingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions index activity.overflowMenuItems, the same list the adapter takes row labels
        // from, so each tap matches the label shown.
        MenuAction item = (MenuAction) activity.overflowMenuItems.get(position);

        switch (item) {

            case CLEAR_MAP:
                Util.logDebug("MappingActivity", "overflowMenuDialog: CLEAR_MAP clicked");
                activity.showClearMapDialog();
                break;

            case POSITIONING:
                Util.logDebug("MappingActivity", "overflowMenuDialog: POSITIONING clicked");
                activity.startPositioningActivity();
                break;

            case CALIBRATION:
                Util.logDebug("MappingActivity", "overflowMenuDialog: CALIBRATION clicked");
                activity.showCalibView();
                break;

            case GENERATE_MAP:
                Util.logDebug("MappingActivity", "overflowMenuDialog: GENERATE MAP clicked");
                // An exception from generateMap(false) is printed and swallowed, so the menu still
                // closes below.
                try {
                    activity.generateMap(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case ABOUT:
                Util.logDebug("MappingActivity", "overflowMenuDialog: ABOUT clicked");
                activity.showAboutDialog();
                break;

        }

        // Runs after every branch, including unmatched items and a failed map generation, so the
        // dialog closes only after the action has started.
        activity.overflowMenuDialog.cancel();
    }

}
