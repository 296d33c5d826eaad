/*
 * Clears the app's static singletons through reflection and then reruns Application.onCreate, so
 * the services are rebuilt for the current test. Call start from a @Before method, or at the top
 * of a test, before any service is touched.
 */
package com.dalbenex.mindgames;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The app's services are static singletons that keep the first test's Application; Robolectric
 * makes a new Application (with its own files) for every test. This drops them and runs the
 * Application's start again, so each test sees its own preferences and database.
 */
public final class FreshServices {

    private static final String[] SINGLETONS = {
            "apiservice.AppService", "apiservice.StatsService", "apiservice.ApiClient", "util.TypefaceCache",
            "navigation.LevelLauncher", "navigation.GameLauncher", "apiservice.ContextService",
            "apiservice.MusicService", "util.ResourceLookup", "apiservice.AnalyticsTracker", "apiservice.AbTestService"};

    private FreshServices() {}

    public static Application start() throws Exception {
        for (String name : SINGLETONS) {
            try {
                // Each listed class is expected to keep its singleton in a static field named
                // instance. Missing classes or fields are skipped, and any other reflection
                // failure propagates to the test.
                Field field = Class.forName("com.dalbenex.mindgames." + name).getDeclaredField("instance");
                field.setAccessible(true);
                // The receiver is null because the field is static; setting it to null drops the
                // object left over from the previous test.
                field.set(null, null);
            } catch (ClassNotFoundException | NoSuchFieldException notThere) {
                // not in the build
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        // onCreate runs only after every field is cleared, so whatever it sets up sees this test's
        // Application.
        app.onCreate();
        return app;
    }
}
