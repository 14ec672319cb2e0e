package com.selritec.nat.common.network.monitor

/**
 * NONE: no network at all; UNAVAILABLE: a requested network could not be had; UNCONNECTED: the
 * network was lost.
 */
enum class NetworkState {
    WIFI, CELLULAR, OTHER, NONE, UNAVAILABLE, UNCONNECTED
}
