/*
 * Shows a message with no title and an Ok button on any Activity; ValidationErrorRunnable reuses
 * it with a fixed text.
 */
package com.alrirex.mapcreator.main;

import android.app.Activity;

import com.alrirex.mapcreator.controller.Util;

class ShowUntitledMessageRunnable implements Runnable {
	final Activity activity;
	final String message;

	ShowUntitledMessageRunnable(Activity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		Util.showSimpleDialog(activity, null, message, "Ok", true);
	}
}
