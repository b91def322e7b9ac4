/*
 * Global flag that storage permissions are in place; onHasPermission only ever sets it and never
 * clears it.
 */
package org.cocos2dx.cpp;

import android.util.Log;

public class SDKUtil {
    // Whether the storage permissions are held, so that the game may go on.
    public static boolean hasPermission = false;

    public static void onHasPermission() {
        Log.d("ContentValues", "onHasPermission");
        hasPermission = true;
    }
}
