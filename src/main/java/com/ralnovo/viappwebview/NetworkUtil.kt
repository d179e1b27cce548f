package com.ralnovo.viappwebview

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.view.View
import android.webkit.WebView
import androidx.annotation.RequiresApi
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * Emits true only while the system's active network is Wi-Fi, cellular or Ethernet and has both
 * the INTERNET and VALIDATED capabilities.
 */
class NetworkUtil(private val context: Context) : LiveData<Boolean>() {

    /**
     * The application context is used so this long-lived object does not hold on to an Activity.
     */
    private val connectivityManager: ConnectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    init {
        // Set the initial network status when the LiveData is created.
        postValue(isConnected())
    }

    /**
     * Checks if there is a currently active and validated network connection.
     */
    fun isConnected(): Boolean {
        // No active network, or no capabilities for it, counts as disconnected.
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false

        // Check for a valid network type (Wi-Fi, Cellular, Ethernet) and internet capability.
        val hasConnection = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)

        // Check for both INTERNET and VALIDATED capabilities for a stronger guarantee
        val isValidated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

        // A Wi-Fi network that has internet but has not been validated yet, for example behind a
        // captive portal, still gives false.
        return hasConnection && isValidated
    }

    /**
     * Called when the LiveData has an active observer. We start listening for network changes here.
     */
    override fun onActive() {
        super.onActive()
        // The callback is rebuilt on every activation because onInactive sets it to null, and the
        // !! below depends on that.
        createNetworkCallback() // Ensure the callback is created before registering.
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        // The request needs only INTERNET, so unvalidated networks also trigger callbacks, and
        // each callback re-checks through isConnected.
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback!!)
        // Post the current status immediately when becoming active.
        postValue(isConnected())
    }

    /**
     * Called when the LiveData has no active observers. We stop listening for network changes.
     */
    override fun onInactive() {
        super.onInactive()
        networkCallback?.let {
            try {
                // Unregistering a callback that is not registered throws IllegalArgumentException,
                // which is swallowed here so deactivation cannot crash.
                connectivityManager.unregisterNetworkCallback(it)
            } catch (e: IllegalArgumentException) {}
        }
        networkCallback = null // Clean up
    }

    fun checkNetworkAndShowError(
        owner: LifecycleOwner,
        viWebView: WebView,
        errorView: View
    ) {
        // Every call adds another observer bound to owner. A value that is still null takes the
        // else branch, so the WebView is shown.
        observe(owner) { isConnected ->
            if (isConnected == false) {
                viWebView.visibility = View.GONE
                errorView.visibility = View.VISIBLE
            } else {
                viWebView.visibility = View.VISIBLE
                errorView.visibility = View.GONE
            }
        }
    }
    /**
     * Creates the NetworkCallback object.
     */
    fun createNetworkCallback() {
        // The callbacks run off the main thread, so they use postValue rather than setValue.
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                // New network is available
                postValue(true)
            }

            // Another network may still be active after this one is lost, so the state is
            // re-checked instead of posting false.
            override fun onLost(network: Network) {
                super.onLost(network)
                // Network has been lost, re-check the connection
                postValue(isAnyNetworkConnected())
            }

            @RequiresApi
            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities)
                val isValidated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                        networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

                // The posted value reflects the system's active network, not only the network
                // passed in.
                postValue(isAnyNetworkConnected())
            }
        }
    }

    /**
     * Re-checks connectivity; delegates to isConnected().
     */
    fun isAnyNetworkConnected(): Boolean {
        return isConnected()
    }

    companion object
}
