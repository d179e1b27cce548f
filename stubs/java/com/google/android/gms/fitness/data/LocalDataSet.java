package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.List;

/** Stand-in: the recorded points of one type (play-services-fitness is not served). */
public final class LocalDataSet {
    private final LocalDataType dataType;
    private final List<LocalDataPoint> dataPoints = new ArrayList<>();

    public LocalDataSet(LocalDataType dataType) {
        this.dataType = dataType;
    }

    public LocalDataType getDataType() {
        return dataType;
    }

    public List<LocalDataPoint> getDataPoints() {
        return dataPoints;
    }
}
