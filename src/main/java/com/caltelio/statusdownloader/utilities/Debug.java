/*
 * Sends error-level log messages through one switch, so turning DEBUG off silences all of them.
 */
package com.caltelio.statusdownloader.utilities;

import android.util.Log;

public class Debug {

    private static boolean DEBUG = true;

    public static void e(String TAG, String s){
        if (DEBUG)
            Log.e(TAG, s);
    }
}
