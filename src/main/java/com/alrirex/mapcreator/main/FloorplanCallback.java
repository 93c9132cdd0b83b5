/*
 * Callback for floor selection: one method when a floor is chosen, one when its map data is ready.
 */
package com.alrirex.mapcreator.main;

import com.alrirex.mapcreator.model.MapData;
import com.alrirex.mapcreator.model.Floor;

public interface FloorplanCallback
{

    public abstract void onFloorplanReady(Floor entry, MapData mapData);

    public abstract void onFloorplanSelected(Floor entry);
}
