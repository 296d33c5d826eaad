// Stand-in for com.google.android.gms.fitness.data.Value (Google Fit, the device's host service).
package com.google.android.gms.fitness.data;

/** An int field value. */
public final class Value {

    private final int value;

    public Value(int value) {
        this.value = value;
    }

    public int asInt() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
