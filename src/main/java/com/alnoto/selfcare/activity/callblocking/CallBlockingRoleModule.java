/*
 * Lets JavaScript check and request the call screening role through RoleManager on Android 10 (API
 * 29) and later, and open the system default-apps screen. requestRole launches the system role
 * dialog and keeps its promise in changeRolePromise. The activity event listener registered in the
 * constructor settles that promise when a result carrying REQUEST_ID arrives, then clears it. A
 * later request overwrites the stored promise, so only the latest one is settled by the listener.
 */
package com.alnoto.selfcare.activity.callblocking;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

@RequiresApi(api = Build.VERSION_CODES.Q)
public class CallBlockingRoleModule extends ReactContextBaseJavaModule {
  /**
   * Request code that ties the startActivityForResult in requestRole to the check in
   * onActivityResult; results with other codes are ignored.
   */
  private static final int REQUEST_ID = 121;

  private final ReactApplicationContext reactContext;
  private static final String role = "android.app.role.CALL_SCREENING";
  private RoleManager roleManager;

  private Promise changeRolePromise;

  public CallBlockingRoleModule(ReactApplicationContext context) {
    super(context);
    reactContext = context;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      roleManager = (RoleManager) context.getSystemService(Context.ROLE_SERVICE);
    }
    // The listener field's initializer runs before this constructor body, so the field is already
    // non-null when registered here.
    context.addActivityEventListener(mActivityEventListener);
  }

  private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
      // A null changeRolePromise means no request is outstanding, so a result with this code
      // arriving then does nothing.
      if (requestCode == REQUEST_ID && changeRolePromise != null) {
        if (resultCode == Activity.RESULT_OK) {
          changeRolePromise.resolve("Default role changed successfully");
        } else {
          changeRolePromise.reject("Error", "Default role change failed " + resultCode);
        }
        changeRolePromise = null;
      }
    }
  };

  @Override
  @NonNull
  public String getName() {
    return "CallBlockingRoleModule";
  }

  @ReactMethod
  public void checkDefaultRole(Promise promise) {
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        boolean isRoleHeld = false;
        // Without the role on the device the promise rejects with ROLE_NOT_AVAILABLE instead of
        // resolving false, so callers can tell an absent role from one not held.
        if (roleManager.isRoleAvailable(role)) {
          isRoleHeld = roleManager.isRoleHeld(role);
          promise.resolve(isRoleHeld);
        } else {
          promise.reject("ROLE_NOT_AVAILABLE", "ROLE_CALL_SCREENING doesn't exist.");
        }
      } else {
        promise.reject("ROLE_NOT_AVAILABLE", "ROLE_CALL_SCREENING doesn't exist.");
      }
    } catch (Exception e) {
      promise.reject(e);
    }
  }

  @ReactMethod
  public void openDefaultAppsSettings() {
    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
    // context, not from an Activity.
    getReactApplicationContext().startActivity(
      new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    );
  }

  @ReactMethod
  public void requestRole(Promise promise) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      try {
        boolean isRoleAvailable = false;
        if (roleManager.isRoleAvailable(role)) {
          isRoleAvailable = true;
        }

        if (isRoleAvailable) {
          boolean isRoleHeld = roleManager.isRoleHeld(role);

          // An already held role is reported as a ROLE_HELD rejection rather than a resolved
          // value.
          if (isRoleHeld)
            promise.reject("ROLE_HELD", "ROLE_CALL_SCREENING is already held by this app.");
          else {
            Intent roleRequestIntent = roleManager.createRequestRoleIntent(role);
            // Stored before launching so that the result listener can settle it.
            changeRolePromise = promise;
            Activity activity = getCurrentActivity();
            if (activity != null) {
              ActivityCompat.startActivityForResult(activity, roleRequestIntent, REQUEST_ID, null);
            } else {
              promise.reject("NO_ACTIVITY", "No current activity available");
            }
          }
        } else
          promise.reject("ROLE_NOT_AVAILABLE", "ROLE_CALL_SCREENING doesn't exist.");
      } catch (Exception e) {
        promise.reject("Error", e);
      }
    } else {
      promise.reject("ROLE_NOT_AVAILABLE", "ROLE_CALL_SCREENING doesn't exist.");
    }
  }
}
