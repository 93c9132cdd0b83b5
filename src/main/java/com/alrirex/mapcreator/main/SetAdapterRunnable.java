package com.alrirex.mapcreator.main;

class SetAdapterRunnable
    implements Runnable
{

    SetAdapterRunnable(BuildingInformationActivity activity)
    {
        this.activity = activity;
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
