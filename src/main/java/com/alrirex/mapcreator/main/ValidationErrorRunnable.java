package com.alrirex.mapcreator.main;

import com.alrirex.mapcreator.controller.Util;

class ValidationErrorRunnable implements Runnable {
	final NewBuildingActivity activity;

	ValidationErrorRunnable(NewBuildingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Util.showSimpleDialog(activity, null, "Please give the building a name and an address.", "Ok", true);
	}
}
