/*
 * Creates executors wrapped so that callers cannot cast them back and reconfigure them. The
 * three-argument zzd builds a fixed-size pool with an unbounded queue. zze returns a one-thread
 * scheduled pool. The two-argument zzd delegates with a pool size of 1.
 */
package com.google.android.gms.internal.gcm;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class zzi implements zzf {
    private zzi() {
    }

    public zzi(zzh token) {
        this();
    }

    @Override
    @NonNull
    public final ExecutorService zzd(int poolSize, ThreadFactory threadFactory, int option) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(poolSize, poolSize, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), threadFactory);
        // Without this call, a fixed pool's core threads would never time out. With it, every
        // thread exits after 60 idle seconds, so an idle executor holds no threads.
        executor.allowCoreThreadTimeOut(true);
        return Executors.unconfigurableExecutorService(executor);
    }

    @Override
    @NonNull
    public final ScheduledExecutorService zze(int poolSize, ThreadFactory threadFactory, int option) {
        // poolSize and option are not read here; the pool always has exactly one core thread.
        return Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(1, threadFactory));
    }

    @Override
    @NonNull
    public final ExecutorService zzd(ThreadFactory threadFactory, int option) {
        // The option value passed on is not read by the three-argument overload.
        return zzd(1, threadFactory, 9);
    }
}
