package com.alrirex.mapcreator.main;

import android.widget.ImageButton;

class SetButtonWidthRunnable
    implements Runnable
{

    SetButtonWidthRunnable(FloorplanArrayAdapter floorplanarrayadapter, ImageButton imagebutton)
    {
        adapter = floorplanarrayadapter;
        button = imagebutton;
    }

    public void run()
    {
        // Stores whatever width the button has when this runs; before layout that is 0.
        adapter.activity.removeButtonWidth = button.getWidth();
    }

    final FloorplanArrayAdapter adapter;
    final ImageButton button;
}
