package com.alrirex.mapcreator.main;

import com.alrirex.mapcreator.controller.Util;

class ShowMessageRunnable2 implements Runnable {
	final NewBuildingActivity activity;
	final String message;

	ShowMessageRunnable2(NewBuildingActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		Util.showSimpleDialog(activity, null, message, "Ok", true);
	}
}
