/*
 * Stand-in for Google Fit (com.google.android.gms.fitness, no version served here): a plain in-process
 * step history with only the classes and members the app calls.
 */
package com.google.android.gms.fitness.data;

/** The value of one field of an on-device data point. */
public final class LocalValue {

    private final int value;

    public LocalValue(int value) {
        this.value = value;
    }

    public int asInt() {
        return value;
    }
}
