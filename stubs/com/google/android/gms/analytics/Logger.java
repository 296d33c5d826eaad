// Stand-in for com.google.android.gms.analytics.Logger (Google Play services, the device's host service).
package com.google.android.gms.analytics;

/** Takes the log level; the stand-in logs nothing. */
public class Logger {

    public void setLogLevel(int level) {
    }
}
