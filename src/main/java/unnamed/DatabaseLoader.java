package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.database.DatabaseError;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Reads lists from the Realtime Database's REST form: GET &lt;url&gt;&lt;path&gt;.json, each child
 * turned into the model by Gson. Answers on the UI thread. The system property "database.url",
 * when set, replaces the url the callers name.
 */
public class DatabaseLoader {
    public static final String URL_PROPERTY = "database.url";

    private static final Gson gson = new Gson();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static <T> void getList(String url, String path, Class<T> type, DataCallback<T> callback) {
        load(url, path, "", type, callback);
    }

    /**
     * Only the children whose key equals value.
     */
    public static <T> void getListByKey(String url, String path, String key, Object value, Class<T> type,
                                        DataCallback<T> callback) {
        try {
            load(url, path, "?orderBy=" + URLEncoder.encode(gson.toJson(key), "UTF-8")
                    + "&equalTo=" + URLEncoder.encode(gson.toJson(value), "UTF-8"), type, callback);
        } catch (Exception e) {
            callback.onError(DatabaseError.fromException(e));
        }
    }

    private static <T> void load(String url, String path, String query, Class<T> type, DataCallback<T> callback) {
        String base = System.getProperty(URL_PROPERTY, url);
        TaskExecutors.getInstance().getBackgroundExecutor().execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(base + path + ".json" + query).openConnection();
                ArrayList<T> items = new ArrayList<>();
                try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                    JsonElement root = JsonParser.parseReader(reader);
                    // An object maps child keys to children; keys 0..n come back as an array.
                    Iterable<JsonElement> children = root.isJsonObject() ? root.getAsJsonObject().asMap().values()
                            : root.isJsonArray() ? root.getAsJsonArray() : new ArrayList<>();
                    for (JsonElement child : children) {
                        if (!child.isJsonNull()) items.add(gson.fromJson(child, type));
                    }
                }
                mainHandler.post(() -> callback.onSuccess(items));
            } catch (Exception e) {
                DatabaseError error = DatabaseError.fromException(e);
                mainHandler.post(() -> callback.onError(error));
            }
        });
    }
}
