/*
 * Refreshes the activity's progress dialog from totalRouteCount and routeFetchCount. It shows a
 * download count and a progress bar, or a fetching message when the total is zero or less.
 */
package com.alrirex.mapcreator.main;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrirex.mapcreator.controller.Util;

class UpdateDownloadProgressTask implements Runnable {

    final MappingActivity activity;

    UpdateDownloadProgressTask(MappingActivity activity){
        this.activity = activity;
    }

    @Override
    public void run(){
        // Does nothing when progressDialog is null.
        if(activity.progressDialog != null){
            if(activity.totalRouteCount > 0) {
                // The shown count is the total minus routeFetchCount: a total of 10 and a
                // routeFetchCount of 3 give "Downloading 7/10" and a bar at 7 of 10.
                int count = activity.totalRouteCount - activity.routeFetchCount;
                Util.logDebug("MappingActivity", "UPDATEDIALOG: COUNT = " + activity.routeFetchCount + "; TOTAL = " + activity.totalRouteCount + ", FETHCED = " + count);
                TextView tv = (TextView)activity.progressDialog.findViewById(R.id.message);
                tv.setText("Downloading " + count + "/" + activity.totalRouteCount);

                ProgressBar pbar = (ProgressBar)activity.progressDialog.findViewById(R.id.progress);
                pbar.setMax(activity.totalRouteCount);
                pbar.setProgress(count);
            }else{
                TextView tv = (TextView)activity.progressDialog.findViewById(R.id.message);
                tv.setText("Fetching segments");
            }
        }
    }

}
