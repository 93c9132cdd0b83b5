package com.alrirex.mapcreator.main;

class NotifyDataChangedRunnable
    implements Runnable
{

    NotifyDataChangedRunnable(BuildingInformationActivity buildinginformationactivity)
    {
        activity = buildinginformationactivity;
    }

    public void run()
    {
        // Makes the list redraw its rows after the backing data has changed.
        activity.adapter.notifyDataSetChanged();
    }

    final BuildingInformationActivity activity;
}
