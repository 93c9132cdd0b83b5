/*
 * A long press cancels segment creation. It returns true, so the press is consumed and no normal
 * click follows.
 */
package com.alrirex.mapcreator.main;

import android.view.View;

class DeleteSegmentLongClickListener implements View.OnLongClickListener {
    final DeleteSegmentButtonBinder parent;

    DeleteSegmentLongClickListener(final DeleteSegmentButtonBinder parent) {
        this.parent = parent;
    }

    @Override
    public boolean onLongClick(View v) {
        parent.activity.cancelSegmentCreation();
        return true;
    }
}
