package com.obtevik.analytics;

public final class BuildConfig {
}
