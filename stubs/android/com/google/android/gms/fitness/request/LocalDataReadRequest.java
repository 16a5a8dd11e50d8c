/*
 * Stand-in for Google Fit (com.google.android.gms.fitness, no version served here): a plain in-process
 * step history with only the classes and members the app calls.
 */
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.LocalDataType;
import java.util.concurrent.TimeUnit;

/** A read of the raw on-device data points of a time range. */
public final class LocalDataReadRequest {

    private final LocalDataType dataType;
    private final long startMillis;
    private final long endMillis;

    private LocalDataReadRequest(LocalDataType dataType, long startMillis, long endMillis) {
        this.dataType = dataType;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    public LocalDataType getDataType() {
        return dataType;
    }

    public long getStartTimeMillis() {
        return startMillis;
    }

    public long getEndTimeMillis() {
        return endMillis;
    }

    public static final class Builder {
        private LocalDataType dataType;
        private long startMillis;
        private long endMillis;

        public Builder read(LocalDataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            startMillis = unit.toMillis(start);
            endMillis = unit.toMillis(end);
            return this;
        }

        public LocalDataReadRequest build() {
            if (dataType == null) throw new IllegalStateException("Must specify a data type");
            return new LocalDataReadRequest(dataType, startMillis, endMillis);
        }
    }
}
