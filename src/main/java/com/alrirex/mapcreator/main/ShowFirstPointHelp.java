/*
 * Shows the help splash explaining how to select the first point.
 */
package com.alrirex.mapcreator.main;

class ShowFirstPointHelp implements Runnable {

    final MappingActivity activity;

    ShowFirstPointHelp(MappingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showHelpSplash(activity.getString(R.string.first_point_selection_help_splash));
    }
}
