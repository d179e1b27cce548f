package com.google.android.gms.internal.gcm;

/** Stand-in: play-services-gcm's construction token (the library is not served). */
final class zzh {
}
