package com.alrirex.mapcreator.explorer;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrirex.mapcreator.main.R;

/**
 * View holder for Card based VenueList
 */
public class VenueViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * listener and uri are not set in this class. Clicks before listener is assigned are ignored.
     */
    VenueClickListener listener;
    Uri uri;
    TextView titleView;
    TextView addressView;
    ImageView imageView;

    public VenueViewHolder(View itemView) {
        super(itemView);
        this.titleView = (TextView) itemView.findViewById(R.id.title);
        this.addressView = (TextView) itemView.findViewById(R.id.address);
        this.imageView = (ImageView) itemView.findViewById(R.id.image);

        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // forward clicks to registered listener
        if (listener != null) {
            // uri is null if it was never assigned. getAdapterPosition() is read at click time.
            listener.onVenueClick(v, uri, this.getAdapterPosition());
        }
    }
}
