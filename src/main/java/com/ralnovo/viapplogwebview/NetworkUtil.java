/*
 * Exposes internet connectivity as LiveData. While it has active observers, a connectivity
 * broadcast receiver posts isConnected() on each change, and checkNetworkAndShowError binds a
 * WebView and an error view to that value.
 */
package com.ralnovo.viapplogwebview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

public class NetworkUtil extends LiveData<Boolean> {
    private final ConnectivityManager connectivityManager;
    private final Context context;

    public NetworkUtil(Context context) {
        // Keeps the application context, so the registered receiver does not hold on to the
        // activity passed in.
        this.context = context.getApplicationContext();
        connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            postValue(isConnected());
        }
    };

    /**
     * True only when an active network exists and reports itself connected.
     */
    public boolean isConnected() {
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    @Override
    public void onActive() {
        super.onActive();
        // Registered when the first observer becomes active and unregistered when the last one
        // goes inactive. These calls must stay paired, because unregistering a receiver that is
        // not registered throws.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkReceiver, filter);
    }

    @Override
    public void onInactive() {
        super.onInactive();
        context.unregisterReceiver(networkReceiver);
    }

    public void checkNetworkAndShowError(LifecycleOwner lifecycleOwner, WebView webView, View errorView) {
        observe(lifecycleOwner, isConnected -> {
            // A null value counts as offline, so the error view is shown.
            if (isConnected == null || !isConnected) {
                webView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            } else {
                webView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
            }
        });
    }
}
