/*
 * Gives remote config values as strings, longs and booleans, with defaults read once from an XML
 * resource. The constructor walks the XML with a pull parser, pairing each entry's key text with
 * its value text. fetch asks for new values and calls back on the main thread. getString prefers
 * the remote value and uses the default when that is null.
 */
package unnamed;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Remote config values: the fetched value of a key, else its default from the defaults xml
 * (entries of key and value).
 */
public class RemoteConfigHelper {
    private final Map<String, String> defaults = new HashMap<>();
    private final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
    private final long cacheExpiration;

    public RemoteConfigHelper(Context context, long cacheExpiration, int defaultsXmlRes) {
        this.cacheExpiration = cacheExpiration;
        try (XmlResourceParser parser = context.getResources().getXml(defaultsXmlRes)) {
            // tag is the element whose text is read; key resets at each entry, so a value is never
            // filed under the previous entry's key.
            String tag = null, key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    // An empty value element has no text event, so it records an empty default
                    // here.
                    if (tag.equals("entry")) key = null;
                    else if (tag.equals("value") && key != null) defaults.put(key, "");
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag) && key != null) {
                    // Value text is kept as is, while keys are trimmed.
                    defaults.put(key, parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    // Clearing tag at each end tag keeps whitespace between elements from being
                    // read as a key or value.
                    tag = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the values and calls back on the UI thread once they are in.
     */
    public void fetch(UpdateCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        remoteConfig.fetch(cacheExpiration, () -> handler.post(callback::onContinue));
    }

    public String getString(String key) {
        String value = remoteConfig.getValue(key);
        return value != null ? value : defaults.get(key);
    }

    public long getLong(String key) {
        String value = getString(key);
        // Missing or blank gives 0; " 30 " gives 30, while "1.5" throws NumberFormatException.
        return value == null || value.trim().isEmpty() ? 0 : Long.parseLong(value.trim());
    }

    public boolean getBoolean(String key) {
        // Only "true", in any case, gives true; null or other text gives false.
        return Boolean.parseBoolean(getString(key));
    }
}
