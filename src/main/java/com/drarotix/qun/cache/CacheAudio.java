/*
 * Maps an audio id to its .g71 file path under AUDIO_PATH, bucketed into a subdirectory named
 * after the id's second and third characters, which is created if missing.
 */
package com.drarotix.qun.cache;

import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.OpenFileUtils;

import java.io.File;

public final class CacheAudio {

    public static String getAudioPath(final String id) {
        // Ids shorter than 4 characters give null. For example, "a1b2c3" maps to
        // AUDIO_PATH/1b/a1b2c3.g71 before getRealPath is applied.
        if (id == null || id.length() < 4) {
            return null;
        }
        final String md5 = id.substring(1, 3);

        String path = Constants.AUDIO_PATH + "/" + md5;

        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        String filePath = path + "/" + id + ".g71";
        filePath = OpenFileUtils.getRealPath(filePath);
        return filePath;
    }

    /** Same as getAudioPath (the argument is the voice's server id). */
    public static String getPath(final String id) {
        return getAudioPath(id);
    }

    /** Same as getAudioPath. */
    public static String getAudioPathByName(final String id) {
        return getAudioPath(id);
    }
}
