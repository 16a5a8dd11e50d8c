/*
 * Stand-in for Google Fit (com.google.android.gms.fitness, no version served here): a plain in-process
 * step history with only the classes and members the app calls.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Reads the step history; also stores new points (the way other apps and the user add steps). */
public class HistoryClient {

    public Task<Void> insertData(DataSet dataSet) {
        synchronized (Fitness.HISTORY) {
            Fitness.HISTORY.addAll(dataSet.getDataPoints());
        }
        return Tasks.forResult(null);
    }

    /**
     * Splits the time range into buckets of the requested length; each bucket holds one data set of
     * the aggregated type with one point per original stream (e.g. "user_input") summing its steps.
     */
    public Task<DataReadResponse> readData(DataReadRequest request) {
        List<Bucket> buckets = new ArrayList<>();
        long start = request.getStartTimeMillis();
        long end = request.getEndTimeMillis();
        long length = Math.max(1, request.getBucketDurationMillis());
        for (long from = start; from < end; from += length) {
            long to = Math.min(end, from + length);
            Map<DataSource, Integer> sums = new LinkedHashMap<>();
            synchronized (Fitness.HISTORY) {
                for (DataPoint point : Fitness.HISTORY) {
                    if (point.getStartTimeMillis() >= from && point.getStartTimeMillis() < to) {
                        Integer sum = sums.get(point.getOriginalDataSource());
                        sums.put(point.getOriginalDataSource(), (sum == null ? 0 : sum) + point.getSteps());
                    }
                }
            }
            DataSet dataSet = new DataSet(request.getAggregateSource());
            for (Map.Entry<DataSource, Integer> sum : sums.entrySet()) {
                dataSet.add(new DataPoint(request.getAggregateSource().getDataType(), sum.getKey(), sum.getValue(), from, to));
            }
            List<DataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);
            buckets.add(new Bucket(dataSets));
        }
        return Tasks.forResult(new DataReadResponse(buckets));
    }
}
