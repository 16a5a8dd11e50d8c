/*
 * Stand-in for Google Fit (com.google.android.gms.fitness, no version served here): a plain in-process
 * step history with only the classes and members the app calls.
 */
package com.google.android.gms.fitness.data;

/** Kind of data the on-device recording keeps; only step counts here. */
public final class LocalDataType {

    public static final LocalDataType TYPE_STEP_COUNT_DELTA = new LocalDataType("com.google.step_count.delta");

    private final String name;

    private LocalDataType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
