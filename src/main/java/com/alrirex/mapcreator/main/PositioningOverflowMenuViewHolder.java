/*
 * Holds plain fields for one overflow row, filled in by the adapter's getView. adapter points back
 * to the adapter that created it.
 */
package com.alrirex.mapcreator.main;

import android.widget.TextView;

/**
 * Caches one menu row's label and mode. It is stored as that row's tag.
 */
class PositioningOverflowMenuViewHolder {
	TextView label;
	ActivityMode item;
	final PositioningOverflowMenuAdapter adapter;
	
	PositioningOverflowMenuViewHolder(final PositioningOverflowMenuAdapter adapter){
		this.adapter = adapter;
	}
}
