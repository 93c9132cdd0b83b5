// Stand-in for Fabric's io.fabric.sdk.android.Fabric (served by no public registry): with() returns the one instance; the kits need no start.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static final Fabric singleton = new Fabric();

    public static Fabric with(Context context, Kit... kits) {
        return singleton;
    }
}
