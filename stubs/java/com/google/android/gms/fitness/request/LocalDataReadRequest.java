package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.LocalDataType;
import java.util.concurrent.TimeUnit;

/** Stand-in: an aggregated read of recorded data (play-services-fitness is not served). */
public final class LocalDataReadRequest {
    private final LocalDataType dataType;
    private final long startMillis;
    private final long endMillis;
    private final long bucketMillis;

    private LocalDataReadRequest(Builder builder) {
        dataType = builder.dataType;
        startMillis = builder.startMillis;
        endMillis = builder.endMillis;
        bucketMillis = builder.bucketMillis;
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

    public long getBucketMillis() {
        return bucketMillis;
    }

    public static final class Builder {
        private LocalDataType dataType;
        private long startMillis;
        private long endMillis;
        private long bucketMillis;

        public Builder aggregate(LocalDataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder bucketByTime(int duration, TimeUnit unit) {
            if (duration <= 0) {
                throw new IllegalArgumentException("Must specify a valid minimum duration for an activity segment: " + duration);
            }
            bucketMillis = unit.toMillis(duration);
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            startMillis = unit.toMillis(start);
            endMillis = unit.toMillis(end);
            return this;
        }

        public LocalDataReadRequest build() {
            if (dataType == null) {
                throw new IllegalStateException("Must add at least one data type (aggregated or detailed)");
            }
            if (startMillis <= 0 || endMillis <= startMillis) {
                throw new IllegalStateException("Invalid start time: " + startMillis + ", end time: " + endMillis);
            }
            // Without bucketByTime this makes one bucket over the whole range (start 1000, end
            // 4000 gives 3000 ms), whereas the SDK's build throws, as an aggregated read needs a
            // bucketing strategy.
            if (bucketMillis == 0) {
                bucketMillis = endMillis - startMillis;
            }
            return new LocalDataReadRequest(this);
        }
    }
}
