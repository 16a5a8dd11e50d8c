/*
 * Stand-in for Google Fit (com.google.android.gms.fitness, no version served here): a plain in-process
 * step history with only the classes and members the app calls.
 */
package com.google.android.gms.fitness.data;

/** A field of a data point; only the step count here. */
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
