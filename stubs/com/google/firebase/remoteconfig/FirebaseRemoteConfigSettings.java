/*
 * Stand-in for Firebase Remote Config's settings (Firebase is not served here): the stand-in
 * FirebaseRemoteConfig takes no settings.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {
        /**
         * Has no setters, unlike Firebase's builder.
         */
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
