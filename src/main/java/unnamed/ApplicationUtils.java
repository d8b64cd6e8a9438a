package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApplicationUtils {
    /**
     * The versionCode of the installed app, 0 if it cannot be read.
     */
    public static long getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isOnline(Context context) {
        return NetworkUtils.isOnline(context);
    }
}
