/*
 * Static accessors over one private SharedPreferences file holding three values: two first-time
 * flags that read as true until set, and an integer counter that reads as -1 until set. Each
 * setter saves with apply(), so the new value is visible to reads straight away while the disk
 * write finishes in the background.
 */
package com.caltelio.statusdownloader.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    private static final String PREF_NAME = "MyPrefStatusDownldr";

    private static final String KEY_IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private static final String KEY_IS_FIRST_TIME_UNINSTALL = "IsFirstTimeUninstall";

    /**
     * Looks up the same named file on every call instead of caching it; MODE_PRIVATE keeps it
     * readable by this app only.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void setIsFirstTimeLaunch(Context context, boolean isFirstTime) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(KEY_IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.apply();
    }

    public static boolean getIsFirstTimeLaunch(Context context) {
        return getSharedPreferences(context).getBoolean(KEY_IS_FIRST_TIME_LAUNCH, true);
    }

    public static void setIsFirstTimeUninstall(Context context, boolean isFirstTime) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(KEY_IS_FIRST_TIME_UNINSTALL, isFirstTime);
        editor.apply();
    }

    public static boolean getIsFirstTimeUninstall(Context context) {
        return getSharedPreferences(context).getBoolean(KEY_IS_FIRST_TIME_UNINSTALL, true);
    }

    /**
     * The stored key string differs from the field name, and changing it would strand counts
     * already saved under the old key.
     */
    private static String KEY_TOTAL_CLK = "key_total_spins";

    public static void setTotalClkMain(Context context, int totalSpins) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(KEY_TOTAL_CLK, totalSpins);
        editor.apply();
    }

    public static int getTotalClkMain(Context context) {
        // -1 marks "never set", which lets callers tell a fresh install apart from a stored zero.
        return getSharedPreferences(context).getInt(KEY_TOTAL_CLK, -1);
    }
}
