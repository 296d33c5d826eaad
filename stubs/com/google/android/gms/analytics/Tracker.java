// Stand-in for com.google.android.gms.analytics.Tracker (Google Play services, the device's host service).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Adds its own fields (property, screen, language) to each hit and hands it to GoogleAnalytics to keep. */
public class Tracker {

    private final GoogleAnalytics analytics;
    private final Map<String, String> fields = new HashMap<>();

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        fields.put("&tid", trackingId);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void setLanguage(String language) {
        set("&ul", language);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        set("&ate", enabled ? "1" : null);
    }

    public void enableAutoActivityTracking(boolean enabled) {
        set("&aat", enabled ? "1" : null);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        analytics.record(hit);
    }

    private void set(String key, String value) {
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
    }
}
