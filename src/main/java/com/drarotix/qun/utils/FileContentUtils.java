/*
 * Reads and writes small text files by path, printing and swallowing I/O failures instead of
 * throwing them. Both methods use the platform default charset, so text written by writeFile reads
 * back the same through readFirstLine, up to its first line break.
 */
package com.drarotix.qun.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FileContentUtils {
    /**
     * Returns the first line of the file, or null if the file is missing, shorter than 4 bytes,
     * unreadable, or fails while reading. It decodes with the platform default charset.
     */
    public static String readFirstLine(String localUrl) {
        String content = null;
        File file = new File(localUrl);
        if (file.exists() && file.length() >= 4 && file.canRead()) {
            try {
                FileInputStream inputStream = new FileInputStream(file);
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                try {
                    content = bufferedReader.readLine();
                } finally {
                    bufferedReader.close();
                    inputStreamReader.close();
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Also reached when readLine succeeded but a close then failed, so that case
                // returns null too.
                content = null;
            }
        }
        return content;
    }

    public static void writeFile(String filePath, String content) {
        File file = new File(filePath);
        try {
            // An existing file is deleted rather than truncated. If deletion fails, the method
            // returns silently and the old content stays.
            if (file.exists()) {
                if (!file.delete()) {
                    return;
                }
            } else {
                File parentFile = file.getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                if (!file.createNewFile()) {
                    return;
                }
            }
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                // Null content throws a NullPointerException here, which the IOException handler
                // does not catch. Content shorter than 4 bytes, such as "abc", is written, but
                // readFirstLine returns null for it.
                outputStream.write(content.getBytes());
            } finally {
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
