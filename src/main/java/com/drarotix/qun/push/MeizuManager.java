package com.drarotix.qun.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

/**
 * Meizu (Flyme) push: the device check and registering with the Meizu push SDK, whose app id and
 * key come from the manifest meta-data MEIZU_APP_ID and MEIZU_APP_KEY.
 */
public final class MeizuManager {

    private MeizuManager() {
    }

    public static boolean isMeizuBrand(Context context) {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return brand.contains("meizu") || maker.contains("meizu");
    }

    public static boolean isMeizu(Context context) {
        return isMeizuBrand(context);
    }

    private static String metaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            Object value = bundle == null ? null : bundle.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void registerPush(Context context) {
        com.meizu.cloud.pushsdk.PushManager.register(context,
                metaData(context, "MEIZU_APP_ID"), metaData(context, "MEIZU_APP_KEY"));
    }

    public static void unregisterPush(Context context) {
        com.meizu.cloud.pushsdk.PushManager.unRegister(context,
                metaData(context, "MEIZU_APP_ID"), metaData(context, "MEIZU_APP_KEY"));
    }
}
