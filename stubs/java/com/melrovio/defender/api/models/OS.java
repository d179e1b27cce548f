package com.melrovio.defender.api.models;

/** Stand-in: the shielding SDK's platform names (its model classes are partly missing). */
public enum OS {
    Android,
    iOS
}
