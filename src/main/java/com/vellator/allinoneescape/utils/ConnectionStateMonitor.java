package com.vellator.allinoneescape.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;

/**
 * Tells whether the device is connected: the state when it gets its first observer, then each
 * change of the default network while it is observed. A state that has not changed is not sent
 * again, so a screen coming back to the front does not load twice.
 */
public class ConnectionStateMonitor extends LiveData<Boolean> {
    private final ConnectivityManager connectivityManager;

    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            setConnected(true);
        }

        @Override
        public void onLost(Network network) {
            setConnected(false);
        }
    };

    public ConnectionStateMonitor(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    protected void onActive() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        setConnected(networkInfo != null && networkInfo.isConnected());
        // The callbacks run on the main thread, where setValue is allowed.
        connectivityManager.registerDefaultNetworkCallback(networkCallback, new Handler(Looper.getMainLooper()));
    }

    @Override
    protected void onInactive() {
        connectivityManager.unregisterNetworkCallback(networkCallback);
    }

    private void setConnected(boolean connected) {
        if (!Boolean.valueOf(connected).equals(getValue())) {
            setValue(connected);
        }
    }
}
