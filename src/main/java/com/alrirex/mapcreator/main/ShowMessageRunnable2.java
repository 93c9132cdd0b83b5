package com.alrirex.mapcreator.main;

import android.app.Activity;

import com.alrirex.mapcreator.controller.Util;

class ShowMessageRunnable2 implements Runnable {
	final Activity activity;
	final String message;

	ShowMessageRunnable2(Activity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		Util.showSimpleDialog(activity, null, message, "Ok", true);
	}
}
