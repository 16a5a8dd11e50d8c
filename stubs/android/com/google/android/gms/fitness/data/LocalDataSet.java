/*
 * Stand-in for Google Fit (com.google.android.gms.fitness, no version served here): a plain in-process
 * step history with only the classes and members the app calls.
 */
package com.google.android.gms.fitness.data;

import java.util.List;

/** Data points of the on-device recording. */
public final class LocalDataSet {

    private final List<LocalDataPoint> dataPoints;

    public LocalDataSet(List<LocalDataPoint> dataPoints) {
        this.dataPoints = dataPoints;
    }

    public List<LocalDataPoint> getDataPoints() {
        return dataPoints;
    }
}
