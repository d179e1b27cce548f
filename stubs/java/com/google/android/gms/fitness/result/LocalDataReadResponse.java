package com.google.android.gms.fitness.result;

import com.google.android.gms.fitness.data.LocalBucket;
import java.util.List;

/** Stand-in: the answer to an aggregated read (play-services-fitness is not served). */
public final class LocalDataReadResponse {
    private final List<LocalBucket> buckets;

    public LocalDataReadResponse(List<LocalBucket> buckets) {
        this.buckets = buckets;
    }

    public List<LocalBucket> getBuckets() {
        return buckets;
    }
}
