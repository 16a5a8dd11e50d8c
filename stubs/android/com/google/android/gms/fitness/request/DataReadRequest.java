/*
 * Stand-in for Google Fit (com.google.android.gms.fitness, no version served here): a plain in-process
 * step history with only the classes and members the app calls.
 */
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSource;
import java.util.concurrent.TimeUnit;

/** A read of a time range from the history, aggregated from one data source into time buckets. */
public final class DataReadRequest {

    private final DataSource aggregateSource;
    private final long bucketDurationMillis;
    private final long startMillis;
    private final long endMillis;

    private DataReadRequest(DataSource aggregateSource, long bucketDurationMillis, long startMillis, long endMillis) {
        this.aggregateSource = aggregateSource;
        this.bucketDurationMillis = bucketDurationMillis;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    public DataSource getAggregateSource() {
        return aggregateSource;
    }

    public long getBucketDurationMillis() {
        return bucketDurationMillis;
    }

    public long getStartTimeMillis() {
        return startMillis;
    }

    public long getEndTimeMillis() {
        return endMillis;
    }

    public static final class Builder {
        private DataSource aggregateSource;
        private long bucketDurationMillis;
        private long startMillis;
        private long endMillis;

        public Builder bucketByTime(int duration, TimeUnit unit) {
            bucketDurationMillis = unit.toMillis(duration);
            return this;
        }

        public Builder aggregate(DataSource dataSource) {
            aggregateSource = dataSource;
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            startMillis = unit.toMillis(start);
            endMillis = unit.toMillis(end);
            return this;
        }

        public DataReadRequest build() {
            if (aggregateSource == null) throw new IllegalStateException("Must specify a data source to aggregate");
            if (startMillis <= 0 || endMillis < startMillis) throw new IllegalStateException("Invalid time range");
            // When bucketByTime() was not called, this stub makes the whole range one bucket, and
            // it accepts an end equal to the start. Google Fit's builder rejects both: aggregation
            // without a bucketing strategy, and an end time that is not after the start.
            return new DataReadRequest(aggregateSource, bucketDurationMillis > 0 ? bucketDurationMillis : endMillis - startMillis, startMillis, endMillis);
        }
    }
}
