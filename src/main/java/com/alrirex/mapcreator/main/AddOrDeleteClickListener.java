/*
 * Handles a tap on a row's remove button. It records the tapped floor and that row's confirm
 * button on the activity and reveals the button, so the deletion itself waits for a second tap.
 */
package com.alrirex.mapcreator.main;

import android.view.View;
import android.widget.Button;

import com.alrirex.mapcreator.model.Floor;

class AddOrDeleteClickListener
    implements android.view.View.OnClickListener
{

    AddOrDeleteClickListener(FloorplanArrayAdapter adapter, int position, Button confirmButton)
    {
        this.adapter = adapter;
        this.position = position;
        this.confirmButton = confirmButton;
    }

    public void onClick(View view)
    {
        // position is fixed when getView builds this listener, so it indexes the activity's
        // floorplans list as it stood then.
        adapter.activity.selectedFloorplan = (Floor)adapter.activity.floorplans.get(position);
        adapter.activity.deleteConfirmationShown = true;
        adapter.activity.confirmDeleteButton = confirmButton;
        // The confirm button is shown instead of deleting at once.
        adapter.activity.confirmDeleteButton.setVisibility(View.VISIBLE);
    }

    final Button confirmButton;
    final FloorplanArrayAdapter adapter;
    final int position;
}
