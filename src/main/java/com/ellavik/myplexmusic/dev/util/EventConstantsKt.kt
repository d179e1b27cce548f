/*
 * Null-safe extension converters: null or empty text becomes "na", and a null Int becomes 0.
 * @file:JvmName makes Java callers see these functions as static methods of EventConstantsKt.
 */
@file:JvmName("EventConstantsKt")

package com.ellavik.myplexmusic.dev.util

fun Any?.toEventString(): String = if (this == null || this.toString().isEmpty()) "na" else this.toString()
fun Int?.toEventInt(): Int = if (this == null) 0 else this
/**
 * Adds one only to a non-null value, so 4 gives 5 while null still gives 0.
 */
fun Int?.toEventIntWithInc(): Int = if (this == null) 0 else this + 1
