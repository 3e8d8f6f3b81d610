package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for Fabric, which starts crash-reporting kits: it only logs the kits it is given.
 */
public class Fabric {
    /**
     * This returns nothing, unlike Fabric, which returns its instance.
     */
    public static void with(Context context, Object... kits) {
        Log.i("Fabric", "with " + context.getPackageName() + ": " + Arrays.toString(kits));
    }
}
