/*
 * Publishes network availability as a LiveData Boolean. It listens to the ConnectivityManager only
 * while it has active observers.
 */
package com.ellavik.myplexmusic.dev.util

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.lifecycle.LiveData

class ConnectivityLiveData(private val connectivityManager: ConnectivityManager) :
    LiveData<Boolean>() {

    constructor(application: Application) : this (application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)

    /**
     * Callbacks arrive off the main thread, hence postValue. Until the first callback arrives, the
     * value is unset.
     */
    private val networkCallback = object: ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            postValue(true)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            postValue(false)
        }



    }

    /**
     * Registration in onActive and removal in onInactive must stay paired, because registering the
     * same callback twice throws IllegalArgumentException.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onActive() {
        super.onActive()
        val builder = NetworkRequest.Builder()
        connectivityManager.registerNetworkCallback(
            builder.build(),
            networkCallback
        )
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onInactive() {
        super.onInactive()
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

}
