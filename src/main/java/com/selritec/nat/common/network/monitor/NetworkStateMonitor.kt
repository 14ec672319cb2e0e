/*
 * A single shared monitor: init registers one system network callback, and each of its events
 * becomes a NetworkState that is saved in lastState and passed to every registered
 * NetworkStateCallback. getNetworkState reads the active network on demand and falls back to
 * lastState while nothing is connected.
 */
package com.selritec.nat.common.network.monitor

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager

/**
 * Follows the system's default network and tells registered callbacks when it changes. [init]
 * must run once with the application context before states are read.
 */
class NetworkStateMonitor private constructor() {

    companion object {
        /**
         * JvmField lets Java code read NetworkStateMonitor.INSTANCE directly.
         */
        @JvmField
        val INSTANCE = NetworkStateMonitor()
    }

    private var context: Context? = null
    private val callbacks = mutableListOf<NetworkStateCallback>()
    private var lastState = NetworkState.NONE

    fun init(context: Context) {
        // Later calls are ignored, so the first context wins and only one system callback is
        // registered.
        if (this.context != null) return
        this.context = context.applicationContext
        // Read once here so getNetworkState has a prior state before any event arrives.
        lastState = getNetworkState()
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        cm.registerNetworkCallback(NetworkRequest.Builder().build(), object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = notifyState(getNetworkState())

            // Any lost network reports UNCONNECTED, even when another one is still active.
            override fun onLost(network: Network) = notifyState(NetworkState.UNCONNECTED)

            override fun onUnavailable() = notifyState(NetworkState.UNAVAILABLE)
        })
    }

    @Synchronized
    fun registerNetworkStateCallback(callback: NetworkStateCallback) {
        // Adding the same callback twice keeps one entry, so it is notified once.
        if (!callbacks.contains(callback)) callbacks.add(callback)
    }

    @Synchronized
    fun unregisterNetworkStateCallback(callback: NetworkStateCallback) {
        callbacks.remove(callback)
    }

    /**
     * The transport of the active network; NONE before [init] or with no active network, and the
     * last lost/unavailable state until a network comes back.
     */
    fun getNetworkState(): NetworkState {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return NetworkState.NONE
        val info = cm.activeNetworkInfo
        if (info == null || !info.isConnected) {
            // Example: after onLost sets UNCONNECTED, this keeps returning UNCONNECTED rather than
            // NONE until onAvailable records a new state.
            return if (lastState == NetworkState.UNAVAILABLE || lastState == NetworkState.UNCONNECTED) lastState
            else NetworkState.NONE
        }
        val caps = cm.getNetworkCapabilities(cm.activeNetwork)
        return when {
            // When capabilities are unavailable, the legacy network type decides instead.
            caps?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: (info.type == ConnectivityManager.TYPE_WIFI) -> NetworkState.WIFI
            caps?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: (info.type == ConnectivityManager.TYPE_MOBILE) -> NetworkState.CELLULAR
            else -> NetworkState.OTHER
        }
    }

    /**
     * The Wi-Fi signal as a level from 0 to levels - 1.
     */
    fun getWifiSignalLevel(levels: Int): Int {
        val wm = context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return 0
        // No WifiManager or no connection info gives level 0.
        return WifiManager.calculateSignalLevel(wm.connectionInfo?.rssi ?: return 0, levels)
    }

    private fun notifyState(state: NetworkState) {
        lastState = state
        // Dispatch runs on a copy taken under the lock, so callbacks may register or unregister
        // while being notified.
        val targets = synchronized(this) { callbacks.toList() }
        targets.forEach {
            when (state) {
                NetworkState.WIFI -> it.onWifiAvailable()
                NetworkState.CELLULAR -> it.onCellularAvailable()
                NetworkState.OTHER -> it.onOtherNetworkAvailable()
                NetworkState.UNAVAILABLE -> it.onNetworkUnAvailable()
                NetworkState.UNCONNECTED, NetworkState.NONE -> it.onNetworkUnConnected()
            }
        }
    }
}
