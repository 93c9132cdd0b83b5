/*
 * Builds the rows of the positioning screen's overflow menu. Each row is inflated from a layout
 * and given the app's fonts. It keeps a view holder in its tag and shows a centred cyan label for
 * the ActivityMode at its position in activity.menuItems. The click listener reads the same list,
 * so labels and actions follow the same order.
 */
package com.alrirex.mapcreator.main;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alrirex.mapcreator.controller.Util;

import java.util.List;

class PositioningOverflowMenuAdapter extends ArrayAdapter {

	final PositioningActivity activity;
	/**
	 * A single holder field is reassigned on every getView call.
	 */
	PositioningOverflowMenuViewHolder holder;

	PositioningOverflowMenuAdapter(final PositioningActivity activity, Context context, int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) 
				activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflate only when no recycled row is given. Recycled rows carry their holder in the tag.
		if (convertView == null) {

			// Inflating with no parent drops the root layout parameters from the XML, and the list
			// view supplies its own.
			convertView = inflater.inflate(R.layout.ida_overflow_menu_dialog_item, null);
			Util.applyFontsRecursively(activity.self, convertView);
			holder = new PositioningOverflowMenuViewHolder(this);
			holder.label = (TextView) convertView.findViewById(R.id.menu_item_name);
			holder.label.setGravity(Gravity.CENTER);
			convertView.setTag(holder);
			
		} else {
			holder = (PositioningOverflowMenuViewHolder) convertView.getTag();
		}

		// The item comes from activity.menuItems, not the adapter's own list, so the two must
		// match in order.
		holder.item = (ActivityMode) activity.menuItems.get(position);
		String txt = null;

		// Every row gets the same colour; it is looked up again on each call.
		int color = activity.getResources().getColor(R.color.AlriRexCyanSolid);

		// A mode without a case gets null text.
		switch (holder.item) {
			case DISCONNECT:
				txt = "Disconnect";
				break;
			case MAPPING:
				txt = "Mapping";
				break;
			case NETWORK:
				txt = "Select network";
				break;
			case ABOUT:
				txt = "About";
				break;
			default:
				break;
		}

		// setText with null leaves the label empty.
		holder.label.setText(txt);
		holder.label.setTextColor(color);

		return convertView;
	}
}
