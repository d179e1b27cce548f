package com.evberen.exoplayerinterface;

public final class BuildConfig {
}
