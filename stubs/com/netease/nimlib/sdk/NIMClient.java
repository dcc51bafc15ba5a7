// Stand-in for NetEase NIM (com.netease.nimlib.sdk; the only served version, 3.2.0, has an older API than the app's code): the IM client's entry points; it keeps
// the configuration and hands out its services.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

public final class NIMClient {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();
    private static SDKOptions options;
    private static boolean notificationEnabled;
    private static StatusBarNotificationConfig notificationConfig;

    private NIMClient() {
    }

    /** Sets the client up; a saved login is taken as logged in. */
    public static void config(Context context, LoginInfo savedLogin, SDKOptions sdkOptions) {
        options = sdkOptions;
        if (savedLogin != null) {
            getService(AuthService.class).login(savedLogin);
        }
    }

    public static void initSDK() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> service) {
        Object instance = SERVICES.get(service);
        if (instance == null) {
            try {
                instance = service.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no such service: " + service.getName(), e);
            }
            SERVICES.put(service, instance);
        }
        return (T) instance;
    }

    public static void toggleNotification(boolean enabled) {
        notificationEnabled = enabled;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }
}
