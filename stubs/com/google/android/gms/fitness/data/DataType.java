// Stand-in for com.google.android.gms.fitness.data.DataType (Google Fit, the device's host service).
package com.google.android.gms.fitness.data;

import java.util.Collections;
import java.util.List;

/** The step count types: the recorded deltas and their aggregate (same name and field as on the host). */
public final class DataType {

    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta", Field.FIELD_STEPS);
    public static final DataType AGGREGATE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta", Field.FIELD_STEPS);

    private final String name;
    private final List<Field> fields;

    private DataType(String name, Field field) {
        this.name = name;
        this.fields = Collections.singletonList(field);
    }

    public String getName() {
        return name;
    }

    public List<Field> getFields() {
        return fields;
    }
}
