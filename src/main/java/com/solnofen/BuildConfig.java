package com.solnofen;

public final class BuildConfig {
}
