// Stand-in for com.google.android.gms.analytics.Logger (Google Play services, the device's host service).
package com.google.android.gms.analytics;

/** Holds the log level; the stand-in logs nothing. */
public class Logger {

    private int logLevel;

    public void setLogLevel(int level) {
        this.logLevel = level;
    }
}
