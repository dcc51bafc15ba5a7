/*
 * Watches the system ACCELEROMETER_ROTATION setting through a ContentResolver and forwards each
 * change to one listener with no arguments, so the listener must read the new value itself.
 * registerObserver and unregisterObserver pair up around the owner's lifetime, and onChange runs
 * on the Handler given to the constructor.
 */
package com.drarotix.qun.hardware;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

/**
 * 监听 系统旋转开关的状态
 *
 * @noinspection unused
 */
final class ScreenRotationSettingObserver extends ContentObserver {
    public interface ScreenRotationSettingListener {
        void onRotationSettingChanged();
    }

    private static void logError(String s) {
        ScreenSensorWorker.logDebug(".ScreenSensor " + s);
    }

    private ScreenRotationSettingListener listener;
    private final ContentResolver resolver;

    public ScreenRotationSettingObserver(Handler handler, ContentResolver resolver) {
        super(handler);
        this.resolver = resolver;
    }

    public void setListener(ScreenRotationSettingListener listener) {
        this.listener = listener;
    }

    public void registerObserver() {
        ContentResolver resolver = this.resolver;
        if (resolver == null) {
            logError("mResolver is null");
            return;
        }
        // false: only this exact setting URI triggers onChange, not URIs beneath it.
        resolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false,
                this);
    }

    public void unregisterObserver() {
        ContentResolver resolver = this.resolver;
        if (resolver == null) {
            logError("mResolver is null");
            return;
        }
        resolver.unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Copied to a local so that a setListener(null) between the null check and the call cannot
        // cause a null dereference.
        ScreenRotationSettingListener listener = this.listener;
        if (listener != null) {
            listener.onRotationSettingChanged();
        }
    }
}
