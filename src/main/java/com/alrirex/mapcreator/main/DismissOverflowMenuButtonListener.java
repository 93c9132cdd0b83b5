package com.alrirex.mapcreator.main;

import android.view.View;

/**
 * Same as DismissOverflowMenuListener: cancels overflowMenuDialog, which must be set.
 */
class DismissOverflowMenuButtonListener implements View.OnClickListener {


    final MappingActivity activity;

    DismissOverflowMenuButtonListener(MappingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.overflowMenuDialog.cancel();
    }
}
