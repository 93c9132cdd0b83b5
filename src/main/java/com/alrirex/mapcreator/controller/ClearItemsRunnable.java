package com.alrirex.mapcreator.controller;

import java.util.List;

/**
 * Hides progress, then hands the activity's setItems a null list.
 */
class ClearItemsRunnable implements Runnable {
	final RestClient	outer;

	ClearItemsRunnable(RestClient arg) {
		outer = arg;
	}

	@Override
	public void run() {
		outer.activity.hideProgress();
		outer.activity.setItems((List) null);
	}
}
