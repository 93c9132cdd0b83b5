package com.alrirex.mapcreator.main;

class SetAdapterRunnable
    implements Runnable
{

    SetAdapterRunnable(BuildingInformationActivity buildinginformationactivity)
    {
        activity = buildinginformationactivity;
    }

    /**
     * Attaches the activity's current adapter to the list view when this runs.
     */
    public void run()
    {
        activity.floorplanListView.setAdapter(activity.adapter);
    }

    final BuildingInformationActivity activity;
}
