package com.google.android.gms.fitness.data;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Stand-in: one recorded data point (play-services-fitness is not served). */
public final class LocalDataPoint {
    private final LocalDataType dataType;
    private final long startMillis;
    private final long endMillis;
    private final Map<LocalField, LocalValue> values;

    public LocalDataPoint(LocalDataType dataType, long startMillis, long endMillis, Map<LocalField, LocalValue> values) {
        this.dataType = dataType;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.values = values;
    }

    public LocalDataType getDataType() {
        return dataType;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public LocalValue getValue(LocalField field) {
        LocalValue value = values.get(field);
        if (value == null) {
            throw new IllegalArgumentException(field.getName() + " is not a field of " + dataType.getName());
        }
        return value;
    }
}
