package com.alrirex.mapcreator.main;

/**
 * Title and subtitle text for one list row, read by FloorplanArrayAdapter.getView.
 */
class FloorplanRow
{

    public FloorplanRow(BuildingInformationActivity buildinginformationactivity, String title, String subtitle)
    {
        activity = buildinginformationactivity;
        this.title = title;
        this.subtitle = subtitle;
    }

    final BuildingInformationActivity activity;
    String subtitle;
    String title;
}
