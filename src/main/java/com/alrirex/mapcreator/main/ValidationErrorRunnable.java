package com.alrirex.mapcreator.main;

class ValidationErrorRunnable extends ShowMessageRunnable2 {

	ValidationErrorRunnable(NewBuildingActivity activity) {
		super(activity, "Please give the building a name and an address.");
	}
}
