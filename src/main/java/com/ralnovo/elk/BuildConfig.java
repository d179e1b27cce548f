package com.ralnovo.elk;

public final class BuildConfig {
}
