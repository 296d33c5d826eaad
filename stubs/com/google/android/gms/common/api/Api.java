// Stand-in for com.google.android.gms.common.api.Api (Google Play services, the device's host service).
package com.google.android.gms.common.api;

/** Names one service of the host (app indexing, fitness history) that a client is built with. */
public final class Api<O extends Api.ApiOptions> {

    public interface ApiOptions {
        interface NoOptions extends ApiOptions {
        }
    }

    public Api(String name) {
    }
}
