// Stand-in for com.google.android.gms.common.api.PendingResult (Google Play services, the device's host service).
package com.google.android.gms.common.api;

/** The host answers at once, so the result is ready when this is made and goes to the callback when it is set. */
public class PendingResult<R extends Result> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
