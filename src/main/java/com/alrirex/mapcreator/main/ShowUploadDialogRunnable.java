/*
 * Builds and shows the placement screen's upload progress dialog when run. The dialog is stored in
 * activity.progressDialog, where the level and floorplan callbacks dismiss it.
 */
package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.Button;

class ShowUploadDialogRunnable
    implements Runnable
{

    ShowUploadDialogRunnable(FloorplanPlacementActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        // Each run replaces the stored reference, so only the latest dialog can be dismissed
        // through the activity.
        activity.progressDialog = new Dialog(activity.self);
        // FEATURE_NO_TITLE has to be requested before setContentView.
        activity.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent window background, so only the layout's own background shows.
        activity.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.progressDialog.setContentView(R.layout.building_information_new_floorplan_upload_dialog);
        // Not cancelable, so back presses and outside taps leave it open; the Cancel button wired
        // below calls cancelPlacement instead.
        activity.progressDialog.setCancelable(false);
        ((Button)activity.progressDialog.findViewById(R.id.cancel_button)).setOnClickListener(new CancelClickListener(this));
        activity.progressDialog.show();
    }

    final FloorplanPlacementActivity activity;
}
