/*
 * Stand-in for Google Fit (com.google.android.gms.fitness, no version served here): a plain in-process
 * step history with only the classes and members the app calls.
 */
package com.google.android.gms.fitness.result;

import com.google.android.gms.fitness.data.LocalBucket;
import com.google.android.gms.fitness.data.LocalDataSet;
import java.util.List;

/** Result of an on-device read: buckets (when bucketed) and plain data sets. */
public final class LocalDataReadResponse {

    private final List<LocalBucket> buckets;
    private final List<LocalDataSet> dataSets;

    public LocalDataReadResponse(List<LocalBucket> buckets, List<LocalDataSet> dataSets) {
        this.buckets = buckets;
        this.dataSets = dataSets;
    }

    public List<LocalBucket> getBuckets() {
        return buckets;
    }

    public List<LocalDataSet> getDataSets() {
        return dataSets;
    }
}
