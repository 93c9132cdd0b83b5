/*
 * Resources subclass built from another Resources object's assets, display metrics and
 * configuration. It overrides only getBoolean for one system flag and passes every other id to the
 * base class.
 */
package com.alrirex.mapcreator.main;

import android.app.Activity;
import android.content.res.Resources;

// Reports the system "split_action_bar_is_narrow" flag as true
class ResourcesWrapper extends Resources
{

    ResourcesWrapper(Activity activity, Resources resources)
    {
        super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
        narrowActionBarId = 0;
        this.activity = activity;
        // The flag is looked up in the android package of the system resources; getIdentifier
        // returns 0 when no such resource exists.
        narrowActionBarId = Resources.getSystem().getIdentifier("split_action_bar_is_narrow", "bool", "android");
    }

    public boolean getBoolean(int id)
    {
        if(narrowActionBarId == id)
            return true;
        else
            return super.getBoolean(id);
    }

    final Activity activity;
    int narrowActionBarId;
}
