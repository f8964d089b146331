/*
 * Reports whether the active network offers Wi-Fi, cellular or Ethernet transport. The top-level
 * function does the check, and the Context extension below only forwards to it.
 */
package com.quarilor.astrotop.utilities

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

fun isInternetConnected(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // With no active network, or no capabilities for it, the answer is false and no transport is
    // checked.
    val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
    return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
}

// Same check for the `context.isInternetConnected()` call form; the JVM name keeps the two apart.
@JvmName("isInternetConnectedExtension")
fun Context.isInternetConnected(): Boolean = isInternetConnected(this)
