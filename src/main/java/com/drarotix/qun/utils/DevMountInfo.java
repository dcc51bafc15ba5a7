package com.drarotix.qun.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The storage the device has mounted: the shared storage and any removable card.
 */
public final class DevMountInfo {
    private static final DevMountInfo INSTANCE = new DevMountInfo();

    /** One mounted storage. */
    public static final class DevInfo {
        private final String path;

        public DevInfo(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    private DevMountInfo() {
    }

    public static DevMountInfo getInstance() {
        return INSTANCE;
    }

    /** The shared (external) storage. */
    public DevInfo getExternalInfo() {
        return new DevInfo(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    /** The roots of all mounted storage, the shared storage first. */
    public static List<String> getMountPaths() {
        List<String> paths = new ArrayList<>();
        if (isMounted()) {
            paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        File storage = new File("/storage");
        File[] volumes = storage.listFiles();
        if (volumes != null) {
            for (File volume : volumes) {
                String path = volume.getAbsolutePath();
                if (volume.canRead() && !paths.contains(path) && !"emulated".equals(volume.getName())
                        && !"self".equals(volume.getName())) {
                    paths.add(path);
                }
            }
        }
        return paths;
    }

    public static List<String> getMountPathList() {
        return getMountPaths();
    }

    public static List<String> getSdCard() {
        return getMountPaths();
    }

    private static boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean checkSDCard(Context context) {
        return isMounted();
    }

    public static boolean checkStorage(Context context) {
        return isMounted();
    }

    public static boolean isStorageAvailable(Context context) {
        return isMounted();
    }

    public static boolean isStorageReady(Context context) {
        return isMounted();
    }

    public static boolean isSdCardReady(Context context) {
        return isMounted();
    }

    public static boolean isSdCardMounted(Context context) {
        return isMounted();
    }
}
