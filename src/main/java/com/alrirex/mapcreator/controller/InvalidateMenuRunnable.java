package com.alrirex.mapcreator.controller;

/**
 * Hides progress, then has Android rebuild the options menu.
 */
class InvalidateMenuRunnable implements Runnable {
	final RestClient	outer;

	InvalidateMenuRunnable(RestClient arg) {
		outer = arg;
	}

	@Override
	public void run() {
		outer.activity.hideProgress();
		outer.activity.invalidateOptionsMenu();
	}
}
