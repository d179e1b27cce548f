package com.ralnovo.viapplogwebview;

public final class BuildConfig {
}
