package com.google.android.gms.fitness.data;

/** Stand-in: a field of a recorded data type (play-services-fitness is not served). */
public final class LocalField {
    public static final LocalField FIELD_STEPS = new LocalField("steps");

    private final String name;

    private LocalField(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
