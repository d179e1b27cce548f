/*
 * Registers the Defender module with React Native by building a new module from the given context
 * on each request for native modules, and adds no view managers.
 */
package com.ixbemex;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefenderReactNativeLibPackage implements ReactPackage {

  @Override
  @NonNull
  public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
    List<NativeModule> modules = new ArrayList<>();

    modules.add(new DefenderReactNativeLibModule(reactContext));

    return modules;
  }

  @Override
  @NonNull
  public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
    // An empty list means this package supplies no native UI components.
    return Collections.emptyList();
  }
}
