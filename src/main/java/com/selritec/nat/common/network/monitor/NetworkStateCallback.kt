/*
 * NetworkStateMonitor calls one method per state change; NONE and UNCONNECTED both reach
 * onNetworkUnConnected.
 */
package com.selritec.nat.common.network.monitor

interface NetworkStateCallback {
    fun onWifiAvailable()

    fun onCellularAvailable()

    fun onOtherNetworkAvailable()

    fun onNetworkUnAvailable()

    fun onNetworkUnConnected()
}
