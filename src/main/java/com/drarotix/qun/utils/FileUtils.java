/*
 * Turns byte counts into short size labels and checks whether a downloaded video is already on
 * external storage. formatSize rounds a double into B, K or M, while formatByteCount splits a long
 * into 1024-based parts and prints G, M or K with two truncated decimals. getFormattedFileSize
 * feeds a file's length to formatSize, and isCachedFileExists tests the path that resolvePath
 * builds.
 */
package com.drarotix.qun.utils;

import java.io.File;

public final class FileUtils {
    public static String formatSize(double fileLength) {
        String s;
        // Above 1048576 bytes the size is shown in whole megabytes, e.g. 1572864 bytes is 1.5 and
        // rounds to 2M.
        if (fileLength > 1048576) {
            double fileL = fileLength / 1024 / 1024;
            if (fileL < 1) {
                s = String.valueOf(Math.round(fileL * 10) / 10.0) + "M";
            } else {
                s = String.valueOf(Math.round(fileL)) + "M";
            }
        } else if (fileLength <= 1048576 && fileLength >= 1024) {
            // From 1024 to 1048576 bytes the size is shown in whole kilobytes, e.g. 1536 gives 1.5
            // and rounds to 2K, and exactly 1048576 gives 1024K.
            double fileL = fileLength / 1024;
            if (fileL < 1) {
                s = String.valueOf(Math.round(fileL * 10) / 10.0) + "K";
            } else {
                s = String.valueOf(Math.round(fileL)) + "K";
            }
        } else {
            // Below 1024, negatives included, the double's text has its fraction cut off, so 512.0
            // prints as 512B.
            s = String.valueOf(fileLength);
            if (s.contains(".")) {
                int end = s.indexOf(".");
                s = s.substring(0, end);
            }
            s = s + "B";
        }
        return s;
    }

    public static String formatByteCount(long count) {
        if (count < 1024) {
            return count + "B";
        }
        // b is whole kilobytes and c the leftover bytes; b rolls into k only above 1000, so 1001
        // to 1023 of a unit still print in that unit.
        long b = count / 1024;
        long c = count % 1024;
        long k = 0;
        if (b > 1000) {
            k = b / 1024;
            b = b % 1024;
        }
        long m = 0;
        if (k > 1000) {
            m = k / 1024;
            k = k % 1024;
        }
        String ret;
        if (m > 0) {
            long tp = k * 100 / 1024;
            ret = m + "";
            // Values under 10 get a leading zero, so 5 hundredths prints as .05 and not .5.
            if (tp >= 10) {
                ret += "." + tp;
            } else {
                ret += ".0" + tp;
            }
            ret += "G";
        } else if (k > 0) {
            long tp = b * 100 / 1024;
            ret = k + "";
            if (tp >= 10) {
                ret += "." + tp;
            } else {
                ret += ".0" + tp;
            }
            ret += "M";
        } else {
            // Worked case: 1536 gives b=1, c=512 and tp=512*100/1024=50, so the result is 1.50K.
            long tp = c * 100 / 1024;
            ret = b + "";
            if (tp >= 10) {
                ret += "." + tp;
            } else {
                ret += ".0" + tp;
            }
            ret += "K";
        }
        return ret;
    }

    public static String resolvePath(String url, String id, boolean isPrivate) {
        return OpenFileUtils.getVideoDownloadPath(url, id, isPrivate);
    }

    public static boolean isCachedFileExists(String url, String id) {
        // Returns false without touching the filesystem when the sdcard is unusable; the lookup
        // always uses the non-private path.
        boolean canSdcard = DevMountUtils.canUseSdcard(false);
        if (!canSdcard) {
            return false;
        }
        String path = resolvePath(url, id, false);
        File file = new File(path);
        return file.exists();
    }

    public static String getFormattedFileSize(String filePath) {
        double size = new File(filePath).length();
        return FileUtils.formatSize(size);
    }
}
