/*
 * Remembers, per weibo id, a video token in a small file named "w" plus the id, under the
 * blog_video storage directory. getCachedVideoPath reads the token back, looks up the video path
 * for it, and returns that path only when the video's reported duration is over 1000. saveVideo
 * replaces the file with a new token.
 */
package com.drarotix.qun.cache;

import android.text.TextUtils;

import com.drarotix.productlibrary.utils.SdFileUtils;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.controller.FFMpegUtils;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.utils.DevMountUtils;

import java.io.File;

public final class BlogVideoUtils {

    private static String buildFileName(long weiboId) {
        return "w" + weiboId;
    }

    /**
     * The directory is created on first use, so later reads and writes can assume it exists.
     */
    private static String getCacheDir() {
        String dir = DevMountUtils.getStoragePath(Xnw.getInstance()) + "/blog_video";
        if (!new File(dir).exists()) {
            new File(dir).mkdirs();
        }
        return dir;
    }

    public static String getCachedVideoPath(long weiboId) {
        String file = getCacheDir() + File.separator + buildFileName(weiboId);
        if (!new File(file).exists()) {
            return null;
        }

        String token = SdFileUtils.readFirstLine(file);
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        // A video whose reported duration is 1000 or less gives null, the same as a missing file
        // or an empty token.
        String path = DbSending.getVideoPath(token);
        long duration = FFMpegUtils.getVideoDuration(path);
        if (duration > 1000) {
            return path;
        }
        return null;
    }

    public static void saveVideo(long weiboId, String token) {
        String file = getCacheDir() + File.separator + buildFileName(weiboId);

        File f = new File(file);
        // The old file is deleted first, so no earlier token is left in it before the new one is
        // written.
        if (f.exists()) {
            f.delete();
        }
        SdFileUtils.writeFile(file, token);
    }
}
