// Stand-in for com.google.android.gms.fitness.data.Bucket (Google Fit, the device's host service).
package com.google.android.gms.fitness.data;

import java.util.Collections;
import java.util.List;

/** The aggregated data sets of one time bucket. */
public final class Bucket {

    private final List<DataSet> dataSets;

    public Bucket(List<DataSet> dataSets) {
        this.dataSets = Collections.unmodifiableList(dataSets);
    }

    public List<DataSet> getDataSets() {
        return dataSets;
    }
}
