package com.alrirex.mapcreator.controller;

/**
 * Refreshes the outer client's activity first, then hides its progress indicator.
 */
class RefreshMapRunnable implements Runnable {
	final RestClient	outer;

	RefreshMapRunnable(RestClient arg) {
		outer = arg;
	}

	@Override
	public void run() {
		outer.activity.refresh();
		outer.activity.hideProgress();
	}
}
