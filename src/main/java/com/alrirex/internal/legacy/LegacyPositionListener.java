package com.alrirex.internal.legacy;

import com.alrirex.positioning.PositionUpdate;
import com.alrirex.sdk.LocationCallback;
import com.alrirex.sdk.Position;

class LegacyPositionListener implements LocationCallback {

  final LegacyAlriRexImpl outer;

  LegacyPositionListener(LegacyAlriRexImpl outer) {
    this.outer = outer;
  }

  @Override
  public void onPositionChanged(Position p) {
    // Missing roundtrip or buffered_messages extras give 0. A heading of 90 degrees becomes about
    // 1.5708 radians.
    PositionUpdate update = new PositionUpdate(
        p.extras.getLong("roundtrip", 0L),
        p.extras.getInt("buffered_messages", 0),
        p.x, p.y,
        p.pixelPosition.x,
        p.pixelPosition.y,
        p.metricPosition.x,
        p.metricPosition.y,
        // heading from degrees to radians
        (float)(p.heading * Math.PI / 180),
        p.uncertainty
      );
    outer.callback.onServiceUpdate(update);
  }
}
