// Stand-in for com.google.android.gms.analytics.GoogleAnalytics (Google Play services, the device's host service).
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Hands out trackers. Hits that trackers send are kept here in memory, in order, instead of going
 * over the network (none is kept while dry run is on); tests read them with getSentHits().
 */
public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Logger logger = new Logger();
    private final List<Map<String, String>> sentHits = new ArrayList<>();
    private boolean dryRun;

    private GoogleAnalytics() {
    }

    /**
     * This stub ignores the context. The library's getInstance likewise returns one shared
     * instance, but it is built from the context's application.
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public Logger getLogger() {
        return logger;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    synchronized void record(Map<String, String> hit) {
        if (!dryRun) {
            sentHits.add(Collections.unmodifiableMap(hit));
        }
    }

    /** The hits sent so far ("&t" hit type, "&tid", "&cd" screen, "&ec"/"&ea"/"&el" event). */
    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<>(sentHits);
    }

    public synchronized void clearSentHits() {
        sentHits.clear();
    }
}
