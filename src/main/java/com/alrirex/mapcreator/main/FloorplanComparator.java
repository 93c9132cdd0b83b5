/*
 * Comparator over Floor objects. The raw-typed compare casts both arguments and delegates to the
 * typed overload.
 */
package com.alrirex.mapcreator.main;

import java.util.Comparator;

import com.alrirex.mapcreator.model.Floor;

class FloorplanComparator
    implements Comparator
{

    FloorplanComparator(BuildingInformationActivity activity)
    {
        this.activity = activity;
    }

    public int compare(Object obj, Object obj1)
    {
        // Passing an object that is not a Floor makes these casts throw ClassCastException.
        return compare((Floor)obj, (Floor)obj1);
    }

    // Orders by level number, then by name
    public int compare(Floor floor, Floor floor1)
    {
        // Example: floors on levels 1 and 2 give -1 without looking at names; two level-1 floors
        // named "A" and "B" give a negative value from the name comparison. Every floor needs a
        // level, and a name whenever levels tie.
        return floor.getLevel().getLevelNum() < floor1.getLevel().getLevelNum() ? -1 : floor.getLevel().getLevelNum() > floor1.getLevel().getLevelNum() ? 1 : floor.getName().compareTo(floor1.getName());
    }

    final BuildingInformationActivity activity;
}
