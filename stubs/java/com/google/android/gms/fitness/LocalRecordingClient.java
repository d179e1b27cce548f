package com.google.android.gms.fitness;

import android.content.Context;
import com.google.android.gms.fitness.data.LocalBucket;
import com.google.android.gms.fitness.data.LocalDataSet;
import com.google.android.gms.fitness.request.LocalDataReadRequest;
import com.google.android.gms.fitness.result.LocalDataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in: the on-device fitness recording client (play-services-fitness is not served). This
 * machine has no step sensor: a subscription is taken, but nothing is ever recorded, so a read
 * answers its buckets with no data points.
 */
public final class LocalRecordingClient {

    LocalRecordingClient(Context context) {
    }

    public Task<Void> subscribe(com.google.android.gms.fitness.data.LocalDataType type) {
        return Tasks.forResult(null);
    }

    public Task<LocalDataReadResponse> readData(LocalDataReadRequest request) {
        List<LocalBucket> buckets = new ArrayList<>();
        for (long start = request.getStartTimeMillis(); start < request.getEndTimeMillis(); start += request.getBucketMillis()) {
            long end = Math.min(start + request.getBucketMillis(), request.getEndTimeMillis());
            buckets.add(new LocalBucket(start, end, new LocalDataSet(request.getDataType())));
        }
        return Tasks.forResult(new LocalDataReadResponse(buckets));
    }
}
