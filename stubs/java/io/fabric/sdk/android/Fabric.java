// Stand-in for Fabric's io.fabric.sdk.android.Fabric (served by no public registry): the kits need no start.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
