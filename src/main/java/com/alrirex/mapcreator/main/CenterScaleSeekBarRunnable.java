/*
 * Shifts the placement screen's scale seek bar up by half its height, so it has to run after
 * layout, once getMeasuredHeight is known.
 */
package com.alrirex.mapcreator.main;

class CenterScaleSeekBarRunnable
    implements Runnable
{

    CenterScaleSeekBarRunnable(FloorplanPlacementActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        // Moves the bar up by half its measured height; e.g. height 40 at y 200 gives y 180.
        activity.scaleSeekBar.setY((int)((double)activity.scaleSeekBar.getY() - (double)activity.scaleSeekBar.getMeasuredHeight() * 0.5D));
    }

    final FloorplanPlacementActivity activity;
}
