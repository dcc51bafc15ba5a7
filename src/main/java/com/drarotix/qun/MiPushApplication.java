/*
 * Detects at startup whether the device runs a Huawei or MIUI system and, only on MIUI, manages
 * push registration and sends push-library log output to logcat and a server log endpoint.
 * onCreate first tries the device type cached in shared preferences. If that does not settle it,
 * onCreate reads system properties and build.prop, and stores the outcome in the static flags read
 * by isHuawei, isMiui and reportLog. On MIUI, the main process registers or unregisters depending
 * on the notification and push settings, and a MiPushHandler is created for later re-registration
 * requests. Registration attempts are throttled to one per five minutes through lastRegisterTime.
 */
package com.drarotix.qun;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.push.MeizuManager;
import com.drarotix.qun.push.OppoManager;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.SettingHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Properties;

abstract class MiPushApplication extends Application {
    /**
     * Static, so every caller, including the static reportLog, sees what the last onCreate
     * detected; both start false in a fresh process.
     */
    private static boolean isMiui = false;
    private static boolean isHuawei = false;

    /**
     * The long stored under checkMillsKey is 1 for Huawei, 2 for MIUI, or otherwise the
     * millisecond time of the last detection that found neither.
     */
    private final String prefsName = "device_pref";
    private final String checkMillsKey = "check_mills";
    private          MiPushHandler handler          = null;
    /**
     * Millisecond time of the last registration attempt; 0 means none, so the next registerMiPush
     * call goes ahead at once.
     */
    private          long          lastRegisterTime = 0;

    /**
     * Calls the hidden android.os.SystemProperties.get(String, String) by reflection; because that
     * method is static, the receiver passed to invoke is ignored.
     */
    private static String getSystemProperty(String propName, String defaultValue) {
        String value = defaultValue;
        try {
            Class        c            = Class.forName("android.os.SystemProperties");
            Method       get          = c.getMethod("get", String.class, String.class);
            // The fallback handed to the platform is an empty string, not defaultValue, so a
            // missing property comes back as "", and defaultValue is returned only when the
            // reflective call throws.
            Object[]     params       = {propName, ""};
            final Object invoke       = get.invoke(c, params);
            String       mobileApiStr = (String) invoke;
            value = mobileApiStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static boolean isHuawei() {
        return isHuawei;
    }

    public static boolean isMiui() {
        return isMiui;
    }

    // 存储值：1 为华为，2 为 MIUI，其他为上次检测的时间戳
    private boolean readCachedDeviceType() {
        // Returns true when the stored value settles the device type without detection, and false
        // when onCreate must detect it.
        SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        final long        value = prefs.getLong(checkMillsKey, 0);
        // A timestamp saved less than 10 seconds ago counts as a cached "neither": true is
        // returned and both flags keep their values. Example: saved at T, a restart at T+4000
        // returns here, while at T+12000 this test fails and detection runs again.
        if (value > 1000L && value + 10000L > System.currentTimeMillis()) {
            // 10 秒 10*1000
            return true;
        }

        switch ((int) value) {
            case 1:
                isHuawei = true;
                return true;
            case 2:
                isMiui = true;
                return true;
            default:
                // Overwrites a stale timestamp or the initial 0 with the current time; if
                // detection then finds neither type, this value stays and starts the 10-second
                // window.
                saveCheckTime(System.currentTimeMillis());
                return false;
        }
    }

    private boolean checkHuawei() {
        try {
            final String mobileApiStr = getSystemProperty("ro.build.hw_emui_api_level", null);
            final String emui         = getSystemProperty("ro.build.version.emui", null);
            String hwSysVer = getSystemProperty("ro.confg.hw_systemversion", null);

            if (Macro.isNotEmptyString(mobileApiStr)
                    || Macro.isNotEmptyString(emui)
                    || Macro.isNotEmptyString(hwSysVer)) {
                // Caches the Huawei result; checkMiui runs afterwards in onCreate and, if it also
                // matches, overwrites this with 2.
                saveCheckTime(1L);
                return true;
            }
        } catch (NoClassDefFoundError | NullPointerException e) {
            e.printStackTrace();
        }

        return false;
    }

    private boolean checkMiui() {
        try {
            Properties props = new Properties();
            // build.prop is read from the system root directory; a read failure is caught below
            // and treated as not MIUI.
            props.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
            if (props.getProperty("ro.miui.ui.version.code", null) != null
                    || props.getProperty("ro.miui.ui.version.name", null) != null
                    || props.getProperty("ro.miui.internal.storage", null) != null) {
                saveCheckTime(2L);
                return true;
            }
        } catch (IOException | NoClassDefFoundError | NullPointerException e) {
            e.printStackTrace();
        }

        return false;
    }

    private boolean isMainProcess() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            String mainProcessName = getPackageName();
            int    myPid           = android.os.Process.myPid();

            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Both the pid and the process name must match, so the app's other processes,
                // whose names differ from the package name, get false.
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isMeizu() {
        return MeizuManager.isMeizu(this);
    }

    public boolean isOppo() {
        return OppoManager.isOppo(this);
    }

    public boolean isPushEnabled() {
        return SettingHelper.isNotifyEnabled(this)
                && SettingHelper.isPushEnabled(this, true);
    }

    protected synchronized void registerMiPush() {
        // Skips calls within 5 minutes (300000 ms) of the previous attempt. Example: after an
        // attempt at T, calls before T+300000 return here; the stamp below is set before the
        // library call, so a throwing attempt still counts.
        if (lastRegisterTime + 5 * 60 * 1000L > System.currentTimeMillis()) {
            return;
        }

        lastRegisterTime = System.currentTimeMillis();

        try {
            MiPushClient.c(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        } catch (NoClassDefFoundError | Exception e) {
            e.printStackTrace();
        }
    }

    protected synchronized void unregisterMiPush() {
        // Clears the throttle, so a later registerMiPush runs immediately.
        lastRegisterTime = 0;

        try {
            MiPushClient.p(this);
        } catch (NoClassDefFoundError | Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (!readCachedDeviceType()) {
            isHuawei = checkHuawei();
            isMiui = checkMiui();
        }

        // Non-MIUI devices stop here, so no logger is installed and getHandler returns null.
        if (!isMiui()) {
            return;
        }

        // Registration state changes only in the main process, but the logger below is installed
        // in every process on MIUI.
        if (isMainProcess()) {
            if (isPushEnabled()) {
                registerMiPush();
            } else {
                unregisterMiPush();
            }
        }

        // Each line the push library logs is written to logcat and also passed to reportLog.
        Logger.a(this, new LoggerInterface() {
            @Override
            public void a(String content, Throwable t) {
                android.util.Log.w("[mi push]", content, t);
                reportLog(content);
            }

            @Override
            public void a(String content) {
                android.util.Log.w("[mi push]", content);
                reportLog(content);
            }
        });

        // Created without a Looper, so it binds to the thread running onCreate.
        if (handler == null) {
            handler = new MiPushHandler();
        }
    }

    private void saveCheckTime(long value) {
        SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(checkMillsKey, value);
        editor.apply();
    }

    public MiPushHandler getHandler() {
        return handler;
    }

    public static class MiPushHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Message code -11 asks for registration again, but only while Xnw.getInstance()
            // reports push enabled.
            if (msg.what == -11) {
                if (Xnw.getInstance().isPushEnabled()) {
                    Xnw.getInstance().registerMiPush();
                }
            }
        }
    }

    /**
     * Does nothing for a null message or before Xnw.getInstance() exists; otherwise it sends the
     * tagged text to /api/oemPush and writes it to logcat.
     */
    public static void reportLog(@Nullable String log) {
        if (log == null || Xnw.getInstance() == null) {
            return;
        }

        // The tag comes from the static flag, so before detection or on a non-MIUI device the tag
        // is ".".
        String tag = com.drarotix.qun.MiPushApplication.isMiui()
                ? "[mi push]"
                : ".";
        RequestServerUtil.sendLog("/api/oemPush",
                tag + " " + log);
        android.util.Log.w(tag, log);
    }
}
