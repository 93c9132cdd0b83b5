/*
 * Posted to a remove button so that it runs after layout, when getWidth reports a real size, and
 * stores that width on the building activity.
 */
package com.alrirex.mapcreator.main;

import android.widget.ImageButton;

class SetButtonWidthRunnable
    implements Runnable
{

    SetButtonWidthRunnable(FloorplanArrayAdapter adapter, ImageButton button)
    {
        this.adapter = adapter;
        this.button = button;
    }

    public void run()
    {
        adapter.activity.removeButtonWidth = button.getWidth();
    }

    final FloorplanArrayAdapter adapter;
    final ImageButton button;
}
