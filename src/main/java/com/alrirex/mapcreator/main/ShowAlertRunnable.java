/*
 * Shows a one-button "Ok" dialog with the captured title and message on the placement activity
 * when run.
 */
package com.alrirex.mapcreator.main;

import com.alrirex.mapcreator.controller.Util;

class ShowAlertRunnable
    implements Runnable
{

    ShowAlertRunnable(FloorplanPlacementActivity activity, String title, String message)
    {
        this.activity = activity;
        this.title = title;
        this.message = message;
    }

    public void run()
    {
        Util.showSimpleDialog(activity.self, title, message, "Ok", true);
    }

    final FloorplanPlacementActivity activity;
    final String message;
    final String title;
}
