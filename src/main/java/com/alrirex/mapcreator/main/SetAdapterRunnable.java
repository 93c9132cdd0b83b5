package com.alrirex.mapcreator.main;

class SetAdapterRunnable
    implements Runnable
{

    SetAdapterRunnable(BuildingInformationActivity buildinginformationactivity)
    {
        activity = buildinginformationactivity;
    }

    /**
     * Attaches the activity's current floorplanAdapter to the list view when this runs.
     */
    public void run()
    {
        activity.floorplanListView.setAdapter(activity.floorplanAdapter);
    }

    final BuildingInformationActivity activity;
}
