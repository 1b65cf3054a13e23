/*
 * Stand-in for Fabric (io.fabric.sdk.android), the loader of the Crashlytics kit: no outside
 * service here, so with() keeps nothing and sends nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
