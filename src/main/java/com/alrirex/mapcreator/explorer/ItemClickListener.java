/*
 * Callback for floor plan card taps, given the clicked view and a list position.
 */
package com.alrirex.mapcreator.explorer;

import android.view.View;

interface ItemClickListener {
    void onItemClick(View view, int position);
}
