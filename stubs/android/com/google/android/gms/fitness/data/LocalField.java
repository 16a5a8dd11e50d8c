/*
 * Stand-in for Google Fit (com.google.android.gms.fitness, no version served here): a plain in-process
 * step history with only the classes and members the app calls.
 */
package com.google.android.gms.fitness.data;

/** A field of an on-device data point; only the step count here. */
public final class LocalField {

    public static final LocalField FIELD_STEPS = new LocalField("steps");

    private final String name;

    private LocalField(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
