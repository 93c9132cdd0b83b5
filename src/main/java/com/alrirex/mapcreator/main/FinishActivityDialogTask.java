/*
 * Shows a message in a one-button dialog whose OK button finishes the activity through
 * FinishActivityDialogClickListener.
 */
package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.widget.Button;

import com.alrirex.mapcreator.controller.Util;

class FinishActivityDialogTask implements Runnable {

    final MappingActivity activity;
    final String message;

    FinishActivityDialogTask(MappingActivity activity, String message){
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Dialog helpDialog = Util.showSimpleDialog(activity.self, null, message, activity.getResources().getString(R.string.dialog_answer_ok), false);
        // The close_button listener is replaced here, so pressing OK finishes the activity; show()
        // is called only after the listener is attached.
        Button ok = (Button) helpDialog.findViewById(R.id.close_button);
        ok.setOnClickListener(new FinishActivityDialogClickListener(this, helpDialog));
        helpDialog.show();
    }

}
