/*
 * Stand-in for Google Fit (com.google.android.gms.fitness, no version served here): a plain in-process
 * step history with only the classes and members the app calls.
 */
package com.google.android.gms.fitness.data;

import java.util.Objects;

/** Where data comes from: an app's stream of a data type (e.g. "estimated_steps", "user_input"). */
public final class DataSource {

    public static final int TYPE_RAW = 0;
    public static final int TYPE_DERIVED = 1;

    private final String appPackageName;
    private final DataType dataType;
    private final int type;
    private final String streamName;

    private DataSource(String appPackageName, DataType dataType, int type, String streamName) {
        this.appPackageName = appPackageName;
        this.dataType = dataType;
        this.type = type;
        this.streamName = streamName;
    }

    public DataType getDataType() {
        return dataType;
    }

    public int getType() {
        return type;
    }

    public String getStreamName() {
        return streamName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DataSource)) return false;
        DataSource other = (DataSource) o;
        return type == other.type && Objects.equals(appPackageName, other.appPackageName)
                && dataType == other.dataType && Objects.equals(streamName, other.streamName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(appPackageName, dataType, type, streamName);
    }

    public static final class Builder {
        private String appPackageName;
        private DataType dataType;
        /**
         * The type defaults to TYPE_RAW in this stub, so build() succeeds without setType();
         * Google Fit's builder throws when no data source type was set.
         */
        private int type = TYPE_RAW;
        private String streamName = "";

        public Builder setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
            return this;
        }

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setStreamName(String streamName) {
            this.streamName = streamName;
            return this;
        }

        public DataSource build() {
            if (dataType == null) throw new IllegalStateException("Must set data type");
            return new DataSource(appPackageName, dataType, type, streamName);
        }
    }
}
