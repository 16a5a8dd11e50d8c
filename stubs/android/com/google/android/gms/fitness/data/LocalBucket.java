/*
 * Stand-in for Google Fit (com.google.android.gms.fitness, no version served here): a plain in-process
 * step history with only the classes and members the app calls.
 */
package com.google.android.gms.fitness.data;

import java.util.List;

/** The data sets of one time bucket of an on-device read. */
public final class LocalBucket {

    private final List<LocalDataSet> dataSets;

    public LocalBucket(List<LocalDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<LocalDataSet> getDataSets() {
        return dataSets;
    }
}
