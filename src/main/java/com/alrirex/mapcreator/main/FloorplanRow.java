/*
 * Holds the title and subtitle text that FloorplanArrayAdapter shows for one list row.
 */
package com.alrirex.mapcreator.main;

class FloorplanRow
{

    public FloorplanRow(BuildingInformationActivity activity, String title, String subtitle)
    {
        this.activity = activity;
        this.title = title;
        this.subtitle = subtitle;
    }

    final BuildingInformationActivity activity;
    String subtitle;
    String title;
}
