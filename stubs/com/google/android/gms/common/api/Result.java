// Stand-in for com.google.android.gms.common.api.Result (Google Play services, the device's host service).
package com.google.android.gms.common.api;

/** The answer to a call on the host service. */
public interface Result {
    Status getStatus();
}
