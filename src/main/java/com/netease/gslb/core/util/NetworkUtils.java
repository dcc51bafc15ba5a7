/*
 * Reports which kind of network is active and passes connectivity changes on to listeners.
 * Listeners live in one static set guarded by its own monitor. The first addListener call also
 * registers a single ConnectivityManager callback for wifi, cellular and ethernet networks,
 * requiring validation on M and later. Each capability change then notifies a snapshot of the set.
 * Both paths get the system service through AppContext, which must already hold a context.
 */
package com.netease.gslb.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import java.util.HashSet;
import java.util.Set;

public class NetworkUtils {
    public static final Logger2 LOG = Logger2.create("NetworkUtils");

    public static Logger2 getLogger() {
        return LOG;
    }

    public static final Set<NetworkChangeListener> callbacks = new HashSet<>();

    public static Set getCallbacks() {
        return callbacks;
    }

    /**
     * Never cleared in this class, so addListener registers the system callback at most once.
     */
    public static volatile boolean registered = false;

    // 0: no network, 1: wifi (or ethernet before M), 2: mobile, 3: any other validated network
    public static int getNetworkType() {
        final ConnectivityManager manager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // On M and later, wifi is tested before cellular, so a network with both transports
        // reports 1; ethernet alone gives 3 only when validated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final Network network = manager.getActiveNetwork();
            if (network == null) {
                return 0;
            }
            final NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(network);
            if (networkCapabilities == null) {
                return 0;
            }
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return 1;
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return 2;
            } else if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                return 3;
            }
            return 0;
        } else {
            // Before M the legacy type decides: WiMAX counts as mobile and ethernet as wifi.
            final NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null) {
                return 0;
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                case ConnectivityManager.TYPE_WIMAX:
                    return 2;
                case ConnectivityManager.TYPE_ETHERNET:
                case ConnectivityManager.TYPE_WIFI:
                    return 1;
                default:
                    return 0;
            }
        }
    }

    public interface NetworkChangeListener {
        void onNetworkChanged();
    }

    /**
     * A null listener is not stored but still triggers the one-time registration.
     */
    public static void addListener(NetworkChangeListener listener) {
        if (listener != null) {
            synchronized (callbacks) {
                callbacks.add(listener);
            }
        }
        // The check and the set share one lock so two threads cannot both register; the
        // registration itself runs outside the lock.
        synchronized (NetworkUtils.class) {
            if (registered) {
                return;
            }
            registered = true;
        }
        final int apiVersion = Build.VERSION.SDK_INT;
        final ConnectivityManager manager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET);
        // Below M the request carries no validated capability.
        if (apiVersion >= Build.VERSION_CODES.M) {
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        manager.registerNetworkCallback(builder.build(), new ConnectivityManager.NetworkCallback() {
            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities);
                getLogger().info("onCapabilitiesChanged networkCapabilities:" + networkCapabilities);
                // Copies the listeners under the set's lock so they run without holding it and may
                // change the set.
                final Set<NetworkChangeListener> snapshot;
                synchronized (callbacks) {
                    snapshot = new HashSet<>(callbacks);
                }
                for (NetworkChangeListener listener : snapshot) {
                    if (listener != null) {
                        listener.onNetworkChanged();
                    }
                }
            }
        });
    }
}
