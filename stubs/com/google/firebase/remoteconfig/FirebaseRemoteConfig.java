// Stand-in for the Firebase Remote Config service (firebase-config is not served here): a fetch
// answers with no values, unless a test's own call has set some with setValues.
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    private final Map<String, String> served = new HashMap<>();
    private final Map<String, String> fetched = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public synchronized void setValues(Map<String, String> values) {
        served.clear();
        served.putAll(values);
    }

    /**
     * Takes the served values in on a worker thread, then runs onComplete there.
     */
    public void fetch(long cacheExpirationSeconds, Runnable onComplete) {
        new Thread(() -> {
            synchronized (this) {
                fetched.clear();
                fetched.putAll(served);
            }
            onComplete.run();
        }).start();
    }

    public synchronized String getValue(String key) {
        return fetched.get(key);
    }
}
