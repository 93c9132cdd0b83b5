/*
 * Refreshes the building screen's list by telling its adapter that the data changed; such
 * notifications belong on the UI thread.
 */
package com.alrirex.mapcreator.main;

class NotifyDataChangedRunnable
    implements Runnable
{

    NotifyDataChangedRunnable(BuildingInformationActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        activity.adapter.notifyDataSetChanged();
    }

    final BuildingInformationActivity activity;
}
