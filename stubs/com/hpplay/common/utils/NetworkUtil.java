// Stand-in for the Hpplay/Lebo cast SDK (com.hpplay, not served by any registry): the name of the Wi-Fi network that the device is on, which a cast receiver must share.
package com.hpplay.common.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public final class NetworkUtil {
    private NetworkUtil() {
    }

    /** The Wi-Fi network's name without quotes, or "" when not on Wi-Fi. */
    public static String getNetWorkName(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null || !wifi.isWifiEnabled()) {
            return "";
        }
        WifiInfo info = wifi.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        return ssid.replace("\"", "");
    }
}
