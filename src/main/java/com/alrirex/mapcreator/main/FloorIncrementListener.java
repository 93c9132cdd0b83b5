/*
 * Each click raises the activity's new level number by one and shows it in the floor label, so 2
 * becomes "FLOOR 3".
 */
package com.alrirex.mapcreator.main;

import android.view.View;

class FloorIncrementListener implements View.OnClickListener {
	final BuildingInformationHolder owner;

	FloorIncrementListener(BuildingInformationHolder owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		this.owner.activity.newLevelNum++;
		this.owner.activity.floorLabel.setText("FLOOR " + this.owner.activity.newLevelNum);
	}
}
