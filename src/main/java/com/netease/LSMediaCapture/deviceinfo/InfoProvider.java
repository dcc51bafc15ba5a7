/*
 * Public static entry points that forward each call unchanged to the package-private
 * InfoCollector, so code outside this package can read app, cell, device, operator and identifier
 * details.
 */
package com.netease.LSMediaCapture.deviceinfo;

import android.content.Context;

public class InfoProvider {
    public static String getSerial(){
        return InfoCollector.getSerial();
    }
    public static AppInfo getAppInfo(Context context) {
       return InfoCollector.getAppInfo(context);
    }

    public static CellInfo2 getCellInfo(Context context) {
        return InfoCollector.getCellInfo(context);
    }

    /**
     * Returns what InfoCollector.getImei reads: the Settings.System ANDROID_ID value, or null.
     */
    public static String getImei(Context context) {
        return InfoCollector.getImei(context);
    }

    public static DeviceInfo2 getDeviceInfo(Context context) {
        return InfoCollector.getDeviceInfo(context);
    }
    public static OperatorInfo2 getOperatorInfo(Context context){
        return InfoCollector.getOperatorInfo(context);
    }
    public static String getAndroidId(Context context){
        return InfoCollector.getAndroidId(context);
    }

}
