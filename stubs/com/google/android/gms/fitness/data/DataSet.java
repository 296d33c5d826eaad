// Stand-in for com.google.android.gms.fitness.data.DataSet (Google Fit, the device's host service).
package com.google.android.gms.fitness.data;

import java.util.Collections;
import java.util.List;

/** The data points of one data type. */
public final class DataSet {

    private final DataType dataType;
    private final List<DataPoint> dataPoints;

    public DataSet(DataType dataType, List<DataPoint> dataPoints) {
        this.dataType = dataType;
        this.dataPoints = Collections.unmodifiableList(dataPoints);
    }

    public DataType getDataType() {
        return dataType;
    }

    public List<DataPoint> getDataPoints() {
        return dataPoints;
    }
}
