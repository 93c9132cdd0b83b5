package com.alrirex.mapcreator.main;

import android.view.View;

import com.alrirex.mapcreator.controller.Util;

class MenuDoneClickListener
    implements android.view.View.OnClickListener
{

    MenuDoneClickListener(FloorplanPlacementActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        Util.logDebug("FloorplanPlacementActivity", "menu done button clicked");
        // The menu Done button only forwards to savePlacement; all finishing logic is there.
        activity.savePlacement();
    }

    final FloorplanPlacementActivity activity;
}
