package com.evberen.ott;

public final class BuildConfig {
}
