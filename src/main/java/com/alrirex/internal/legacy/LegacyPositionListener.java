/*
 * Converts each legacy Position into a PositionUpdate by reading the timing extras, copying the
 * three coordinate forms and converting the heading. The update then goes straight to the owner's
 * positioning listener.
 */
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
  public void onPositionChanged(Position position) {
    // Missing roundtrip or buffered_messages extras give 0. A heading of 90 degrees becomes about
    // 1.5708 radians.
    PositionUpdate update = new PositionUpdate(
        position.extras.getLong("roundtrip", 0L),
        position.extras.getInt("buffered_messages", 0),
        position.x, position.y,
        position.pixelPosition.x,
        position.pixelPosition.y,
        position.metricPosition.x,
        position.metricPosition.y,
        // heading from degrees to radians
        (float)(position.heading * Math.PI / 180),
        position.uncertainty
      );
    // Called once per legacy update, with no filtering, throttling or thread switch in this class.
    outer.callback.onServiceUpdate(update);
  }
}
