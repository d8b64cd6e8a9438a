package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtils {
    /**
     * Opens the url in the app that views it, such as a browser or the store.
     */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
