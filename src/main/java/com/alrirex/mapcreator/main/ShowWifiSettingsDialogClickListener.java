/*
 * On OK in the Wi-Fi notice dialog, starts the system activity for ACTION_PICK_WIFI_NETWORK and
 * then cancels the dialog.
 */
package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;

class ShowWifiSettingsDialogClickListener implements View.OnClickListener {

    final ShowWifiSettingsDialogTask runner;
    final Dialog dialog;

    ShowWifiSettingsDialogClickListener(ShowWifiSettingsDialogTask parent, Dialog dialog){
        this.runner = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent wifiScanningSettings = new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK);
        // Started through the activity held by ShowWifiSettingsDialogTask; the dialog closes only
        // after startActivity returns.
        runner.activity.startActivity(wifiScanningSettings);
        dialog.cancel();
    }

}
