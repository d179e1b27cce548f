package com.evberen.ottsdk;

final public class BuildConfig {
    public BuildConfig() {
    }
}
