package com.drarotix.qun.utils;

import android.content.Context;
import android.os.Environment;

import com.drarotix.qun.Xnw;

import java.io.File;

/**
 * Whether the shared storage is mounted, and the app's storage and cache folders on it.
 * A flag argument of the checks says whether the caller will tell the user; the check is the same.
 */
public final class DevMountUtils {
    private DevMountUtils() {
    }

    private static boolean mounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isMounted(boolean tell) {
        return mounted();
    }

    public static boolean isMounted(Context context) {
        return mounted();
    }

    public static boolean isStorageReady(boolean tell) {
        return mounted();
    }

    public static boolean isStorageAvailable(boolean tell) {
        return mounted();
    }

    public static boolean isSdCardExist(boolean tell) {
        return mounted();
    }

    public static boolean isSdCardMounted(Context context) {
        return mounted();
    }

    /** The root of the shared storage. */
    public static String getDevMountPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** The app's data folder. */
    public static String getStoragePath() {
        return Xnw.getInstance().getDataPath();
    }

    public static String getStoragePath(Context context) {
        return getStoragePath();
    }

    public static String getStorageDir(Context context) {
        return getStoragePath();
    }

    /** A folder under the app's data folder, made if missing; null gives the data folder. */
    public static String getStorageDir(Context context, String sub) {
        if (sub == null || sub.length() == 0) {
            return getStoragePath();
        }
        File dir = new File(getStoragePath(), sub);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The app's cache folder, on the shared storage when it is there. */
    public static String getCacheDirPath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    public static String getCacheDirPath() {
        return getCacheDirPath(Xnw.getInstance());
    }

    public static String getCacheDir() {
        return getCacheDirPath();
    }

    public static String getCachePath(Context context) {
        return getCacheDirPath(context);
    }

    public static boolean checkSdcard(boolean tell) {
        return mounted();
    }

    public static boolean isSdcardReady(boolean tell) {
        return mounted();
    }

    public static boolean canUseSdcard(boolean tell) {
        return mounted();
    }

    public static String getRootDir(Context context) {
        return getStoragePath();
    }

    public static String getMountDir(Context context) {
        return getStoragePath();
    }

    public static String getStorageRootPath(Context context) {
        return getStoragePath();
    }

    public static String getPrivateCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    public static boolean isExternalStorageAvailable(boolean tell) {
        return mounted();
    }

    /** A development marker: with the file "devmount" in the data folder, storage counts as there. */
    public static boolean isDevMount(boolean tell) {
        return new File(PathUtil.getInstance().getDataDir(), "devmount").exists();
    }

    /** The app's folder of the given kind (pictures, movies...) on the shared storage, else in its files. */
    public static String getDirPath(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(context.getFilesDir(), type == null ? "" : type);
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getMountRoot() {
        return getDevMountPath();
    }

    public static String getExternalPath() {
        return getDevMountPath();
    }
}
