/*
 * Decides whether a video waiting to be sent gets compressed, where its compressed copy lives and
 * what compression state to report for it, driving the shared VideoCompressExecutor singleton.
 * DbSending turns a sending payload into a file path and a compress type. Type 0 sends the file
 * unchanged, type 1 selects quality flag 8 and any other type selects flag 25. A copy counts as
 * done only when Mp4Checker accepts it and its duration is within 500 ms of the source. A copy
 * judged bad gets an error mark, and a marked target is never resubmitted and is reported only as
 * failed.
 */
package com.drarotix.qun.controller;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import com.vincent.videocompressor.doman.MediaPath;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.controller.videocompress.CompressState;
import com.drarotix.qun.controller.videocompress.MarkUtils;
import com.drarotix.qun.controller.videocompress.Mp4Checker;
import com.drarotix.qun.controller.videocompress.OnCompressFinishListener;
import com.drarotix.qun.controller.videocompress.VideoCompressExecutor;
import com.drarotix.qun.controller.videocompress.model.CompressPath;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.utils.PathUtil;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

public final class FFMpegUtils {

    /**
     * Returns a constant; tryAddTask consults it, so changing it here stops all new compress
     * tasks.
     */
    public static boolean isCompressEnabled() {
        return true;
    }

    /**
     * 判断当前压缩服务是否空闲
     *
     * @return 是否空闲
     */
    /** Same as isCompressEnabled: whether videos can be compressed before sending. */
    public static boolean isSupported() {
        return isCompressEnabled();
    }

    /** Same as formatFileSize, for a video's size in bytes. */
    public static String formatVideoSize(long size) {
        return formatFileSize(size);
    }

    /**
     * While this is false, tryAddTask drops a new request instead of queueing it.
     */
    public static boolean isCompressIdle() {
        return !VideoCompressExecutor.getInstance().isCompressing();
    }

    /**
     * Describes a video sent uncompressed, so source and destination are the same file. quality
     * holds the duration in milliseconds, progress is 100 only when that duration could be read,
     * and status is 11 in every case.
     */
    private static CompressState buildStateFromPath(String filename) {
        CompressState state = new CompressState();
        state.desName = filename;
        state.srcName = filename;

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(filename);
            int duration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            state.quality = duration;
            state.progress = 100; // 100%

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (IOException e) {
            }
        }
        // 不压缩
        state.status = 11;
        return state;
    }

    /**
     * 获取当前视频压缩任务执行状态
     *
     * @param filename 在本地资源中的路径
     * @return 视频状态
     */
    public static CompressState getCompressState(String filename) {
        // A payload that is not a video gives null, and compress type 0 never consults the
        // executor.
        if (!DbSending.isVideo(filename)) {
            return null;
        }
        String path = DbSending.getVideoPath(filename);
        int compressType = DbSending.getVideoCompressType(filename);
        if (compressType == 0) {
            return buildStateFromPath(path);
        }
        String dir = getCacheBaseDir();
        boolean lowQuar = compressType == 1; // lowQuar 是低质量
        // The same flag is part of the copy's file name, so the two qualities of one source never
        // share a file.
        return buildCompressState(dir, path, lowQuar ? 8 : 25);
    }

    /**
     * Reports status -1 (failed) or 10 (done), a live state from the executor, or null when there
     * is no valid copy and the executor is not on this source. Running checkCompressedVideo2 first
     * matters: it marks a bad leftover copy, so the mark test below reports that copy as failed.
     */
    private static CompressState buildCompressState(String dir, String payload, int quality) {
        checkCompressedVideo2(payload, quality);

        String filename = getCompressedPath(dir, payload, quality);
        if (MarkUtils.hasErrorMark(filename)) {
            logInfo("getState() isFailed " + filename);
            CompressState state = new CompressState();
            state.srcName = payload;
            state.desName = filename;
            // For failed and finished copies, quality carries the source duration in milliseconds,
            // or 0 if it cannot be read.
            state.quality = getVideoDuration(payload);
            state.status = -1; // 失败
            return state;

        } else if (hasCompressedCopy(payload, quality)) {
            logInfo("getState() exist " + filename);
            CompressState state = new CompressState();
            state.srcName = payload;
            state.desName = filename;
            state.quality = getVideoDuration(payload);
            state.progress = 100; // 100%
            state.status = 10; // 成功
            return state;

        } else if (!VideoCompressExecutor.getInstance().isCurrentPath(payload)) {
            logInfo("getState() is not current " + payload);
            return null;

        } else {
            CompressState state = new CompressState();
            state.srcName = payload;
            state.desName = filename;
            state.quality = VideoCompressExecutor.getInstance().getQuality();
            state.progress = VideoCompressExecutor.getInstance().getProgress();

            int status = VideoCompressExecutor.getInstance().getStatus();
            // Executor code 101 maps to 10 or -1 depending on whether the copy checks out. Codes 0
            // and 99 map to 1, and 1001 and -1 map to -1. Any other code leaves status at its
            // initial value.
            switch (status) {
                case 101:
                    if (hasCompressedCopy(payload, quality)) {
                        state.status = 10;
                    } else {
                        state.status = -1;
                        checkCompressedVideo2(payload, quality);
                    }
                    break;
                case 0: // start
                case 99:
                    state.status = 1; // 进行中
                    break;
                case 1001:
                    state.status = -1;
                    break;
                case -1:
                    state.status = -1;
                    break;
            }
            if (state.status != 1) {
                logInfo("getState() state=" + state.status);
            }
            return state;
        }
    }

    /**
     * 视频压缩
     *
     * @param context   上下文
     * @param payload   待发送数据
     * @param listener  监听
     */
    public static void addCompressTask(Context context, String payload, OnCompressFinishListener listener) {
        if (!DbSending.isVideo(payload)) {
            logInfo("addTask is not video " + payload);
            return;
        }
        String path = DbSending.getVideoPath(payload);
        int compressType = DbSending.getVideoCompressType(payload);
        if (compressType == 0) {
            logInfo("addTask is not compress " + payload);
            return;
        }
        // The listener is stored on the shared executor before any check runs, so it stays set
        // even when tryAddTask declines. A null argument keeps whichever listener was set before.
        if (listener != null) {
            VideoCompressExecutor.getInstance().setFinishListener(listener);
        }

        String dir = getCacheBaseDir();
        boolean lowQuar = compressType == 1; // lowQuar 是低质量
        tryAddTask(context, dir, path, lowQuar ? 8 : 25);
    }

    /**
     * Guards run in this order: empty path, an already valid copy, a missing source, a source
     * under ten seconds or compression off, no target path, an error mark from an earlier failure,
     * then a busy executor. Only a request that passes all of them is submitted. Being
     * synchronized on the class serializes these checks and the submit across callers.
     */
    @SuppressWarnings({"ResultOfMethodCallIgnored"})
    private static synchronized void tryAddTask(Context context, String dir, String payload, int quality) {
        if (TextUtils.isEmpty(payload)) {
            logInfo("addTask is empty ");
            return;
        }
        if (hasCompressedCopy(payload, quality)) {
            logInfo("addTask exist compressed ");
            return;
        }
        File srcFile = new File(payload);
        if (!srcFile.exists()) {
            logInfo("addTask is not exists " + payload);
            return;
        }

        if (needsCompress(payload) == 0 || !isCompressEnabled()) {
            logInfo("addTask is not need compress " + payload);
            return;
        }
        String filename = getCompressedPath(dir, payload, quality);
        if (TextUtils.isEmpty(filename)) {
            logInfo("addTask is empty des " + payload);
            return;
        }
        if (MarkUtils.hasErrorMark(filename)) {
            logInfo("addTask is failed for des " + payload);
            return;
        }
        if (!isCompressIdle()) {
            logInfo("addTask is running ");
            return;
        }
        submitCompress(context, payload, quality, filename);
    }

    /**
     * 停止压缩
     */
    public static void stopCompress() {
        VideoCompressExecutor.getInstance().release();
    }

    /**
     * A copy counts only when its path can be derived, Mp4Checker accepts it and its duration
     * matches the source.
     */
    private static boolean hasCompressedCopy(String payload, int quality) {
        String dir = getCacheBaseDir();
        String filename = getCompressedPath(dir, payload, quality);
        if (filename == null) {
            return false;
        }

        if (!Mp4Checker.isValidMp4(filename)) {
            return false;
        }
        return isSameDuration(payload, filename);
    }

    private static boolean isSameDuration(String payload, String filename) {
        // The target is not judged while the executor is compressing this source.
        if (VideoCompressExecutor.getInstance().isCompressingPath(payload)) {
            return false;
        }
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(payload);
            // A missing duration tag makes parseInt throw, which lands in the catch and yields
            // false.
            int ori = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

            Uri uri = Uri.fromFile(new File(filename));
            mmr.setDataSource(Xnw.getInstance(), uri);
            String des = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            int duration = Integer.parseInt(des);
            // The tolerance is 500 ms either way. A source of 60000 and a copy of 59600 differ by
            // 400 and pass; 59400 differs by 600 and fails, which is logged and reported with code
            // 60002.
            if (Math.abs(ori - duration) <= 500) {
                return true;
            }
            String msg = "isSameDuration false duration: src(" + ori + ") des(" + des + ")";
            logInfo(msg);
            AutoSend.reportException("60002 :FFMU." + msg);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (IOException e) {
            }
        }
        return false;
    }

    /**
     * Returns 0 for a video under 10000 ms or with unreadable metadata. Otherwise it returns
     * rotation * 16 + 1, for example 1 for rotation 0 and 1441 for 90; tryAddTask only compares
     * the result with 0.
     */
    private static int needsCompress(String payload) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(payload);
            int duration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // 10秒
            if (duration < 10000) {
                return 0;
            }
            int rotation = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            return rotation * 16 + 1;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (IOException e) {
            }
        }
        return 0;
    }

    /**
     * 检查已压缩的视频，无效或时长不符时标记为失败
     */
    @SuppressWarnings({"ResultOfMethodCallIgnored"})
    private static void checkCompressedVideo2(String payload, int quality) {
        String dir = getCacheBaseDir();
        String filename = getCompressedPath(dir, payload, quality);
        // No target path can be derived for, among other cases, a source shorter than 10 bytes,
        // and then nothing is checked.
        if (filename == null) {
            return;
        }
        // The output is only judged when the executor is idle for this path or reports success, so
        // a copy still being written is not marked failed. A copy that was never written is not judged.
        if (!VideoCompressExecutor.getInstance().isCurrentPath(payload) && !new File(filename).exists()) {
            return;
        }
        // While the executor is on this source and has not reported success, the copy is left
        // alone. Otherwise an MP4 that Mp4Checker rejects is marked and reported with code 60001,
        // and a duration mismatch is marked as well.
        if (!VideoCompressExecutor.getInstance().isCurrentPath(payload)
                || VideoCompressExecutor.getInstance().isSuccess()) {
            if (!Mp4Checker.isValidMp4(filename)) {
                logInfo("checkCompressedVideo() Mp4Checker setFailed " + filename);
                //noinspection ResultOfMethodCallIgnored
                MarkUtils.createErrorMark(filename);
                AutoSend.reportException("60001 :FFMU.checkCompressedVideo Mp4Checker quar="
                        + quality + " duration=" + getVideoDuration(payload));
                return;
            }
            if (!isSameDuration(payload, filename)) {
                logInfo("checkCompressedVideo() isSameDuration setFailed " + filename);
                MarkUtils.createErrorMark(filename);
            }
        }
    }

    private static void logInfo(String txt) {
        AutoSend.log("Ffmpeg> " + txt);
    }

    /**
     * 格式化单位
     *
     * @param size data size in bytes
     * @return String data size in appropriate units
     */
    public static String formatFileSize(long size) {
        // Units are powers of 1024, and String.format follows the default locale, so the decimal
        // separator may be a comma. For example, 500 gives "500 B" and 1536 gives "1.5 KB". 150
        // MiB gives "150 MB" because results above 100 drop the decimal, while exactly 100 MiB
        // gives "100.0 MB".
        if (size >= GIGABYTE) {
            return String.format("%.1f GB", (float) size / GIGABYTE);
        }

        if (size >= MEGABYTE) {
            float result = (float) size / MEGABYTE;
            return String.format(result > 100 ? "%.0f MB" : "%.1f MB", result);
        }

        if (size >= KILOBYTE) {
            float result = (float) size / KILOBYTE;
            return String.format(result > 100 ? "%.0f KB" : "%.1f KB", result);
        }

        return String.format("%d B", size);
    }

    /**
     * 1024 * 1024 * 1024 is computed in int, but 1073741824 still fits under Integer.MAX_VALUE, so
     * nothing overflows before widening to long.
     */
    private static final long GIGABYTE = 1024 * 1024 * 1024;
    private static final long MEGABYTE = 1024 * 1024;
    private static final long KILOBYTE = 1024;

    /**
     * Returns <data path>/video_compress/<hash>-<quality>.mp4. It returns null when the source is
     * missing, is shorter than 10 bytes or cannot be hashed, or when creating the marker file
     * throws. The result always sits under getCacheBaseDir(); dir only decides where the folder
     * and its .nomedia file are created. The directories are created on every call, even when null
     * is returned.
     */
    public static String getCompressedPath(String dir, String payload, int quality) {
        try {
            // 创建隐藏目录（并排除媒体扫描）
            new File(dir).mkdir();
            String pathDir = dir + "/video_compress";
            File f = new File(pathDir + "/.nomedia");
            if (!f.exists()) {
                //noinspection ResultOfMethodCallIgnored
                new File(pathDir).mkdirs();
                //noinspection ResultOfMethodCallIgnored
                f.createNewFile();
            }
            // 创建目标文件
            File file = new File(payload);
            if (!file.exists() || file.length() < 10) {
                return null;
            }
            String md5 = md5OfFile(file);
            if (TextUtils.isEmpty(md5)) {
                return null;
            }
            String dirPath = getCacheBaseDir() + "/video_compress";
            if (!new File(dirPath).exists()) {
                //noinspection ResultOfMethodCallIgnored
                new File(dirPath).mkdirs();
            }
            return dirPath + File.separator + md5 + "-" + quality + ".mp4";
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the duration in milliseconds, or 0 when the file is missing, unreadable or has no
     * readable duration tag.
     */
    public static int getVideoDuration(String payload) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            File file = new File(payload);
            if (!file.exists() || !file.canRead()) {
                return 0;
            }
            mmr.setDataSource(payload);
            return Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (IOException e) {
            }
        }
        return 0;
    }

    private static void submitCompress(Context context, String payload, int quality, String filename) {
        File file = new File(filename);
        // Any file already at the target is deleted before the new job writes there.
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
        logInfo("submit " + filename);
        CompressPath path = new CompressPath();
        MediaPath src = new MediaPath();
        src.path = payload;
        path.sourcePath = src;
        MediaPath des = new MediaPath();
        des.path = filename;
        path.targetPath = des;
        // compressFlag carries the same 8 or 25 that appears in the file name. The source duration
        // is passed alongside it, 0 if unreadable.
        path.compressFlag = quality;
        VideoCompressExecutor.getInstance().submit(context, path, getVideoDuration(payload));
    }

    private static String getCacheBaseDir() {
        return Xnw.getInstance().getDataPath();
    }

    private static String md5OfFile(File file) {
        // This hashes the absolute path string, in the platform default charset, rather than the
        // file's bytes. The copy's name therefore changes with the path, not with the content, and
        // only a regular file gets a hash.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            byte b[] = file.getAbsolutePath().getBytes();
            digest.update(b, 0, b.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // BigInteger drops leading zeros, so the hex name can be shorter than 32 characters, but
        // it is the same for the same path every time.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return bigInt.toString(16);
    }

}
