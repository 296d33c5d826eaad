// Stand-in for com.google.android.gms.common.api.Status (Google Play services, the device's host service).
package com.google.android.gms.common.api;

/** Outcome of a call; status code 0 is success. */
public final class Status implements Result {

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        return statusCode == 0;
    }

    @Override
    public Status getStatus() {
        return this;
    }
}
