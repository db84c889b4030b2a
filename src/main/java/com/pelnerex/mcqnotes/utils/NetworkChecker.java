/*
 * Wraps the ConnectivityManager, which the constructor looks up; getInstance builds a new checker
 * per call. isConnected asks for the active network anew each time.
 */
package com.pelnerex.mcqnotes.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells from the system's connectivity state whether a network is connected.
 */
public class NetworkChecker {
    private final ConnectivityManager connectivityManager;

    private NetworkChecker(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static NetworkChecker getInstance(Context context) {
        return new NetworkChecker(context);
    }

    public boolean isConnected() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network yields null, which counts as not connected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
