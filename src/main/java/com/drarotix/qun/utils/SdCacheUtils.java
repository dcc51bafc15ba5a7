/*
 * Copies files into a dated, hashed cache folder with a lock file beside the target, and measures
 * or empties the app's cache folders off the main thread while keeping a few settings files and
 * user folders out of that sweep. startCopyThread creates "<cachePath>.lock" and hands off to
 * syncToCache on a new thread. copyFile refreshes the lock's timestamp while it writes and deletes
 * the lock at the end, and isLocking reads that timestamp so callers can tell when the copy is
 * done. calcCacheSize and clearCache run sizeOfDir over the same four folders, differ only in
 * whether files are deleted, and report the result by broadcast. The static userId, set through
 * setUserId, is read by isCacheCandidate so that user's folder is skipped.
 */
package com.drarotix.qun.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.FriendsManager;
import com.drarotix.qun.db.ChatListContentProvider;
import com.drarotix.qun.db.QunMemberContentProvider;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.lava;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;

public final class SdCacheUtils {
    /**
     * copyFile refreshes the lock at most once per this interval, which is half of
     * CACHE_HEARTBEAT_MS, so one late heartbeat still leaves the lock fresh.
     */
    private static final int COPY_HEARTBEAT_MS = 10_000;
    /**
     * isLocking treats a lock whose timestamp is younger than this as still held.
     */
    private static final int CACHE_HEARTBEAT_MS = 20_000;
    private static final String KEY_PREFIX_CACHE = "SdCache> ";
    private static final String KEY_PREFIX_COPY = "copyFile ";
    private static final String SUFFIX_LOCK = ".lock";

    public static boolean isLocalFilePath(String s) {
        if (!ValueUtil.isNotEmpty(s)) return false;
        Uri uri = Uri.parse(s);
        String scheme = uri.getScheme();
        return scheme == null || "file".equals(scheme);
    }

    /**
     * Returns true only when the whole source was written. It returns false for a missing or
     * unreadable source, a target with another scheme, an existing target with replace false, or
     * any exception. The finally block deletes "<to>.lock" on every return path, including the
     * early ones, so a lock created beforehand by startCopyThread is always cleared here. replace
     * is unboxed only when the target exists; a null there throws, the exception is caught, and
     * the result is false.
     */
    public static boolean copyFile(String from, String to, Boolean replace) {
        File lockFile = new File(to + ".lock");
        long nextHeartbeatAt = System.currentTimeMillis();
        File fromFile = new File(from);
        File toFile = new File(to);
        FileInputStream fosfrom = null;
        FileOutputStream fosto = null;
        try {
            if (!fromFile.exists() || !fromFile.isFile() || !fromFile.canRead()) {
                return false;
            }
            if (!isLocalFilePath(to)) {
                // The IllegalArgumentException is caught by the catch block below, so even in the
                // test environment the call only logs and returns false.
                if (PathUtil.hasTestEnvDir()) {
                    throw new IllegalArgumentException("path error : " + to);
                }
                return false;
            }
            // getParentFile is null for a bare file name; the resulting NullPointerException is
            // caught and the result is false. If mkdirs fails, opening the output stream throws
            // and is caught the same way.
            if (!toFile.getParentFile().exists()) {
                //noinspection ResultOfMethodCallIgnored
                toFile.getParentFile().mkdirs();
            }
            if (toFile.exists()) {
                if (!replace) {
                    return false;
                }
                //noinspection ResultOfMethodCallIgnored
                toFile.delete();
            }
            //noinspection ResultOfMethodCallIgnored
            lockFile.createNewFile();
            // The start time becomes the first heartbeat. createNewFile above leaves an existing
            // lock in place, so this call is what refreshes a lock made earlier by
            // startCopyThread.
            lockFile.setLastModified(nextHeartbeatAt);
            fosfrom = new FileInputStream(fromFile);
            //noinspection ResultOfMethodCallIgnored
            toFile.createNewFile();
            fosto = new FileOutputStream(toFile);
            byte[] bt = new byte[1024];
            int c;
            // read returns -1 at end of file, which ends the loop; with a 1 KB buffer a 5 MB file
            // takes 5,120 iterations.
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);
                // Once more than 10 s have passed since the last heartbeat, the lock's timestamp
                // moves to now. A copy started at t=0 touches the lock at about 10 s, 20 s and so
                // on, so isLocking keeps reporting it as held.
                if (nextHeartbeatAt + COPY_HEARTBEAT_MS < System.currentTimeMillis()) {
                    nextHeartbeatAt = System.currentTimeMillis();
                    logCache(KEY_PREFIX_COPY + "setLastModified " +
                            lockFile.setLastModified(nextHeartbeatAt));
                }
            }
            // On an exception the streams are closed in finally together with the lock.
            fosfrom.close();
            // A failing close throws into the catch block, so true is returned only after both
            // streams closed cleanly; closing them again in finally then has no effect.
            fosto.close();
            return true;
        } catch (Exception ex) {
            Log.e("CopyFile", " to " + toFile.getAbsolutePath());
            ex.printStackTrace();
        } finally {
            // Runs on every path: closes whichever streams were opened and removes the lock, so
            // callers polling isLocking see the copy as finished even when it failed.
            closeQuietly(fosfrom);
            closeQuietly(fosto);
            //noinspection ResultOfMethodCallIgnored
            lockFile.delete();
            logCache(KEY_PREFIX_COPY + "end " + to);
        }
        return false;
    }

    /**
     * Sums the cache size on a background thread and broadcasts Constants.ACTION_CACHE_SIZE with
     * the total as a long "size" extra; del=false means nothing is removed.
     */
    private static class CacheSizeThread extends Thread {
        private final Xnw mXnw;

        public CacheSizeThread(Xnw xnw) {
            mXnw = xnw;
        }

        @Override
        public void run() {
            // These names go down as excludeFiles, so matching files under the data path are
            // neither counted nor, in CacheDeleteThread, deleted.
            List<String> excludeDirs = EmoThemeUtil.getEmotionUrls(mXnw,
                    R.raw.emoji_yellow_chick, 2);
            // The two hidden folders are measured on their own because isCacheCandidate rejects
            // every name that starts with ".". The full data-path walk below therefore never
            // enters them, and nothing is counted twice.
            long sizeDownload = sizeOfDir(mXnw.getDataPath() + "/.download", 0, false, null);//下载缓存
            long sizeIm = sizeOfDir(mXnw.getDataPath() + "/.ne_cache", 0, false, null);//IM缓存
            long fullSize = sizeOfDir(mXnw.getDataPath(), 0, false, excludeDirs);//APP缓存
            fullSize += sizeOfDir(DevMountUtils.getCacheDirPath(mXnw), 0, false, null);//应用SD卡缓存

            fullSize += sizeDownload + sizeIm;
            Intent intent = new Intent(Constants.ACTION_CACHE_SIZE);
            intent.putExtra("size", fullSize);
            mXnw.sendBroadcast(intent);
        }
    }

    /**
     * Same walk as CacheSizeThread but with del=true. Files are deleted and only the bytes of
     * files actually removed are added; folders stay in place. The Constants.ACTION_CACHE_DELETED
     * broadcast carries "prog" 100 and the freed size.
     */
    private static class CacheDeleteThread extends Thread {
        private final Xnw mXnw;

        public CacheDeleteThread(Xnw xnw) {
            mXnw = xnw;
        }

        @Override
        public void run() {
            List<String> excludeDirs = EmoThemeUtil.getEmotionUrls(mXnw,
                    R.raw.emoji_yellow_chick, 2);
            long sizeDownload = sizeOfDir(mXnw.getDataPath() + "/.download", 0, true, null);//下载缓存
            long sizeIm = sizeOfDir(mXnw.getDataPath() + "/.ne_cache", 0, true, null);//IM缓存
            long fullSize = sizeOfDir(mXnw.getDataPath(), 0, true, excludeDirs);//APP缓存
            fullSize += sizeOfDir(DevMountUtils.getCacheDirPath(mXnw), 0, true, null);//应用SD卡缓存

            fullSize += sizeDownload + sizeIm;
            Intent intent = new Intent(Constants.ACTION_CACHE_DELETED);
            intent.putExtra("prog", 100);
            intent.putExtra("size", fullSize);
            mXnw.sendBroadcast(intent);
        }
    }

    /**
     * Returns at once; the total arrives later through the ACTION_CACHE_SIZE broadcast sent from
     * the new thread.
     */
    public static void calcCacheSize(Xnw xnw) {
        CacheSizeThread thread = new CacheSizeThread(xnw);
        thread.start();
    }

    /**
     * Returns at once; deletion finishes on the new thread, which then broadcasts
     * ACTION_CACHE_DELETED.
     */
    public static void clearCache(Xnw xnw) {
        CacheDeleteThread thread = new CacheDeleteThread(xnw);
        thread.start();
    }

    /**
     * Walks dir recursively and returns the summed length of its files, skipping names that
     * isCacheCandidate rejects or isListedFile matches. With del true, each file is deleted and
     * counted only if the delete succeeded. Recursion stops at depth 10, so from a start of 0
     * levels 0 to 9 are visited and anything deeper counts 0. When listFiles returns null (a
     * missing path, a plain file or an unreadable folder), the loop's NullPointerException is
     * caught and that level contributes 0.
     */
    public static long sizeOfDir(String dir, int depth,
                                 boolean del, List<String> excludeFiles) {
        final int maxDepth = 10;//最大遍历深度
        if (depth >= maxDepth) return 0;
        long dirSize = 0;
        try {
            File file = new File(dir);
            File[] files = file.listFiles();
            for (File aFile : files) {
                // Only an entry's own name is checked, so a skipped folder, such as one named
                // after the login uid, is skipped together with everything inside it.
                if (isCacheCandidate(aFile) && !isListedFile(aFile, excludeFiles)) {
                    if (aFile.isDirectory()) {
                        dirSize += sizeOfDir(
                                dir + "/" + aFile.getName(), depth + 1, del, excludeFiles);
                    } else {
                        //noinspection ConstantConditions
                        long fileSize = aFile.length();
                        // The length is read before deleting because a deleted file reports 0.
                        // With del false the condition is true at once and delete is never called.
                        // With del true, a failed delete leaves both the file and its size out of
                        // the total.
                        if (!del || aFile.delete()) dirSize += fileSize;
                    }
                }
            }
        } catch (NullPointerException e) {
            // do nothing
        }
        return dirSize;
    }

    /**
     * Maps a source to appDataDir/<day>/<md5 of the url bytes>, while a path already under the
     * cache folder is returned unchanged. startCopyThread and syncToCache compare that result with
     * the path to avoid copying a file onto itself. The day part comes from the current time, so
     * the same url can map to a new folder once that string changes. url must be non-null, and
     * getBytes uses the platform default charset.
     */
    public static String buildCachePath(Context context, String url) {
        final String appDataDir = DevMountUtils.getCacheDirPath(context);
        if (url.startsWith(appDataDir)) return url;

        String day = TimeUtil.getDayString(System.currentTimeMillis());
        String md5 = lava.md5(url.getBytes());
        return appDataDir + File.separator + day + File.separator + md5;
    }

    /**
     * Picks the largest unit the size reaches and prints two decimals in the default locale, for
     * example 999 → "999B", 1536 → "1.50KB" and 5,242,880 → "5.00M". Zero and negatives give "0B",
     * and some locales print a comma in place of the dot.
     */
    public static String formatSize(long size) {
        if (size <= 0) return "0B";

        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            double kbSize = size * 1.0 / 1024;
            return String.format(Locale.getDefault(), "%.2fKB", kbSize);
        } else if (size < 1024 * 1024 * 1024) {
            double mbSize = size * 1.0 / (1024 * 1024);
            return String.format(Locale.getDefault(), "%.2fM", mbSize);
        } else {
            double gbSize = size * 1.0 / (1024 * 1024 * 1024);
            return String.format(Locale.getDefault(), "%.2fGB", gbSize);
        }
    }

    /** The user whose folder the start screen keeps (before the login has finished). */
    private static long userId;

    public static void setUserId(long uid) {
        userId = uid;
    }

    /**
     * Decides whether an entry in a cache walk may be counted or deleted. Hidden names, three
     * settings names (compared case-insensitively) and the folders named after userId (only when
     * positive) or the current login uid are kept out. With userId 1234, for example, a folder
     * "1234" is skipped at any depth.
     */
    private static boolean isCacheCandidate(File file) {
        String n = file.getName();
        if (n.startsWith(".")) return false;
        if ("serverinfo.xml".equalsIgnoreCase(n)) return false;
        if ("Xnw.ini".equalsIgnoreCase(n)) return false;
        if ("api_site".equalsIgnoreCase(n)) return false;
        if (userId > 0 && n.equalsIgnoreCase(Long.toString(userId))) return false;
        return !n.equalsIgnoreCase(Long.toString(AppUtils.getLoginUid()));
    }

    /**
     * True only when the name is exactly 42 characters long and its first 38 characters appear in
     * fileList. Names of any other length, and a null list, are never excluded.
     */
    private static boolean isListedFile(File file, List<String> fileList) {
        if (fileList == null) return false;
        String fileTail = file.getName();
        if (fileTail.length() == 42) {
            @SuppressWarnings("ConstantConditions")
            final String fileName = fileTail.substring(0, 38);
            if (fileList.contains(fileName)) return true;
        }
        return false;
    }

    public static boolean isLocking(String file) {
        File f = new File(file + "".concat(SUFFIX_LOCK));
        if (!f.exists()) {
            logCache("isLocking not exist " + file);
            return false;
        }
        long lastModified = f.lastModified();
        long current = System.currentTimeMillis();
        logCache("isLocking " + file + " current=" + current + " modify=" + lastModified);
        return current < lastModified + CACHE_HEARTBEAT_MS;
    }

    /**
     * Writes 0 as the stored timestamp for gid in the chat list, group list and friends stores,
     * then calls QunMemberContentProvider.cleatTm for the same gid, all on the application
     * instance.
     */
    public static void resetTimestamps(long gid) {
        AppUtils.logError(" resetTs ", " gid=" + gid);
        ChatListContentProvider.putTs(Xnw.getInstance(), gid, 0);
        QunsContentProvider.putTs(Xnw.getInstance(), gid, 0);
        FriendsManager.saveTimestamp(Xnw.getInstance(), gid, 0);
        QunMemberContentProvider.cleatTm(Xnw.getInstance(), gid);
    }

    /**
     * 递归删除目录
     *
     * @param dir 要删除的目录名
     */
    private static void deleteRecursive(String dir) {
        // Children are deleted before the folder itself because File.delete fails on a folder that
        // still has entries. A null dir returns at once, and a path that listFiles cannot read is
        // left as it is through the caught NullPointerException.
        if (dir == null) return;
        try {
            File file = new File(dir);
            File[] files = file.listFiles();
            for (File aFile : files) {
                if (aFile.isDirectory()) {
                    deleteRecursive(dir + "/" + aFile.getName());
                } else {
                    //noinspection ResultOfMethodCallIgnored
                    aFile.delete();
                }
            }
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        } catch (NullPointerException e) {
            // do nothing;
        }
    }

    /**
     * Removes every folder in the data path whose name starts with a digit, with all its contents,
     * plus a file named exactly "Xnw.ini". That name match is case-sensitive here, unlike in
     * isCacheCandidate; digit-named plain files and all other entries stay.
     */
    public static void clearOldCacheDirs() {
        String dataDir = Xnw.getInstance().getDataPath();
        try {
            File file = new File(dataDir);
            File[] files = file.listFiles();
            for (File aFile : files) {
                String name = aFile.getName();
                if (ValueUtil.isNotEmpty(name) &&
                        name.charAt(0) >= '0' && name.charAt(0) <= '9') {
                    if (aFile.isDirectory()) {
                        deleteRecursive(dataDir + "/" + aFile.getName());
                    }
                } else if ("Xnw.ini".equals(aFile.getName())) {
                    //noinspection ResultOfMethodCallIgnored
                    aFile.delete();
                }
            }
        } catch (NullPointerException e) {
            // do nothing;
        }
    }

    /**
     * synchronized on the class, so copies from several startCopyThread calls run one after
     * another. Before API 26 java.nio.file is unavailable, so copyFile always runs with replace
     * false: it keeps an existing cache file and still clears the lock. From API 26 on, the cached
     * copy is replaced when the source's modification time is equal or newer. Otherwise this
     * method deletes the lock itself, since copyFile is not called. If reading either timestamp
     * throws IOException, nothing deletes that lock here, and isLocking ignores it 20 s after its
     * timestamp.
     */
    private static synchronized void syncToCache(Context context, String path) {
        String cachePath = buildCachePath(context, path);
        boolean same = path.equals(cachePath);
        try {
            if (!same) {
                File cacheFile = new File(cachePath);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !cacheFile.exists()) {
                    copyFile(path, cachePath, Boolean.FALSE);
                    return;
                }
                // replace the cached copy only when the source is not older
                if (Files.getLastModifiedTime(Paths.get(path))
                        .compareTo(Files.getLastModifiedTime(Paths.get(cachePath))) >= 0) {
                    copyFile(path, cachePath, Boolean.TRUE);
                } else {
                    //noinspection ResultOfMethodCallIgnored
                    new File(cachePath + SUFFIX_LOCK).delete();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the lock file before the thread starts so isLocking is true from the caller's side
     * immediately; copyFile then takes it over and deletes it when done, or syncToCache deletes
     * it when no copy is needed.
     */
    public static void startCopyThread(Context context, String path) {
        // When the path already lies in the cache folder there is nothing to copy, and no lock is
        // created.
        String cachePath = buildCachePath(context, path);
        if (path.equals(cachePath)) return;

        // createNewFile leaves an existing lock and its old timestamp untouched. If the day folder
        // does not exist yet, the call throws IOException and no lock is made, so isLocking stays
        // false until copyFile creates one after mkdirs.
        try {
            //noinspection ResultOfMethodCallIgnored
            new File(cachePath + SUFFIX_LOCK).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Logs whether the new lock already reads as held from the caller's side.
        logCache("startCopyThread lock:" + isLocking(cachePath));
        new Thread(() -> syncToCache(context, path)).start();
    }

    /**
     * Swallows close failures so that cleanup in copyFile's finally block cannot replace its
     * result or an earlier exception.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    private static void logCache(String msg) {
        AutoSend.log(KEY_PREFIX_CACHE + msg);
    }
}
