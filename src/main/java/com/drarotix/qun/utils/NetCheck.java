package com.drarotix.qun.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drarotix.qun.Xnw;

/**
 * The state of the network: whether there is one, whether it is Wi-Fi, and how fast the last
 * requests were (a rate is the request time in milliseconds divided by 64; lower is faster).
 */
public final class NetCheck {
    /** Network types of {@link #getNetworkType()}. */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    /** A rate up to this (about 3 seconds a request) counts as a good network. */
    private static final int GOOD_RATE = 48;

    private static final NetCheck INSTANCE = new NetCheck();

    private volatile int speedRate;

    private NetCheck() {
    }

    public static NetCheck getInstance() {
        return INSTANCE;
    }

    public void setSpeedRate(int rate) {
        speedRate = rate;
    }

    /** Smooths the rate with the last one. */
    public void updateSpeed(int rate) {
        speedRate = speedRate <= 0 ? rate : (speedRate + rate) / 2;
    }

    /** 1 for a fast network (Wi-Fi or fast requests), 2 for a slow one, 0 without one. */
    public int getSpeed() {
        if (!isConnected()) {
            return 0;
        }
        return isNetworkGood() ? 1 : 2;
    }

    /** A measured latency in milliseconds, kept as a rate like the others. */
    public void setLatency(int millis) {
        speedRate = millis / 64;
    }

    public int getSpeedRate() {
        return speedRate;
    }

    public int getNetworkType() {
        NetworkInfo info = activeNetwork(Xnw.getContext());
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork(Xnw.getContext());
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isConnected();
    }

    public static boolean isNetAvailable() {
        return isConnected();
    }

    public static boolean isAvailable() {
        return isConnected();
    }

    public static boolean isNetConnected() {
        return isConnected();
    }

    public static boolean isWifi() {
        return INSTANCE.getNetworkType() == TYPE_WIFI;
    }

    public static boolean isWifiConnected() {
        return isWifi();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Connected through the mobile network (2G/3G/4G). */
    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** Wi-Fi, or requests that were fast enough. */
    public static boolean isNetworkGood() {
        if (!isConnected()) {
            return false;
        }
        return isWifi() || INSTANCE.speedRate <= GOOD_RATE;
    }

    /** Forgets the measured speed when the screen comes back, so it is measured anew. */
    public static void checkAndReset(Context context) {
        if (!isConnected()) {
            INSTANCE.speedRate = 0;
        }
    }
}
