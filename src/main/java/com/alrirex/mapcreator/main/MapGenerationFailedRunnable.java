/*
 * Resets the activity after a failed map generation. It clears generatingMap and rebuilds the
 * options menu, hides the progress dialogs and the generating indicator, and shows a failure
 * message with a close button.
 */
package com.alrirex.mapcreator.main;

import android.view.View;

class MapGenerationFailedRunnable implements Runnable {
    final MappingActivity activity;

    MapGenerationFailedRunnable(MappingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.generatingMap = false;
        activity.invalidateOptionsMenu();
        activity.hideProgressDialogs();
        activity.showMessageDialog(activity.getString(R.string.dialog_message_mapping_map_generation_failed),
                activity.getString(R.string.dialog_title_mapping_map_generation_failed),
                activity.getString(R.string.dialog_answer_close));
        activity.generatingImage.setVisibility(View.INVISIBLE);
    }
}
