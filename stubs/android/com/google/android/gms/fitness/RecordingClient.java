/*
 * Stand-in for Google Fit (com.google.android.gms.fitness, no version served here): a plain in-process
 * step history with only the classes and members the app calls.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashSet;
import java.util.Set;

/** Subscriptions to the recording of a data type for the signed-in account. */
public class RecordingClient {

    static final Set<String> SUBSCRIPTIONS = new HashSet<>();

    public Task<Void> subscribe(DataType dataType) {
        synchronized (SUBSCRIPTIONS) {
            SUBSCRIPTIONS.add(dataType.getName());
        }
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribe(DataType dataType) {
        synchronized (SUBSCRIPTIONS) {
            SUBSCRIPTIONS.remove(dataType.getName());
        }
        return Tasks.forResult(null);
    }
}
