package com.drarotix.qun.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.domain.DevInfoBean;
import com.drarotix.qun.engine.online.DeviceUuidUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the app tells its servers about the device: its id, model, system and the app's version.
 */
public final class DevInfoUtil {
    private DevInfoUtil() {
    }

    public static DevInfoBean getDevInfoBean(Context context) throws PackageManager.NameNotFoundException {
        DevInfoBean bean = new DevInfoBean();
        bean.deviceId = DeviceUuidUtils.INSTANCE.getDeviceUuid(context);
        bean.deviceModel = Build.MODEL;
        bean.deviceName = Build.MANUFACTURER + " " + Build.MODEL;
        bean.osName = "Android";
        bean.osVersion = Build.VERSION.RELEASE;
        bean.versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        bean.appVersion = bean.versionName;
        return bean;
    }

    public static DevInfoBean getDevInfo(Context context) throws PackageManager.NameNotFoundException {
        return getDevInfoBean(context);
    }

    /** The device as JSON for the statistics report. */
    public static String getDevInfoJson() {
        JSONObject json = new JSONObject();
        try {
            DevInfoBean bean = getDevInfoBean(Xnw.getInstance());
            json.put("device_id", bean.deviceId);
            json.put("device_model", bean.deviceModel);
            json.put("os_name", bean.osName);
            json.put("os_version", bean.osVersion);
            json.put("app_version", bean.appVersion);
        } catch (PackageManager.NameNotFoundException | JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /** Tells the agent connection which device the account uses. */
    public static void sendDevInfo(Context context) {
        try {
            DevInfoBean bean = getDevInfoBean(context);
            com.drarotix.qun.lava.clientInfo(bean.deviceId, bean.deviceModel, bean.osName, bean.osVersion,
                    bean.appVersion, "", "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static boolean isHuawei(Context context) {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHuaweiDevice(Context context) {
        return isHuawei(context);
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
