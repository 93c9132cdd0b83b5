package com.alrirex.mapcreator.controller;

/**
 * Refreshes the outer client's activity first, then hides its progress indicator.
 */
class OuterRefreshRunnable implements Runnable {
	final RestClient	outer;

	OuterRefreshRunnable(RestClient arg) {
		outer = arg;
	}

	@Override
	public void run() {
		outer.activity.refresh();
		outer.activity.hideProgress();
	}
}
