/*
 * Cancel button of the upload progress dialog; it reaches the placement activity through the
 * runnable that built the dialog.
 */
package com.alrirex.mapcreator.main;

import android.view.View;

class CancelClickListener
    implements android.view.View.OnClickListener
{

    CancelClickListener(ShowUploadDialogRunnable runnable)
    {
        this.runnable = runnable;
    }

    public void onClick(View view)
    {
        runnable.activity.cancelPlacement();
    }

    final ShowUploadDialogRunnable runnable;
}
