package com.google.android.gms.fitness.data;

/** Stand-in: a recorded value (play-services-fitness is not served). */
public final class LocalValue {
    private final int value;

    public LocalValue(int value) {
        this.value = value;
    }

    public int asInt() {
        return value;
    }
}
