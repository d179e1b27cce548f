/*
 * Bridges React Native JavaScript to a set of native web view activities and to a few device
 * checks. Each launch method first needs a context, a current activity and a connection reported
 * by NetworkUtil. If all are present, it copies its arguments into Intent extras and starts the
 * target activity for result under one shared request code; otherwise it shows a toast. Results
 * come back through the activity event listener registered in the constructor. That listener hands
 * the returned "message" to the most recently stored static callback and also emits it as an
 * ActivityResultEvent. The other methods answer through callbacks with installed-app lists and two
 * developer settings flags.
 */
package com.alnoto.selfcare.activity.viweb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.Toast;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.ralnovo.viapplogwebview.EsportWebviewActivity;
import com.ralnovo.viappwebview.GamesLoftWebActivity;
import com.ralnovo.viappwebview.NPDWebActivity;
import com.ralnovo.viapplogwebview.NdtvWebviewActivity;
import com.ralnovo.viapplogwebview.NetworkUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VIWebView extends ReactContextBaseJavaModule {

    private static final int WEBVIEW_REQUEST_CODE = 1;
  /**
   * Every launch uses this code, so the listener cannot tell which web view produced a result,
   * while results from activities started with any other code are ignored.
   */
  private static final int MY_REQUEST_CODE = 101;
  private ReactApplicationContext reactContext;
  /**
   * Static, so it is shared by all instances and holds only the latest callback: a second launch
   * before the first returns replaces the earlier callback. It is cleared after one invocation
   * because a React Native callback may fire only once.
   */
  private static Callback webViewCallback; // Store the callback passed from JS
  /**
   * Queried before every launch; when isConnected() is false the activity is not started.
   */
  private NetworkUtil networkUtil;

  public VIWebView(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
      // mActivityEventListener is already set here because field initializers run right after
      // super(), before the rest of the constructor body; registering it lets onActivityResult see
      // the results of activities started from the host.
      this.reactContext.addActivityEventListener(mActivityEventListener);
      networkUtil = new NetworkUtil(this.reactContext);
  }

    @ReactMethod
    public void esportStartWebview(String name, String title, String url, boolean forViGames, String entryPoint, ReadableMap userObj, String msisdn) {

        // The same toast appears when there is no current activity, not only when offline. This
        // launcher stores no callback of its own, so JS learns the result through the
        // ActivityResultEvent emission.
        if (reactContext != null && reactContext.getCurrentActivity() != null && networkUtil.isConnected()) {
                Intent intent = new Intent(reactContext.getCurrentActivity(), EsportWebviewActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                intent.putExtra("forViGames", forViGames);
                intent.putExtra("entryPoint", entryPoint);
                // Started from the current activity, so the result is delivered to that activity
                // and reaches this module through the registered listener.
                reactContext.getCurrentActivity().startActivityForResult(intent, MY_REQUEST_CODE);
        } else {
                Toast.makeText(reactContext, "No internet connection. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

  @ReactMethod
  public void gamesloftWebView(String name, String title, String url, String loadingText, ReadableMap userObj, String msisdn, String colorcode, Callback webViewCallback) {
    if (reactContext != null && reactContext.getCurrentActivity() != null && networkUtil.isConnected()) {
          // Stored only after the checks pass, so a call that ends in the toast leaves any earlier
          // pending callback in place.
          VIWebView.webViewCallback = webViewCallback;
          Intent intent = new Intent(reactContext.getCurrentActivity(), GamesLoftWebActivity.class);
          intent.putExtra("name", name);
          intent.putExtra("title", title);
          intent.putExtra("url", url);
          intent.putExtra("loadingText", loadingText);
          // String.valueOf sends the map's string form rather than a Bundle, and a null map
          // becomes the text "null".
          intent.putExtra("userObj", String.valueOf(userObj));
          intent.putExtra("msisdn", msisdn);
          intent.putExtra("colorcode", colorcode);
          reactContext.getCurrentActivity().startActivityForResult(intent, MY_REQUEST_CODE);
    } else {
          Toast.makeText(reactContext, "No internet connection. Please try again.", Toast.LENGTH_SHORT).show();
    }

  }

  @ReactMethod
  public void startCloudGameWebview(String name, String title, String url, boolean forViGames,
                                    String entryPoint, ReadableMap userObj, String msisdn) {
    // Like esportStartWebview, no callback is stored here, so the result reaches JS through
    // ActivityResultEvent.
    if (reactContext != null && reactContext.getCurrentActivity() != null && networkUtil.isConnected()) {
            Intent intent = new Intent(reactContext.getCurrentActivity(), VICloudGameWebView.class);
            intent.putExtra("name", name);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            intent.putExtra("forViGames", forViGames);
            intent.putExtra("userObj", String.valueOf(userObj));
            intent.putExtra("msisdn", msisdn);
            intent.putExtra("entryPoint", entryPoint);
      reactContext.getCurrentActivity().startActivityForResult(intent, MY_REQUEST_CODE);
    } else {
            Toast.makeText(reactContext, "No internet connection. Please try again.", Toast.LENGTH_SHORT).show();
    }
  }

  @ReactMethod
  public void startNativeWebview(String name, String title, String url, boolean forViGames,
                                 String entryPoint, ReadableMap userObj, String msisdn) {
    if (reactContext != null && reactContext.getCurrentActivity() != null && networkUtil.isConnected()) {
          Intent intent = new Intent(reactContext.getCurrentActivity(), VINativeWebview.class);
          intent.putExtra("name", name);
          intent.putExtra("title", title);
          intent.putExtra("url", url);
          intent.putExtra("forViGames", forViGames);
          intent.putExtra("userObj", String.valueOf(userObj));
          intent.putExtra("msisdn", msisdn);
          intent.putExtra("entryPoint", entryPoint);
          reactContext.getCurrentActivity().startActivityForResult(intent, MY_REQUEST_CODE);
    } else {
        Toast.makeText(reactContext, "No internet connection. Please try again.", Toast.LENGTH_SHORT).show();
    }
  }

  @ReactMethod
  public void startWebview(String name, String title, String url, boolean forViGames, String entryPoint,
                           ReadableMap userObj, String msisdn, String encryptedMsisdn, String googleAdID, Callback webViewCallback) {
    if (reactContext != null && reactContext.getCurrentActivity() != null && networkUtil.isConnected()) {
            // Besides the common extras, this launcher forwards encryptedMsisdn and googleAdID as
            // plain string extras.
            VIWebView.webViewCallback = webViewCallback;
            Intent intent = new Intent(reactContext.getCurrentActivity(), VIOnMobileWebView.class);
            intent.putExtra("name", name);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            intent.putExtra("forViGames", forViGames);
            intent.putExtra("userObj", String.valueOf(userObj));
            intent.putExtra("msisdn", msisdn);
            intent.putExtra("entryPoint", entryPoint);
            intent.putExtra("encryptedMsisdn", encryptedMsisdn);
            intent.putExtra("googleAdID", googleAdID);
      reactContext.getCurrentActivity().startActivityForResult(intent, MY_REQUEST_CODE);
    } else {
            Toast.makeText(reactContext, "No internet connection. Please try again.", Toast.LENGTH_SHORT).show();
    }
  }

    /**
     * Runs for every activity result delivered to the host. Only request code 101 with RESULT_OK
     * is handled, so a cancelled web view fires neither the callback nor the event and leaves the
     * stored callback pending.
     */
    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            if (requestCode == MY_REQUEST_CODE) {
                if (resultCode == Activity.RESULT_OK) {
                    // Handle successful result
                    String returnedData = data.getStringExtra("message");

                    // The callback and the event both fire, so JS that passes a callback and also
                    // listens for ActivityResultEvent receives the same message twice.
                    if (webViewCallback != null) {
                        webViewCallback.invoke(returnedData);
                        webViewCallback = null; // Clear callback after invoking
                    }

                    // Send response back to JavaScript
                    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("ActivityResultEvent", returnedData);
                }
            }
        }
    };

  @ReactMethod
  public void ndtvWebView(String name, String title, String url, String loadingText,
                          boolean forViGames, ReadableMap userObj, String msisdn, Callback webViewCallback) {
    if (reactContext != null && reactContext.getCurrentActivity() != null && networkUtil.isConnected()) {
          VIWebView.webViewCallback = webViewCallback;
          Intent intent = new Intent(reactContext.getCurrentActivity(), NdtvWebviewActivity.class);
          intent.putExtra("name", name);
          intent.putExtra("title", title);
          intent.putExtra("url", url);
          intent.putExtra("loadingText", loadingText);
          intent.putExtra("forViGames", forViGames);
          intent.putExtra("userObj", String.valueOf(userObj));
          intent.putExtra("msisdn", msisdn);
      reactContext.getCurrentActivity().startActivityForResult(intent, MY_REQUEST_CODE);
    } else {
          Toast.makeText(reactContext, "No internet connection. Please try again.", Toast.LENGTH_SHORT).show();
    }
  }

  @ReactMethod
  public void npdWebview(String name, String title, String url, boolean forViGames,
                         String entryPoint, ReadableMap userObj, String msisdn, String encryptedMsisdn, Callback webViewCallback) {
    if (reactContext != null && reactContext.getCurrentActivity() != null && networkUtil.isConnected()) {
        VIWebView.webViewCallback = webViewCallback;
          Intent intent = new Intent(reactContext.getCurrentActivity(), NPDWebActivity.class);
          intent.putExtra("name", name);
          intent.putExtra("title", title);
          intent.putExtra("url", url);
          intent.putExtra("forViGames", forViGames);
          intent.putExtra("userObj", String.valueOf(userObj));
          intent.putExtra("msisdn", msisdn);
          intent.putExtra("entryPoint", entryPoint);
          intent.putExtra("encryptedMsisdn", encryptedMsisdn);
      reactContext.getCurrentActivity().startActivityForResult(intent, MY_REQUEST_CODE);
    } else {
          Toast.makeText(reactContext, "No internet connection. Please try again.", Toast.LENGTH_SHORT).show();
    }
  }

    @Override
    public void onCatalystInstanceDestroy() {
        // Unregisters the listener so a destroyed React instance stops receiving activity results.
        super.onCatalystInstanceDestroy();
        // Remove the listener to avoid memory leaks if it was registered
        if (reactContext != null) {
            reactContext.removeActivityEventListener(mActivityEventListener);
        }
    }

    @ReactMethod
    public void upiIntentWebView(String name, String title, String loadingText, String url,
                                 boolean fromNeoDeeplink, boolean broadband, String msisdn, Callback webViewCallback) {
        if (reactContext != null && reactContext.getCurrentActivity() != null && networkUtil.isConnected()) {
                // This launcher forwards fromNeoDeeplink and broadband, which no other launcher
                // here sends, and sends no userObj.
                VIWebView.webViewCallback = webViewCallback;
                Intent intent = new Intent(reactContext.getCurrentActivity(), VIUPIIntentWebView.class);
                intent.putExtra("name", name);
                intent.putExtra("title", title);
                intent.putExtra("loadingText", loadingText);
                intent.putExtra("url", url);
                intent.putExtra("fromNeoDeeplink", fromNeoDeeplink);
                intent.putExtra("broadband", broadband);
                intent.putExtra("msisdn", msisdn);
                reactContext.getCurrentActivity().startActivityForResult(intent, MY_REQUEST_CODE);
        } else {
                Toast.makeText(reactContext, "No internet connection. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

  // method to get list of installed application list from android device
    @ReactMethod
    public void getInstalledApplist(Callback callback) {
      // The activity is used only as a Context. With no activity the callback gets an empty array
      // instead of the usual map, so JS must handle both shapes.
      Context context = getCurrentActivity();
      if (context == null) {
        callback.invoke(new WritableNativeArray());
        return;
      }

      PackageManager pm = context.getPackageManager();
      // Android package visibility rules can limit this list to the apps visible to this package;
      // only labels and flags are read from each entry below.
      List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

      // Matched by exact, case-sensitive display label rather than package name, so a label that
      // differs in case or in translation does not match.
      Set<String> fixedSystemApps = new HashSet<>(Arrays.asList(
          "MusicFX", "Health Connect", "YouTube Music", "FM Radio", "Bokeh",
          "Music", "Stickers", "Netflix", "GPay", "XRCB", "Steps",
          "Video editing", "AR Doodle", "Metis", "Kids mode", "OneTrace",
          "ORoaming", "ANT Radio Service", "Meet", "Facebook", "YouTube", "Compass"
      ));

      WritableArray userApps = new WritableNativeArray();
      WritableArray filteredSystemApps = new WritableNativeArray();

      for (ApplicationInfo packageInfo : packages) {
        WritableMap appObj = new WritableNativeMap();
        String appName = packageInfo.loadLabel(pm).toString();
        // FLAG_SYSTEM marks apps installed on the system image, and updated system apps keep the
        // flag.
        boolean isSystemApp = (packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;

        // Example: a user-installed app labelled "Maps" goes to app_list; a system app labelled
        // "YouTube" goes to system_app_list; a system app labelled "Settings" is dropped.
        if (!isSystemApp) {
          appObj.putString("name", appName);
          userApps.pushMap(appObj);
        } else if (fixedSystemApps.contains(appName)) {
          appObj.putString("name", appName);
          filteredSystemApps.pushMap(appObj);
        }
      }

      WritableMap result = new WritableNativeMap();
      result.putArray("app_list", userApps);
      result.putArray("system_app_list", filteredSystemApps);

      // The callback gets a map whose app_list and system_app_list arrays hold one name map per
      // matching package, so two packages with the same label appear twice.
      callback.invoke(result);
    }

    @ReactMethod
    public void isUsbDebuggingEnabled(Callback callback) {
      try {
        // A missing value defaults to 0 and reads as off; only a value of exactly 1 counts as
        // enabled.
        boolean isEnabled = Settings.Secure.getInt(reactContext.getContentResolver(),
            Settings.Global.ADB_ENABLED, 0) == 1;
        callback.invoke(isEnabled);
      } catch (Exception e) {
        callback.invoke(false); // If error, assume not enabled
      }
    }

    @ReactMethod
    public void isDeveloperOptionsEnabled(Callback callback) {
      try {
        // Unlike the USB check, any nonzero value counts as enabled, and a missing value defaults
        // to 0.
        boolean isEnabled = Settings.Secure.getInt(reactContext.getContentResolver(),
            Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
        callback.invoke(isEnabled);
      } catch (Exception e) {
        callback.invoke(false);
      }
    }

  @Override
  public String getName() {
    // JavaScript reaches these methods through NativeModules under this name.
    return "VIWebView";
  }
}
