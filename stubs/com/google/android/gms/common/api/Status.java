// Stand-in for com.google.android.gms.common.api.Status (Google Play services, the device's host service).
package com.google.android.gms.common.api;

/** Outcome of a call; the host's calls always succeed. */
public final class Status implements Result {

    @Override
    public Status getStatus() {
        return this;
    }
}
