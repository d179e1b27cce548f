/*
 * Gathers the fixed error message strings for three not-initialized cases in one final class whose
 * only instance is the static INSTANCE.
 */
package com.clevertap.react;

import org.jetbrains.annotations.NotNull;

public final class ErrorMessages {
    @NotNull
    public static final ErrorMessages INSTANCE = new ErrorMessages();
    @NotNull
    public static final String CLEVERTAP_NOT_INITIALIZED = "CleverTap not initialized";
    @NotNull
    public static final String PRODUCTCONFIG_NOT_INITIALIZED = "Product Config not initialized";
    @NotNull
    public static final String FF_NOT_INITIALIZED = "Feature Flags not initialized";

    private ErrorMessages() { }
}
