package com.google.android.gms.fitness.data;

import java.util.Collections;
import java.util.List;

/** Stand-in: one time bucket of an aggregated read (play-services-fitness is not served). */
public final class LocalBucket {
    private final long startMillis;
    private final long endMillis;
    private final List<LocalDataSet> dataSets;

    public LocalBucket(long startMillis, long endMillis, LocalDataSet dataSet) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.dataSets = Collections.singletonList(dataSet);
    }

    public List<LocalDataSet> getDataSets() {
        return dataSets;
    }
}
