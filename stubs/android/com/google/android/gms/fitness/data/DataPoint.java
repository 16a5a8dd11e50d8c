/*
 * Stand-in for Google Fit (com.google.android.gms.fitness, no version served here): a plain in-process
 * step history with only the classes and members the app calls.
 */
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

/** Steps counted in one time interval by one data source. */
public final class DataPoint {

    private final DataType dataType;
    private final DataSource originalDataSource;
    private final int steps;
    private final long startMillis;
    private final long endMillis;

    public DataPoint(DataType dataType, DataSource originalDataSource, int steps, long startMillis, long endMillis) {
        this.dataType = dataType;
        this.originalDataSource = originalDataSource;
        this.steps = steps;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    public DataType getDataType() {
        return dataType;
    }

    public DataSource getOriginalDataSource() {
        return originalDataSource;
    }

    public Value getValue(Field field) {
        return new Value(steps);
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public int getSteps() {
        return steps;
    }

    public long getStartTimeMillis() {
        return startMillis;
    }

    public long getEndTimeMillis() {
        return endMillis;
    }
}
