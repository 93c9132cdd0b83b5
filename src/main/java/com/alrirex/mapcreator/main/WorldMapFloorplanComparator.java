/*
 * Raw Comparator for sorting Floor objects; compare casts both arguments to Floor, so any other
 * element type throws ClassCastException.
 */
package com.alrirex.mapcreator.main;

import java.util.Comparator;

import com.alrirex.mapcreator.model.Floor;

/**
 * Comparator for comparing floor plans by level num & name
 */
class WorldMapFloorplanComparator implements Comparator {
  final WorldMapActivity activity;

  WorldMapFloorplanComparator(WorldMapActivity activity) {
    this.activity = activity;
  }

  @Override public int compare(Object lhs, Object rhs) {
    return compareFloorplans((Floor) lhs, (Floor) rhs);
  }

  /**
   * Orders by level number ascending, then by name. A null level or name throws
   * NullPointerException. Explicit comparisons avoid any overflow from subtracting level numbers.
   */
  public int compareFloorplans(Floor first, Floor second) {
    // E.g. level 0 sorts before level 1 whatever the names, and two floors on level 2 named "B"
    // and "A" give a positive result, so "A" comes first.
    return first.getLevel().getLevelNum() < second.getLevel().getLevelNum()
           ? -1
           : first.getLevel().getLevelNum() > second.getLevel().getLevelNum()
             ? 1
             : first.getName().compareTo(second.getName());
  }
}
