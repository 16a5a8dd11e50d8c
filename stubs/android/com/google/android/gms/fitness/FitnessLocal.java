/*
 * Stand-in for Google Fit (com.google.android.gms.fitness, no version served here): a plain in-process
 * step history with only the classes and members the app calls.
 */
package com.google.android.gms.fitness;

import android.content.Context;

/** Entry point of the on-device (no account) recording client. */
public final class FitnessLocal {

    private FitnessLocal() {
    }

    public static LocalRecordingClient getLocalRecordingClient(Context context) {
        return new LocalRecordingClient();
    }
}
