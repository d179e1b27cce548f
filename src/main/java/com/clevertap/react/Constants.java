/*
 * Holds fixed strings shared across the code, a module name and three short codes, with one static
 * instance and a private constructor that blocks others.
 */
package com.clevertap.react;

import org.jetbrains.annotations.NotNull;

public final class Constants {
    @NotNull
    public static final Constants INSTANCE = new Constants();
    @NotNull
    public static final String REACT_MODULE_NAME = "CleverTapReact";
    @NotNull
    public static final String FCM = "FCM";
    @NotNull
    public static final String BPS = "BPS";
    @NotNull
    public static final String HPS = "HPS";

    private Constants() { }
}
