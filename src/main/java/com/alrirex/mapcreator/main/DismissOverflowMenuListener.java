/*
 * Cancels the activity's overflow menu dialog when its view is clicked; overflowMenuDialog must
 * already be set.
 */
package com.alrirex.mapcreator.main;

import android.view.View;

class DismissOverflowMenuListener implements View.OnClickListener {


    final MappingActivity activity;

    DismissOverflowMenuListener(MappingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.overflowMenuDialog.cancel();
    }
}
