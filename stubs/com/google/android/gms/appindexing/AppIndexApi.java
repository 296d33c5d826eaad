// Stand-in for com.google.android.gms.appindexing.AppIndexApi (Google Play services App Indexing, the device's host service).
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the start and end of each indexed action in memory, in order, instead of sending them;
 * tests read them with getRecorded().
 */
public final class AppIndexApi {

    /** One call: "start" or "end" and its action. */
    public static final class Call {
        public final String method;
        public final Action action;

        Call(String method, Action action) {
            this.method = method;
            this.action = action;
        }
    }

    private final List<Call> recorded = new ArrayList<>();

    AppIndexApi() {
    }

    public PendingResult<Status> start(GoogleApiClient apiClient, Action action) {
        return record("start", action);
    }

    public PendingResult<Status> end(GoogleApiClient apiClient, Action action) {
        return record("end", action);
    }

    private synchronized PendingResult<Status> record(String method, Action action) {
        recorded.add(new Call(method, action));
        return new PendingResult<>(new Status());
    }

    public synchronized List<Call> getRecorded() {
        return new ArrayList<>(recorded);
    }
}
