/*
 * Resources wrapper that always reports the platform's split_action_bar_is_narrow boolean as true.
 * Other boolean ids are looked up normally.
 */
package com.alrirex.mapcreator.main;

import android.content.res.Resources;

class SplitActionBarResources extends Resources {
	final PositioningActivity activity;
	int splitActionBarNarrowId = 0;

	SplitActionBarResources(PositioningActivity activity, Resources resources) {
		super(resources.getAssets(), resources.getDisplayMetrics(),
				resources.getConfiguration());
		this.activity = activity;
		// getIdentifier returns 0 when the platform has no such resource.
		this.splitActionBarNarrowId = Resources.getSystem().getIdentifier(
				"split_action_bar_is_narrow", "bool", "android");
	}

	@Override
	public boolean getBoolean(int id) {
		return (this.splitActionBarNarrowId == id) ? true : super
				.getBoolean(id);
	}
}
