/*
 * Attaches a long-click handler that cancels segment creation to the delete-segment button, and
 * binds nothing when the current layout has no such view.
 */
package com.alrirex.mapcreator.main;

import android.view.View;

class DeleteSegmentButtonBinder implements Runnable {
    final MappingActivity activity;

    DeleteSegmentButtonBinder(MappingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        View v = activity.findViewById(R.id.delete_segment_button);
        if (v != null)
            v.setOnLongClickListener(new DeleteSegmentLongClickListener(this));
    }
}
