/*
 * Row state that OverflowMenuAdapter keeps as a view tag: the label to fill and the MenuAction the
 * row currently shows.
 */
package com.alrirex.mapcreator.main;

import android.widget.TextView;

class OverflowMenuViewHolder {
    TextView label;
    MenuAction item;
    final OverflowMenuAdapter adapter;

    OverflowMenuViewHolder(OverflowMenuAdapter adapter){
        this.adapter = adapter;
    }
}
