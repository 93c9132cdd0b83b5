/*
 * Caches one list row's two text views so FloorplanArrayAdapter can reuse them without looking
 * them up again.
 */
package com.alrirex.mapcreator.main;

import android.widget.TextView;

class ViewHolder
{

    ViewHolder(FloorplanArrayAdapter adapter)
    {
        this.adapter = adapter;
    }

    final FloorplanArrayAdapter adapter;
    TextView nameView;
    TextView subtitleView;
}
