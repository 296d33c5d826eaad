/*
 * Process-wide Google Analytics wrapper: init must run with a Context before getInstance, which
 * otherwise throws IllegalStateException. Trackers are created lazily per TrackerId and cached.
 * The default tracker is whichever one matches the id that the AbTestService singleton currently
 * returns, so every screen and event goes to that property. The item helpers build screen paths
 * from the item's path and event categories from its type name. Every send is skipped while opted
 * out.
 */
package com.dalbenex.mindgames.apiservice;

import android.content.Context;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AnalyticsTracker {

	private static AnalyticsTracker instance = null;

	private boolean optedOut;

	private final Context context;

	private final GoogleAnalytics analytics;

	private Map<TrackerId, Tracker> trackers = new HashMap<>();

	private AnalyticsTracker(Context context) {
		this.context = context;
		analytics = GoogleAnalytics.getInstance(context);
		analytics.setDryRun(false);
		analytics.getLogger().setLogLevel(2);
	}

	public static AnalyticsTracker getInstance() {
		if (instance == null) {
			throw new IllegalStateException("service not initialized");
		}
		return instance;
	}


	/**
	 * Calls after the first are ignored, so the first context is kept for the life of the process.
	 */
	public static void init(Context context) {
		if (instance == null) {
			instance = new AnalyticsTracker(context);
		}
	}

	/**
	 * A new tracker gets the default locale's language and has advertising-id collection and
	 * automatic activity tracking turned on before it is cached. The map is only touched under
	 * this object's lock.
	 */
	public synchronized Tracker getTracker(TrackerId id) {
		if (!trackers.containsKey(id)) {
			Tracker t = analytics.newTracker(id.getProperty());
			t.setLanguage(Locale.getDefault().getLanguage());
			t.enableAdvertisingIdCollection(true);
			t.enableAutoActivityTracking(true);
			trackers.put(id, t);
		}
		return trackers.get(id);
	}

	public synchronized void trackItem(AppItem item) {
		trackScreen(item.getPath());
	}

	public synchronized void trackItemPath(AppItem item, String path) {
		trackScreen(item.getPath() + "/" + path);
	}

	public synchronized void trackItemEvent(AppItem item, String name, String value) {
		// The action joins the item's name and the given name with a slash, and the value becomes
		// the label.
		trackEvent(item.getType().name(), item.name() + "/" + name, value);
	}

	public synchronized void trackScreen(String screenName) {
		if (!optedOut) {
			Tracker tracker = getDefaultTracker();
			// The name is set on the shared tracker so that this hit carries it; holding the lock
			// stops another screen call from interleaving between the set and the reset.
			tracker.setScreenName(screenName);
			tracker.send(new HitBuilders.ScreenViewBuilder().build());
			// Reset the screen name after the hit is sent
			tracker.setScreenName(null);
		}
	}

	public synchronized void trackEvent(String category, String action, String label) {
		if (!optedOut) {
			// Category, action and label are lower-cased with the default locale, so none of them
			// may be null.
			getDefaultTracker().send(new HitBuilders.EventBuilder()
							.setCategory(category.toLowerCase())
							.setAction(action.toLowerCase())
							.setLabel(label.toLowerCase())
							.build()
			);
		}
	}

	public void setOptedOut(boolean optedOut) {
		this.optedOut = optedOut;
	}

	public synchronized void trackItemAction(AppItem item, String action) {
		trackEvent(item.getType().name(), item.name(), action);
	}

	public synchronized Tracker getDefaultTracker() {
		return getTracker(AbTestService.getInstance().getTrackerId());
	}
}
