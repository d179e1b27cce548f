package com.google.android.gms.internal.gcm;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/** Stand-in: play-services-gcm's executor factory type (the library is not served). */
interface zzf {
    ExecutorService zzd(int poolSize, ThreadFactory threadFactory, int option);

    ScheduledExecutorService zze(int poolSize, ThreadFactory threadFactory, int option);

    ExecutorService zzd(ThreadFactory threadFactory, int option);
}
