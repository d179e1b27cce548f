package com.alnoto.selfcare.activity;

import dagger.hilt.android.HiltAndroidApp;

/**
 * The host's application. Its Hilt component (DaggerMainApplication_HiltComponents_SingletonC)
 * holds the graph that the music SDK's screens are injected from.
 */
@HiltAndroidApp
public class MainApplication extends Hilt_MainApplication {
}
