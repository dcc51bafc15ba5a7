/*
 * Reports whether wired headphones or a wired headset are plugged in, scanning the output device
 * list on Android M and later and using the older isWiredHeadsetOn flag below that.
 */
package com.drarotix.qun.utils;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

public final class HeadPhoneUtils {


    public static boolean isHeadsetConnected(AudioManager audioManager) {
        // A null manager counts as not connected.
        if (audioManager == null) return false;
        boolean isConnected = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (AudioDeviceInfo deviceInfo : audioManager.getDevices(AudioManager.GET_DEVICES_ALL)) {
                // Other device types such as Bluetooth are ignored; the first wired match stops
                // the scan.
                if (deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES) {
                    isConnected = true;
                    break;
                }
            }
        } else {
            isConnected = audioManager.isWiredHeadsetOn();
        }

        return isConnected;
    }

}
