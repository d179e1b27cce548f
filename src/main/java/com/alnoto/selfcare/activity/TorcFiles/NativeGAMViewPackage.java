/*
 * Registers the NativeGAMView manager with React Native so JavaScript can render that component;
 * the package contributes no native modules.
 */
package com.alnoto.selfcare.activity.TorcFiles;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeGAMViewPackage implements ReactPackage {

    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        // No bridge modules are needed, so an empty list satisfies the interface.
        return new ArrayList<>();
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        // A new manager is created each time React asks this package for its view managers.
        return Collections.singletonList(
                new NativeGAMViewManager()
        );
    }

}
