package com.alrirex.mapcreator.controller;

import java.util.List;

/**
 * Hides progress, then hands the activity's setItems a null list.
 */
class OuterListRunnable implements Runnable {
	final RestClient	outer;

	OuterListRunnable(RestClient arg) {
		outer = arg;
	}

	@Override
	public void run() {
		outer.activity.hideProgress();
		outer.activity.setItems((List) null);
	}
}
