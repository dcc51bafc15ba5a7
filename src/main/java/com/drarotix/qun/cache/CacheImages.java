package com.drarotix.qun.cache;

import com.drarotix.qun.utils.DevMountUtils;
import com.drarotix.qun.utils.GlideUtils;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.OpenFileUtils;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.ValueUtil;

import java.io.File;
import java.io.IOException;

public final class CacheImages {
    /**
     * Lazy singleton without synchronization; getInstance should be called from one thread.
     */
    private static CacheImages instance;
    private String cacheDir;

    private String getCacheDirOrEmpty() {
        return cacheDir != null ? cacheDir : "";
    }

    public String getImagePath(String id, boolean isAccessLocal) {
        if (id == null || id.length() < 4) {
            return null;
        }
        // Returns null while the cache directory is not set up or cannot be written to.
        if (isUnavailable() || !new File(getCacheDirOrEmpty()).canWrite()) {
            return null;
        }
        // Buckets files by characters 1 and 2 of the ID, the same way as CacheAudio.
        final String md5 = id.substring(1, 3);
        String path = getCacheDirOrEmpty() + "/" + md5;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        String file1 = path + "/" + id + ".png";
        file1 = OpenFileUtils.getRealPath(file1);
        // With isAccessLocal, only a file that already exists is returned.
        if (isAccessLocal && file1 != null && !new File(file1).exists()) {
            return null;
        }
        return file1;
    }

    private String buildCachePath(String url, boolean verify) {
        if (isUnavailable() || !new File(getCacheDirOrEmpty()).canWrite()) {
            return null;
        }
        if (url == null || url.length() < 4) {
            return null;
        }
        // The hash can be negative, so a bucket can be something like "-12". For example, hash
        // 123456 gives "123/123456.png". Different URLs can share a hash and so share a file.
        String hash = Integer.toString(url.hashCode());
        final String md5 = hash.length() > 3 ? hash.substring(0, 3) : hash;

        String path = getCacheDirOrEmpty() + "/" + md5;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        String filePath = path + "/" + hash + ".png";
        // With verify, returns a path only if the file exists; otherwise returns the planned path.
        return !verify || new File(filePath).exists() ? filePath : null;
    }

    private boolean isUnavailable() {
        return cacheDir == null || getCacheDirOrEmpty().length() == 0;
    }

    /**
     * Runs only while the directory is unset. An IOException leaves cacheDir null, and the next
     * getInstance tries again.
     */
    private void initCacheDir() {
        if (!isUnavailable()) {
            return;
        }
        try {
            String rootDir = DevMountUtils.getStoragePath();
            new File(rootDir).mkdir();
            // The .nomedia file keeps the media scanner from indexing the cached images.
            File nomedia = new File(rootDir + "/.nomedia");
            if (!nomedia.exists()) {
                nomedia.createNewFile();
            }

            cacheDir = rootDir + "/cache_images";
            new File(getCacheDirOrEmpty()).mkdir();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static boolean isLocalPath(String url) {
        return url != null && (url.startsWith("/") || url.startsWith("file://"));
    }

    public static boolean isHttpUrl(String url) {
        // Localhost URLs are not cached.
        return PathUtil.isHttpUrl(url) && !url.startsWith("http://localhost");
    }

    public String resolvePath(String url, boolean verify) {
        String path = null;
        if (isLocalPath(url)) {
            if (!verify || new File(url).exists()) {
                path = url;
            }
        } else if (isHttpUrl(url)) {
            path = buildCachePath(url, verify);
        }
        return path;
    }

    public static CacheImages getInstance() {
        if (instance == null) {
            instance = new CacheImages();
        }
        // Initialisation is retried on each call until it succeeds.
        if (instance.isUnavailable()) {
            instance.initCacheDir();
        }
        return instance;
    }

    public static String getCachedImagePath(String url) {
        if (url == null) {
            return null;
        }
        // A local copy that already exists is used before the cache is checked.
        String path = getExistingPath(url);
        if (ValueUtil.isNotEmpty(path)) {
            return path;
        }

        // Only HTTP URLs go through the cache. Any other URL is treated as a file path as it is.
        if (PathUtil.isHttpUrl(url)) {
            path = CacheImages.getCachePath(url);
            if (!ValueUtil.isNotEmpty(path)) {
                return null;
            }
        } else {
            path = url;
        }
        File file = new File(path);
        if (!file.exists() || !file.canRead()) {
            return null;
        }

        long now = System.currentTimeMillis();
        long lastModified = file.lastModified();
        // refresh a cached file older than one day
        if (lastModified + 86400000L < now) {
            // A stale file is deleted only for URLs with a query and only when online. Otherwise
            // its time is refreshed and it is kept for another day.
            if (url.indexOf('?') > 0 && NetCheck.isConnected()) {
                file.delete();
                return null;
            }
            file.setLastModified(now);
        }
        return path;
    }

    public static String getExistingPath(String url) {
        String path = ImageUtils.getLocalPath(url);
        if (!ValueUtil.isNotEmpty(path)) {
            return "";
        }
        if (!new File(path).exists()) {
            return "";
        }

        return path;
    }

    public static String getCachePath(String url) {
        if (url == null) {
            return null;
        }
        return getInstance().resolvePath(url, false);
    }

    public static String getOrCreateImagePath(String url) {
        return getInstance().getImagePath(url, false);
    }

    /**
     * Returns the cache file's age in milliseconds, or -1 when the URL is null or there is no
     * cached file.
     */
    public static long getCacheAge(String url) {
        if (url == null) {
            return -1;
        }
        String path = getCachePath(url);
        if (path == null) {
            return -1;
        }
        File file = new File(path);
        if (!file.exists()) {
            return -1;
        }

        long now = System.currentTimeMillis();
        long lastModifiedTime = file.lastModified();

        return now - lastModifiedTime;
    }

    public static boolean isCached(String url) {
        // With no cache directory, only Glide cache paths count as cached.
        CacheImages cache = getInstance();
        return url != null && ((!cache.isUnavailable() && url.startsWith(cache.getCacheDirOrEmpty()))
                || GlideUtils.isGlideCachePath(url));
    }

    /** Planned cache file for a server file id, an http url (may not exist yet) or a local path (as is). */
    public static String getPath(String url) {
        return getCacheFilePath(url);
    }

    /** The cache file for an http url or a local path, only when it exists; otherwise null. */
    public static String findCachedFile(String url) {
        return url == null ? null : getInstance().resolvePath(url, true);
    }

    /** Same as findCachedFile. */
    public static String getCachedFile(String url) {
        return findCachedFile(url);
    }

    /**
     * Cache file for a server file id (bucketed by id, see getImagePath) or, for an http url, the
     * url's cache file. May not exist yet.
     */
    public static String getCacheFilePath(String idOrUrl) {
        if (idOrUrl == null) {
            return null;
        }
        if (PathUtil.isHttpUrl(idOrUrl) || isLocalPath(idOrUrl)) {
            return getCachePath(idOrUrl);
        }
        return getInstance().getImagePath(idOrUrl, false);
    }

    /** The cached copy of url when it exists, otherwise url itself. */
    public static String toCachePath(String url) {
        String path = findCachedFile(url);
        return ValueUtil.isNotEmpty(path) ? path : url;
    }

    /** Same as toCachePath. */
    public static String getUrl(String url) {
        return toCachePath(url);
    }

    /** Static form of getImagePath for an url or id: its cached copy when present, else null. */
    public static String getImagePath(String url) {
        return getCachedImagePath(url);
    }

    /** Cache file for a key (url or id); never null ("" when no cache directory is available). */
    public static String getCachedPath(String key) {
        String path = getCacheFilePath(key);
        return path != null ? path : "";
    }

    /** File-name part used for an url in the cache (its hash), usable as a cache key. */
    public static String getCacheName(String url) {
        return url == null ? "" : Integer.toString(url.hashCode());
    }
}
