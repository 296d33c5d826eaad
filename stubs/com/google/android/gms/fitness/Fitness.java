// Stand-in for com.google.android.gms.fitness.Fitness (Google Fit, the device's host service).
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;

public final class Fitness {

    public static final Api<Api.ApiOptions.NoOptions> HISTORY_API = new Api<>("Fitness.HISTORY_API");

    public static final HistoryApi HistoryApi = new HistoryApi();

    private Fitness() {
    }
}
