package com.alrirex.mapcreator.main;

/**
 * Title and subtitle text for one list row, read by FloorplanArrayAdapter.getView.
 */
class FloorplanRow
{

    public FloorplanRow(BuildingInformationActivity buildinginformationactivity, String s, String s1)
    {
        activity = buildinginformationactivity;
        title = s;
        subtitle = s1;
    }

    final BuildingInformationActivity activity;
    String subtitle;
    String title;
}
