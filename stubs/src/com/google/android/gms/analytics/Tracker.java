// Stand-in for Google Analytics' Tracker: each hit is written to the log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    Tracker() {
    }

    /** Screen views are not tracked here. */
    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void send(Map<String, String> params) {
        Log.d("GoogleAnalytics", "hit " + params);
    }
}
