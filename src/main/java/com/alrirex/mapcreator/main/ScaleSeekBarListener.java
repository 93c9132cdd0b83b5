/*
 * Maps the placement screen's seek bar to the floor plan scale. setScale is called on every
 * change, from the user or from code, since fromUser is not checked.
 */
package com.alrirex.mapcreator.main;

import android.widget.SeekBar;

class ScaleSeekBarListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    ScaleSeekBarListener(FloorplanPlacementActivity activity)
    {
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // With max 100, progress maps to scale 0.1..0.5; e.g. 50 gives 0.1 + 0.4 * 0.5 = 0.3.
        // This listener sits on the scale seek bar.
        activity.setScale(0.1F + 0.4F * ((float)progress / 100F));
    }

    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }

    final FloorplanPlacementActivity activity;
}
