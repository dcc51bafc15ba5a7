package com.drarotix.qun.activity.portal.wallpaper;

import com.drarotix.qun.activity.portal.model.PortalStore;

import java.io.File;

/**
 * Where the portal wallpapers lie (one folder per user under the wallpaper root) and what is
 * chosen; the choice itself is kept by PortalStore.
 */
public final class WallPaperStore {
    public static final String rootDir = PortalStore.WALLPAPER_ROOT;
    public static final String wallpaperDir = PortalStore.WALLPAPER_ROOT;

    private WallPaperStore() {
    }

    public static void makeDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /** Makes the folder that will hold the file at path, and returns path. */
    public static String ensureDir(String path) {
        File parent = new File(path).getParentFile();
        if (parent != null) {
            makeDir(parent);
        }
        return path;
    }

    public static String getTarget(String path) {
        return ensureDir(path);
    }

    public static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    /** Remembers the school wallpaper that was downloaded: school name, picture url, group id. */
    public static void saveInfo(String name, String url, long qunId) {
        PortalStore.saveSchoolWallpaper(name, url, qunId);
    }

    public static boolean hasSchoolQuns() {
        return PortalStore.hasSchoolWallpaper();
    }

    public static boolean hasUserWallpaper() {
        return PortalStore.hasUserWallpaper();
    }

    public static void setUserWallpaper(String path) {
        PortalStore.saveUserWallpaper(path);
    }

    public static void setNullWallpaper(boolean nullWallpaper) {
        PortalStore.saveNullWallpaper(nullWallpaper);
    }
}
