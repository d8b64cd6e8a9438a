package unnamed;

import android.util.Log;

/**
 * Debug logging that can be switched off as a whole.
 */
public class DebugLog {
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, msg);
    }
}
