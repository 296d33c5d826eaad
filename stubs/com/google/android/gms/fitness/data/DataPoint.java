// Stand-in for com.google.android.gms.fitness.data.DataPoint (Google Fit, the device's host service).
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

/** One value of a data type over a time interval (kept in nanoseconds, as on the host). */
public final class DataPoint {

    private final DataType dataType;
    private final long startNanos;
    private final long endNanos;
    private final Value value;

    public DataPoint(DataType dataType, long startTime, long endTime, TimeUnit unit, int value) {
        this.dataType = dataType;
        this.startNanos = unit.toNanos(startTime);
        this.endNanos = unit.toNanos(endTime);
        this.value = new Value(value);
    }

    public DataType getDataType() {
        return dataType;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startNanos, TimeUnit.NANOSECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endNanos, TimeUnit.NANOSECONDS);
    }

    /** The step count types have the single field FIELD_STEPS, so every field reads the one value. */
    public Value getValue(Field field) {
        return value;
    }
}
