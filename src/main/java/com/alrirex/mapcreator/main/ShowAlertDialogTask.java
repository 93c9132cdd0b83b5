/*
 * Shows a simple dialog with the given title and message, using the given button text, or the OK
 * string when it is null.
 */
package com.alrirex.mapcreator.main;

import com.alrirex.mapcreator.controller.Util;

class ShowAlertDialogTask implements Runnable {

    final MappingActivity activity;
    final String buttonText;
    final String title;
    final String message;

    ShowAlertDialogTask(MappingActivity activity, String buttonText, String title, String message){
        this.activity = activity;
        this.buttonText = buttonText;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        // The returned dialog is not kept, unlike in the tasks that pass false and then call
        // show() themselves.
        if(buttonText == null){
            Util.showSimpleDialog(activity.self, title, message, activity.getResources().getString(R.string.dialog_answer_ok), true);
        } else{
            Util.showSimpleDialog(activity.self, title, message, buttonText, true);
        }
    }

}
