/*
 * Stand-in for Google Fit (com.google.android.gms.fitness, no version served here): a plain in-process
 * step history with only the classes and members the app calls.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.LocalDataPoint;
import com.google.android.gms.fitness.data.LocalDataSet;
import com.google.android.gms.fitness.data.LocalDataType;
import com.google.android.gms.fitness.request.LocalDataReadRequest;
import com.google.android.gms.fitness.result.LocalDataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.List;

/** On-device step recording: subscription, and the raw step points of a time range. */
public class LocalRecordingClient {

    public Task<Void> subscribe(LocalDataType dataType) {
        synchronized (RecordingClient.SUBSCRIPTIONS) {
            RecordingClient.SUBSCRIPTIONS.add(dataType.getName());
        }
        return Tasks.forResult(null);
    }

    public Task<LocalDataReadResponse> readData(LocalDataReadRequest request) {
        List<LocalDataPoint> points = new ArrayList<>();
        synchronized (Fitness.HISTORY) {
            for (DataPoint point : Fitness.HISTORY) {
                if (point.getStartTimeMillis() >= request.getStartTimeMillis() && point.getStartTimeMillis() < request.getEndTimeMillis()) {
                    points.add(new LocalDataPoint(point.getSteps(), point.getStartTimeMillis(), point.getEndTimeMillis()));
                }
            }
        }
        List<LocalDataSet> dataSets = new ArrayList<>();
        dataSets.add(new LocalDataSet(points));
        return Tasks.forResult(new LocalDataReadResponse(new ArrayList<>(), dataSets));
    }
}
