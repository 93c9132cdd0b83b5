/*
 * Keeps one final reference to the building screen, set at construction, for listeners to share.
 */
package com.alrirex.mapcreator.main;

/**
 * Gives the add-floor-plan dialog's listeners their building screen.
 */
class BuildingInformationHolder {
	final BuildingInformationActivity activity;

	BuildingInformationHolder(BuildingInformationActivity activity) {
		this.activity = activity;
	}
}
