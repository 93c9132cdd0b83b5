package com.alrirex.mapcreator.main;

import android.widget.TextView;

/**
 * Caches one menu row's label and mode. It is stored as that row's tag.
 */
class OverflowMenuItemHolder {
	TextView label;
	ActivityMode item;
	final PositioningOverflowMenuAdapter adapter;
	
	OverflowMenuItemHolder(final PositioningOverflowMenuAdapter adapter){
		this.adapter = adapter;
	}
}
