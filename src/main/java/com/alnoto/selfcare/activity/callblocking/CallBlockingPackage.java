/*
 * Registers the two call blocking native modules with React Native and supplies no view managers;
 * because CallBlockingRoleModule requires API level 29 (Q), module creation is annotated for that
 * level too.
 */
package com.alnoto.selfcare.activity.callblocking;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CallBlockingPackage implements ReactPackage {
  @Override
  @NonNull
  @RequiresApi(api = Build.VERSION_CODES.Q)
  public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
    List<NativeModule> modules = new ArrayList<>();
    modules.add(new CallBlockingModule(reactContext));
    modules.add(new CallBlockingRoleModule(reactContext));
    return modules;
  }

  @Override
  @NonNull
  public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
    // No native UI components, so an empty immutable list.
    return Collections.emptyList();
  }
}
