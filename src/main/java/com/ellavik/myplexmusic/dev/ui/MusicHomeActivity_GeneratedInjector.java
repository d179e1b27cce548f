/*
 * Hilt entry point installed in the activity component. Hilt_MusicHomeActivity.inject casts the
 * component to it and calls its single method to fill MusicHomeActivity's injected members.
 */
package com.ellavik.myplexmusic.dev.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MusicHomeActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MusicHomeActivity_GeneratedInjector {
  void injectMusicHomeActivity(MusicHomeActivity musicHomeActivity);
}
