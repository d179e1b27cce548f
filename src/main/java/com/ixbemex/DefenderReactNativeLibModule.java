/*
 * Exposes one promise-based method to React Native JavaScript under the name
 * DefenderReactNativeLib, which calls Defender.enable and returns its bytes as a JavaScript array
 * of numbers.
 */
package com.ixbemex;

import androidx.annotation.NonNull;

import com.melrovio.defender.Defender;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.module.annotations.ReactModule;

@ReactModule(name = DefenderReactNativeLibModule.NAME)
public class DefenderReactNativeLibModule extends ReactContextBaseJavaModule {
  public static final String NAME = "DefenderReactNativeLib";

  public DefenderReactNativeLibModule(ReactApplicationContext context) {
    super(context);

  }

  @Override
  @NonNull
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public void enableDefenderAndroid(Promise promise) {
    try {
      byte[] result = Defender.enable();
      WritableArray array = Arguments.createArray();
      for (byte b : result) {
        // Masking with 0xFF turns each signed byte into 0 to 255, so a byte of -1 reaches
        // JavaScript as 255.
        array.pushInt(b & 0xFF);
      }
      promise.resolve(array);
    } catch (Exception e) {
      // Any exception from Defender.enable or from building the array rejects the promise with
      // code ERROR_CODE.
      promise.reject("ERROR_CODE", "Failed to enable Defender", e);
    }
  }


}
