/*
 * Declares an empty final class with no fields or methods.
 */
package com.evberen.ott.viewmodels;

public final class EpoxyProcessorKotlinExtensionsKt {
}
