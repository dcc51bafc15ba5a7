/*
 * Static factories, each of which builds one SDK component by calling its public constructor that
 * takes a Context through reflection. Each method times the construction in wall-clock
 * milliseconds and logs the result. Any Exception is logged as a warning and the method returns
 * null, so callers must check for null. The class-name constants are used only in log text.
 */
package com.hpplay.sdk.source.loader;

import android.content.Context;

import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.api.ILelinkMirrorManager;
import com.hpplay.sdk.source.api.ILelinkPlayer;
import com.hpplay.sdk.source.browse.api.ILelinkServiceManager;
import com.hpplay.sdk.source.browse.device.DeviceManager;
import com.hpplay.sdk.source.browse.impl.LelinkServiceManagerImpl;
import com.hpplay.sdk.source.devicemgr.impl.LelinkDeviceManagerImpl;
import com.hpplay.sdk.source.mirror.LelinkMirrorPlayer;
import com.hpplay.sdk.source.mirror.MirrorManagerImpl;
import com.hpplay.sdk.source.player.LelinkPlayerImpl;

public class ModuleLoader {
    private static final String TAG = "ModuleLoader";

    private static final String SERVICE_MANAGER_CLASS = "com.hpplay.sdk.source.browse.impl.LelinkServiceManagerImpl";
    private static final String PLAYER_CLASS = "com.hpplay.sdk.source.player.LelinkPlayerImpl";
    private static final String DEVICE_MANAGER_CLASS = "com.hpplay.sdk.source.devicemgr.impl.LelinkDeviceManagerImpl";
    private static final String MIRROR_MANAGER_CLASS = "com.hpplay.sdk.source.mirror.MirrorManagerImpl";
    private static final String MIRROR_PLAYER_CLASS = "com.hpplay.sdk.source.mirror.LelinkMirrorPlayer";

    /**
     * Returns null if the constructor is missing, throws (wrapped in InvocationTargetException),
     * or the cast fails, since all are Exceptions. Errors such as NoClassDefFoundError are not
     * caught and propagate.
     */
    public static ILelinkServiceManager loadServiceManager(Context context) {
        ILelinkServiceManager lelinkServiceManager = null;
        try {
            long time = System.currentTimeMillis();
            lelinkServiceManager = (ILelinkServiceManager) LelinkServiceManagerImpl.class
                    .getConstructor(Context.class).newInstance(context);
            // Elapsed time is the difference of two currentTimeMillis readings, so it has
            // millisecond resolution and can be skewed by clock changes.
            LeLog.i(TAG, "loadLelinkServiceManager time:" + (System.currentTimeMillis() - time));
            LeLog.i(TAG, SERVICE_MANAGER_CLASS + " initializ success");
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        return lelinkServiceManager;
    }

    /**
     * Same pattern as loadServiceManager: null on any Exception, with the construction time
     * logged.
     */
    public static ILelinkPlayer loadPlayer(Context context) {
        ILelinkPlayer lelinkPlayer = null;
        try {
            long time = System.currentTimeMillis();
            lelinkPlayer = (ILelinkPlayer) LelinkPlayerImpl.class
                    .getConstructor(Context.class).newInstance(context);
            LeLog.i(TAG, "loadLelinkPlayer time:" + (System.currentTimeMillis() - time));
            LeLog.i(TAG, PLAYER_CLASS + " initializ success");
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        return lelinkPlayer;
    }

    /**
     * Builds the mirror player through the same ILelinkPlayer interface as loadPlayer, so callers
     * can treat it like a normal player; null on failure.
     */
    public static ILelinkPlayer loadMirrorPlayer(Context context) {
        ILelinkPlayer lelinkPlayer = null;
        try {
            long time = System.currentTimeMillis();
            lelinkPlayer = (ILelinkPlayer) LelinkMirrorPlayer.class
                    .getConstructor(Context.class).newInstance(context);
            LeLog.i(TAG, "loadMirrorLelinkPlayer time:" + (System.currentTimeMillis() - time));
            LeLog.i(TAG, PLAYER_CLASS + " initializ success");
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        return lelinkPlayer;
    }

    /**
     * Returns the device manager through its DeviceManager type; a cast failure is caught and
     * yields null.
     */
    public static DeviceManager loadDeviceManager(Context context) {
        DeviceManager lelinkPlayer = null;
        try {
            long time = System.currentTimeMillis();
            lelinkPlayer = (DeviceManager) LelinkDeviceManagerImpl.class
                    .getConstructor(Context.class).newInstance(context);
            LeLog.i(TAG, "loadLelinkDeivceManager time:" + (System.currentTimeMillis() - time));
            LeLog.i(TAG, DEVICE_MANAGER_CLASS + " initializ success");
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        return lelinkPlayer;
    }

    /**
     * Same reflective construction for the mirror manager; null on failure, with the time logged.
     */
    public static ILelinkMirrorManager loadMirrorManager(Context context) {
        ILelinkMirrorManager lelinkPlayer = null;
        try {
            long time = System.currentTimeMillis();
            lelinkPlayer = (ILelinkMirrorManager) MirrorManagerImpl.class
                    .getConstructor(Context.class).newInstance(context);
            LeLog.i(TAG, "loadLelinkMirrorManager time:" + (System.currentTimeMillis() - time));
            LeLog.i(TAG, MIRROR_MANAGER_CLASS + " initializ success");
        } catch (Exception e) {
            LeLog.w(TAG, e);
        }
        return lelinkPlayer;
    }

}
