// Stand-in for Google Analytics (com.google.android.gms.analytics, an outside service): hands out
// trackers that only log.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** The configuration resource is not read; no hit leaves the device. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
