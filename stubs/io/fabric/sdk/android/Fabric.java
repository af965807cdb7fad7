// Stand-in for Fabric, which no registry here serves: it starts nothing, since its crash
// report server can't be had.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
