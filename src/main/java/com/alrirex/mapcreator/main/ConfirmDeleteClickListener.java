/*
 * Handles the confirming tap of a delete; AddOrDeleteClickListener stores the chosen floor on the
 * activity before this button is shown.
 */
package com.alrirex.mapcreator.main;

import android.view.View;

class ConfirmDeleteClickListener
    implements android.view.View.OnClickListener
{

    ConfirmDeleteClickListener(FloorplanArrayAdapter adapter)
    {
        this.adapter = adapter;
    }

    public void onClick(View view)
    {
        adapter.activity.deleteLevel();
    }

    final FloorplanArrayAdapter adapter;
}
