/*
 * Wraps the app-private preferences file "HttpModuleSharedPrefs" and saves an auth token into it
 * under "auth_token".
 */
package com.vallevel.rbtsdkui.http.provider;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefProvider {

  public SharedPreferences prefs;
  public static SharedPrefProvider instance;

  public SharedPrefProvider(final Context context) {
    prefs = context.getSharedPreferences("HttpModuleSharedPrefs", Context.MODE_PRIVATE);
  }

  public final void saveAuthToken(final String value) {
    final SharedPreferences.Editor editor = prefs.edit();
    editor.putString("auth_token", value);
    // apply() commits to memory at once and writes to disk in the background, so a read right
    // after sees the token even before it is on disk.
    editor.apply();
  }
}
