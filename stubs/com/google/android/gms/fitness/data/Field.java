// Stand-in for com.google.android.gms.fitness.data.Field (Google Fit, the device's host service).
package com.google.android.gms.fitness.data;

/** A named field of a data type. */
public final class Field {

    public static final Field FIELD_STEPS = new Field("steps");

    private final String name;

    private Field(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
