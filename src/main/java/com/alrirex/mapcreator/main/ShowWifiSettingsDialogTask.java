/*
 * Shows a fixed notice about Wi-Fi scanning; pressing OK opens the Wi-Fi network picker through
 * ShowWifiSettingsDialogClickListener.
 */
package com.alrirex.mapcreator.main;

import android.app.Dialog;
import android.widget.Button;

import com.alrirex.mapcreator.controller.Util;

class ShowWifiSettingsDialogTask implements Runnable {

    final MappingActivity activity;

    ShowWifiSettingsDialogTask(MappingActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        Dialog helpDialog = Util.showSimpleDialog(
                activity.self,
                null,
                "Opening Wi-Fi settings. Please check the option Scanning Always Available from the Advanced Settings.",
                activity.getResources().getString(R.string.dialog_answer_ok),
                false);
        // The close button's listener is replaced before show(), so OK opens the settings as well
        // as closing the dialog.
        Button ok = (Button) helpDialog.findViewById(R.id.close_button);
        ok.setOnClickListener(new ShowWifiSettingsDialogClickListener(this, helpDialog));
        helpDialog.show();
    }

}
