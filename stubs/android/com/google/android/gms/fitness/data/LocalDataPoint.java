/*
 * Stand-in for Google Fit (com.google.android.gms.fitness, no version served here): a plain in-process
 * step history with only the classes and members the app calls.
 */
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

/** Steps the device recorded in one time interval. */
public final class LocalDataPoint {

    private final int steps;
    private final long startMillis;
    private final long endMillis;

    public LocalDataPoint(int steps, long startMillis, long endMillis) {
        this.steps = steps;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    public LocalValue getValue(LocalField field) {
        return new LocalValue(steps);
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }
}
