package com.selritec.nat.common.network

/**
 * The backend's address. The system property "nat.backend.url" points the app at another server,
 * such as the stand-in backend; without it, the host the code gives.
 */
val backendBaseUrl: String
    get() = System.getProperty("nat.backend.url") ?: "https://device-api.portable.example"
