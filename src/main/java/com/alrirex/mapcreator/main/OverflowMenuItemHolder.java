package com.alrirex.mapcreator.main;

import android.widget.TextView;

/**
 * Caches one menu row's label and mode. It is stored as that row's tag.
 */
class OverflowMenuItemHolder {
	TextView label;
	ActivityMode item;
	final OverflowMenuAdapter2 adapter;
	
	OverflowMenuItemHolder(final OverflowMenuAdapter2 a){
		adapter=a;
	}
}
