/*
 * Keeps an Activity's requested orientation in step with the system auto-rotate switch and the
 * device sensor. onActivityCreated builds a settings observer, an orientation detector and a
 * main-looper Handler, then calls updateOrientationListening. With auto-rotate on, the detector is
 * re-enabled after 500 ms; once a sensor reading matches the current configuration orientation, a
 * delayed FLAG_ROTATION_DECIDED message restores the requested orientation and disables the
 * detector. With auto-rotate off, the orientation is restored at once and the detector is
 * disabled. onActivityCreated must run before the callback and lifecycle methods, because it
 * creates the handler and detector, and onActivityDestroyed nulls the handler.
 */
package com.drarotix.qun.hardware;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;

import com.netease.yunxin.lite.util.emulator.HarmonyUtils;
import com.drarotix.productlibrary.utils.SdLogUtils;
import com.drarotix.qun.engine.behavior.AppLife;

/**
 * 根据系统自动旋转开关和重力方向，恢复 Activity 的请求方向
 */
@SuppressWarnings("unused")
public final class ScreenSensorWorker implements ScreenRotationSettingObserver.ScreenRotationSettingListener,
        ScreenOrientationDetector.OrientationChangeListener {
    private final Activity activity;
    private ScreenRotationSettingObserver settingObserver;
    private ScreenOrientationDetector orientationDetector;
    private Handler handler;

    /**
     * The what code of the message that ends one sensor-driven rotation;
     * onOrientationConfigChanged removes pending messages by this value.
     */
    private static final int FLAG_ROTATION_DECIDED = 10086;

    public ScreenSensorWorker(Activity activity) {
        this.activity = activity;
    }

    /**
     * 方向变化的延迟
     */
    private static final int DELAY_OF_ORIENTATION_CHANGE_MILLS = 500;

    private boolean canAutoRotate() {
        return isAutoRotateEnabled(activity);
    }

    /** 系统是否开启了自动旋转*/
    private static boolean isAutoRotateEnabled(Activity activity) {
        try {
            int systemValue = Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
            // Only the value 1 counts as on; a missing setting is logged and treated as off.
            return systemValue == 1;
        } catch (Settings.SettingNotFoundException e) {
            logDebug("canActivityAutoRotate error " + e.getLocalizedMessage());
        }
        return false;
    }

    public static String describeConfigOrientation(int ori) {
        switch (ori) {
            case Configuration.ORIENTATION_UNDEFINED:
                return "undefined";
            case Configuration.ORIENTATION_LANDSCAPE:
                return "landscape";
            case Configuration.ORIENTATION_PORTRAIT:
                return "portrait";
            default:
                // Unknown values fall back to a prefix plus the raw number, so the value still
                // shows in logs.
                return "cRri_" + ori;
        }
    }

    public static String describeRequestedOrientation(int ori) {
        switch (ori) {
            case ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED:
                return "UNSPECIFIED";
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                return "LANDSCAPE";
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                return "PORTRAIT";
            case ActivityInfo.SCREEN_ORIENTATION_USER:
                return "USER";
            case ActivityInfo.SCREEN_ORIENTATION_BEHIND:
                return "BEHIND";
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR:
                return "SENSOR";
            case ActivityInfo.SCREEN_ORIENTATION_NOSENSOR:
                return "NO_SENSOR";
            case ActivityInfo.SCREEN_ORIENTATION_LOCKED:
                return "LOCKED";
            default:
                return "ori_" + ori;
        }
    }

    private void restartOrientationDetector() {
        // Reset first so the detector reports the current class even if it equals the class seen
        // before the detector was disabled.
        orientationDetector.resetLastOrientation();
        orientationDetector.enable();
    }

    /** 日志开关打开时才输出*/
    static void logDebug(String msg) {
        // Both outputs are skipped while AppLife reports logging off, which also silences the
        // observer's logError messages.
        if (!AppLife.getLogEnabled()) {
            return;
        }
        Log.d("SSWorker", msg);
        SdLogUtils.d("SSWorker", "\r\n" + msg);
    }

    public static void restoreOrientation(Activity activity) {
        restoreRequestedOrientation(activity, false);
    }

    private static void restoreRequestedOrientation(Activity activity, boolean homeScreenRotate) {
        // The homeScreenRotate path acts only when HarmonyUtils.isHarmonyOs() is true; otherwise
        // it returns without touching the Activity.
        if (homeScreenRotate && !HarmonyUtils.isHarmonyOs()) {
            return;
        }
        // The target is LOCKED only when isHarmonyOs() is true and auto-rotate is off; every other
        // case gets UNSPECIFIED. Example: isHarmonyOs() true with the setting at 0 gives LOCKED,
        // and isHarmonyOs() false always gives UNSPECIFIED.
        boolean canOverride = HarmonyUtils.isHarmonyOs() && !isAutoRotateEnabled(activity);
        int target = canOverride ? ActivityInfo.SCREEN_ORIENTATION_LOCKED :
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        logDebug("restoreSet " + describeRequestedOrientation(target));
        int rawOrientation = activity.getRequestedOrientation();
        // 只在当前请求方向与目标不同时才设置
        if (rawOrientation != target) {
            logDebug("restoreSet " + describeRequestedOrientation(target) + " from " + describeRequestedOrientation(rawOrientation));
            activity.setRequestedOrientation(target);
        } else {
            logDebug("restoreSet no need " + describeRequestedOrientation(target));
        }
    }

    private void updateOrientationListening() {
        if (canAutoRotate()) {
            logWithActivityName("开启屏幕旋转检测 startScreenOrientationListen");
            // This call is reached only with auto-rotate on, so when it does act the target is
            // UNSPECIFIED.
            restoreRequestedOrientation(activity, true);
            // Timeline: the switch is turned on at t=0 and the detector restarts at 500 ms. A
            // matching reading then schedules the restore a further 500 ms later.
            handler.postDelayed(this::restartOrientationDetector, DELAY_OF_ORIENTATION_CHANGE_MILLS);
        } else {
            logWithActivityName("关闭了自动旋转 startScreenOrientationListen");
            restoreOrientation(activity);
            // The detector stays off until the setting or the configuration changes again, while
            // the settings observer stays registered.
            orientationDetector.disable();
        }
    }

    /** 系统自动旋转开关状态变化*/
    @Override
    public void onRotationSettingChanged() {
        logWithActivityName("系统自动旋转开关发生变化 " + canAutoRotate());
        updateOrientationListening();
    }

    /**
     * 传感器检测到的横竖方向变化
     *
     * @param orientation {@link Configuration#ORIENTATION_PORTRAIT} 或 {@link Configuration#ORIENTATION_LANDSCAPE}
     */
    @Override
    public void onOrientationChange(int orientation) {
        // The configuration orientation is what the UI currently shows, and the parameter is what
        // the sensor reports; both use Configuration constants.
        int resOrientation = activity.getResources().getConfiguration().orientation;
        int rawOrientation = activity.getRequestedOrientation();
        if (!canAutoRotate()) {
            logWithActivityName("onOrientationChange !can orientation=" + describeConfigOrientation(orientation));
            return;
        }
        logWithActivityName("onOrientationChanged，orientation=" + describeConfigOrientation(orientation)
                + " res.ori=" + describeConfigOrientation(resOrientation) + " act.ori=" + describeRequestedOrientation(rawOrientation));
        // When the two differ, nothing is scheduled and the detector keeps running until the next
        // class change.
        if (resOrientation == orientation) {
            // 界面方向已与传感器方向一致，延迟恢复请求方向
            handler.sendEmptyMessageDelayed(FLAG_ROTATION_DECIDED, DELAY_OF_ORIENTATION_CHANGE_MILLS);
        }
    }

    public void logWithActivityName(String s) {
        logDebug(s + " " + this.activity.getClass().getSimpleName());
    }

    /** Activity 创建时调用*/
    public void onActivityCreated() {
        logWithActivityName("onActivityCreate ");
        // The observer gets its own main-looper Handler, so its callbacks run on the main thread.
        // handler is assigned just below, before registerObserver and updateOrientationListening use it.
        this.settingObserver = new ScreenRotationSettingObserver(new Handler(this.activity.getMainLooper()), activity.getContentResolver());
        this.orientationDetector = new ScreenOrientationDetector(activity, SensorManager.SENSOR_DELAY_NORMAL);
        this.settingObserver.setListener(this);
        this.orientationDetector.setListener(this);
        // Bound to the main looper, the same thread the settings observer's Handler uses.
        this.handler = new Handler(this.activity.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Restoring and then disabling ends one sensor cycle; the detector only starts
                // again through updateOrientationListening.
                if (msg.what == FLAG_ROTATION_DECIDED) {
                    restoreOrientation(activity);
                    orientationDetector.disable();
                    // 延迟后记录最终的方向
                    handler.postDelayed(() -> logPostOrientation(), DELAY_OF_ORIENTATION_CHANGE_MILLS);
                }
            }

            private void logPostOrientation() {
                logWithActivityName(" post"
                        + " res.ori=" + describeConfigOrientation(activity.getResources().getConfiguration().orientation)
                        + " act.ori=" + describeRequestedOrientation(activity.getRequestedOrientation()));
            }
        };
        this.settingObserver.registerObserver();
        updateOrientationListening();
    }

    /** Activity 销毁时调用*/
    public void onActivityDestroyed() {
        logWithActivityName("onActivityDestroy");
        // Listeners are cleared before disabling and unregistering, so a late callback finds no
        // target. Once handler is nulled, the methods that use it must not be called.
        this.settingObserver.setListener(null);
        this.orientationDetector.setListener(null);
        this.orientationDetector.disable();
        this.settingObserver.unregisterObserver();
        // A null token removes every pending detector restart, restore message and post-restore
        // log.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /** Activity 方向配置变化时调用*/
    public void onOrientationConfigChanged() {
        logWithActivityName("onChangeOrientation");
        // Dropping the pending message cancels a restore decided for the previous configuration;
        // listening then restarts if auto-rotate is still on.
        handler.removeMessages(FLAG_ROTATION_DECIDED); // 移除待处理的方向恢复消息
        if (canAutoRotate()) {
            updateOrientationListening();
        } else {
            logWithActivityName("onChangeOrientation when NOT auto rotate");
        }
    }

    /** 停止方向检测*/
    public void pauseListening() {
        logWithActivityName("sleep");
        // Only the detector stops. The settings observer stays registered, so a later change to
        // the setting runs updateOrientationListening again.
        orientationDetector.disable();
    }
}
