/*
 * Keeps one process-wide A/B-testing flag, loaded once from default shared preferences under
 * SP_ABTEST_STATE, and exposes it alongside the tracker ID and the home-screen intent. initialize
 * must run before getInstance, which otherwise throws IllegalStateException. Only the first
 * initialize call builds the instance, so its Context is the one kept.
 */
package com.dalbenex.mindgames.apiservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalbenex.mindgames.tabs.MindGamesHomeActivity;

import java.util.Locale;

/**
 * Support the services for AB-testing
 */
public class AbTestService {

    private static AbTestService instance = null;
    private final Context context;
    private boolean abTestEnabled = true;

    private AbTestService(Context context) {
        this.context = context;
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key leaves the flag at true; a stored value replaces it.
        if (preferences.contains("SP_ABTEST_STATE")) {
            abTestEnabled = preferences.getBoolean("SP_ABTEST_STATE", abTestEnabled);
        } else {
            abTestEnabled = true;
        }
    }

    /**
     * Returns the instance of current class
     */
    public static AbTestService getInstance() {
        if (instance == null) {
            throw new IllegalStateException("service not initialized");
        }
        return instance;
    }

    /**
     * Initializes the instance context
     */
    public static void initialize(Context context) {
        // Later calls are ignored, even with a different Context.
        if (instance == null) {
            instance = new AbTestService(context);
        }
    }

    /**
     * Enables AB testing; the state is persisted only if the language is English
     */
    public boolean enableAbTestIfEnglish() {
        // Compares only the language part of the default locale with English, so en_US and en_GB
        // both match. Either branch leaves the flag true, but only the English branch writes it to
        // preferences, synchronously through commit.
        if (Locale.ENGLISH.getLanguage().equals(Locale.getDefault().getLanguage())) {
            final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            abTestEnabled = true;
            editor.putBoolean("SP_ABTEST_STATE", abTestEnabled);
            editor.commit();
        } else {
            abTestEnabled = true;
        }
        return abTestEnabled;
    }

    public boolean isAbTestEnabled() {
        return abTestEnabled;
    }

    public boolean isAbTestDisabled() {
        return !abTestEnabled;
    }

    public TrackerId getTrackerId() {
        return isAbTestEnabled() ? TrackerId.APP : TrackerId.APP;
    }

    public Intent createHomeIntent() {
        return new Intent(context, MindGamesHomeActivity.class);
    }
}
