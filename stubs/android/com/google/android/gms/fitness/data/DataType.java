/*
 * Stand-in for Google Fit (com.google.android.gms.fitness, no version served here): a plain in-process
 * step history with only the classes and members the app calls.
 */
package com.google.android.gms.fitness.data;

/** Kind of fitness data; only step counts here. */
public final class DataType {

    public static final DataType AGGREGATE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta", null);
    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta", AGGREGATE_STEP_COUNT_DELTA);

    private final String name;
    private final DataType aggregateType;

    private DataType(String name, DataType aggregateType) {
        this.name = name;
        this.aggregateType = aggregateType;
    }

    public String getName() {
        return name;
    }

    /** The type this one is aggregated into, or null for an aggregate type. */
    public DataType getAggregateType() {
        return aggregateType;
    }

    @Override
    public String toString() {
        return "DataType{" + name + "}";
    }
}
