package com.alrirex.mapcreator.explorer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrirex.mapcreator.explorer.venue.VenueUris;
import com.alrirex.mapcreator.main.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter which populates the cards with venues.
 */
public class VenueAdapter extends RecyclerView.Adapter {

  private JSONArray venues;
  private int itemCount;
  private VenueClickListener listener;

  public VenueAdapter(JSONArray venues) {
		super();
		setVenues(venues, false);
  }

  public void setOnVenueClickListener(VenueClickListener listener) {
    this.listener = listener;
  }

  public VenueViewHolder createVenueViewHolder(ViewGroup container, int itemType) {
    LayoutInflater inflater = LayoutInflater.from(container.getContext());
    View card = inflater.inflate(R.layout.card_venue, container, false);
    return new VenueViewHolder(card);
  }

  public void bindVenue(VenueViewHolder holder, int position) {
    // name is required and throws if absent. address defaults to an empty string, and isPrivate
    // defaults to false, which shows the public icon.
    JSONObject venue = venues.optJSONObject(position);
    try {
      String name = venue.getString("name");
      String address = venue.optString("address");
      boolean isPrivate = venue.optBoolean("isPrivate", false);
      holder.titleView.setText(name);
      holder.addressView.setText(address);
      holder.imageView.setImageResource(isPrivate ? R.drawable.building_private : R.drawable.building_public);
      // The listener is copied on each bind, so a listener set later reaches a card only when that
      // card is bound again.
      holder.listener = listener;
      holder.uri = VenueUris.buildVenueUri(venue);
    } catch (JSONException e) {
      throw new IllegalArgumentException("cannot parse venue from: " + venue);
    }
  }

  @Override
  public int getItemCount() {
    return itemCount;
  }

  /**
   * Sets new venues data.
   *
   * @param venues      new venues, or null if no data available
   * @param notifyChanged whether to notify about the data change
   */
  public void setVenues(JSONArray venues, boolean notifyChanged) {
    this.venues = venues;
    this.itemCount = this.venues != null ? this.venues.length() : 0;
    if (notifyChanged) {
      notifyDataSetChanged();
    }
  }

  /**
   * Creates a new venue card.
   *
   * @param container parent view for the new card
   * @return the new card view holder
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int itemType) {
    return createVenueViewHolder(container, itemType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindVenue((VenueViewHolder) holder, position);
  }
}
