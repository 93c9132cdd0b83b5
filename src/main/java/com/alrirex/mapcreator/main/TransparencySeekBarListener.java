/*
 * Turns the seek bar's progress into the placement screen's opacity on every change, whether the
 * user or code made it; the start and stop tracking callbacks do nothing.
 */
package com.alrirex.mapcreator.main;

import android.widget.SeekBar;

class TransparencySeekBarListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    TransparencySeekBarListener(FloorplanPlacementActivity activity)
    {
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // With max 100, progress maps to opacity 0.1..1.0, never zero; e.g. 50 gives 0.1 + 0.9 *
        // 0.5 = 0.55. This listener sits on the transparency seek bar.
        activity.setTransparency(0.1F + 0.9F * ((float)progress / 100F));
    }

    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }

    /**
     * Assigned once, in the constructor.
     */
    final FloorplanPlacementActivity activity;
}
