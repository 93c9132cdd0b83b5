/*
 * Fixed English validation message for NewBuildingActivity, shown untitled with an Ok button.
 */
package com.alrirex.mapcreator.main;

class ValidationErrorRunnable extends ShowUntitledMessageRunnable {

	ValidationErrorRunnable(NewBuildingActivity activity) {
		super(activity, "Please give the building a name and an address.");
	}
}
