/*
 * Reads and writes one long, the time the update notice was last shown, under a fixed key in the
 * default SharedPreferences; it reads 0 until first set.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Settings kept in the default SharedPreferences.
 */
public class SettingManager {
    private static final String LAST_TIME_SHOW_UPDATE = "last_time_show_update";

    public static long getLastTimeShowUpdate(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(LAST_TIME_SHOW_UPDATE, 0);
    }

    public static void setLastTimeShowUpdate(Context context, long time) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(LAST_TIME_SHOW_UPDATE, time).apply();
    }
}
