/*
 * Stand-in for Firebase Remote Config (Firebase is not served here). The remote server is a
 * properties file whose path the system property remote.config names: fetchAndActivate reads
 * and activates it, or fails as an unreachable server does when there is no such file. Values
 * never activated read as "" and false.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

public class FirebaseRemoteConfig {

    private final Properties activeValues = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        // Returns a new instance each call, so activated values aren't shared; Firebase returns
        // one instance.
        return new FirebaseRemoteConfig();
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /**
     * The result tells whether the activated values changed.
     */
    public Task<Boolean> fetchAndActivate() {
        Properties fetched = new Properties();
        try (Reader reader = new FileReader(System.getProperty("remote.config", ""))) {
            fetched.load(reader);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        boolean changed = !fetched.equals(activeValues);
        activeValues.clear();
        activeValues.putAll(fetched);
        return Tasks.forResult(changed);
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(activeValues.getProperty(key));
    }

    public String getString(String key) {
        return activeValues.getProperty(key, "");
    }
}
