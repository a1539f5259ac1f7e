// Stand-in for Remote Config's FirebaseRemoteConfigException.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigException extends Exception {
    private final int code;

    public FirebaseRemoteConfigException(String message, int code) {
        super(message);
        this.code = code;
    }

    /**
     * An int here, where Remote Config's getCode returns its Code enum.
     */
    public int getCode() {
        return code;
    }
}
