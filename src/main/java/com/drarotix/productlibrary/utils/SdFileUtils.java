/*
 * Writes a whole text file and reads back its first line, both only while the external storage
 * root reports it can be written; I/O errors are printed and swallowed.
 */
package com.drarotix.productlibrary.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class SdFileUtils {

    public static void writeFile(String filePath, String content) {
        boolean writeable = Environment.getExternalStorageDirectory().canWrite();
        if (writeable) {
            File file = new File(filePath);
            // Any old file is removed first, so the new content replaces it rather than appending;
            // a missing parent directory makes createNewFile throw, and nothing is written.
            if (file.exists())
                file.delete();

            try {
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    // getBytes() encodes with the platform default charset.
                    fos.write(content.getBytes());
                } finally {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String readFirstLine(String filePath) {
        boolean writeable = Environment.getExternalStorageDirectory().canWrite();
        if (writeable) {
            File file = new File(filePath);
            try {
                // Files under 4 bytes are treated as absent: "abc" gives null, while "ab\ncd"
                // gives "ab".
                if (file.exists() && file.length() >= 4) {
                    FileInputStream regFis = new FileInputStream(file);
                    InputStreamReader regIsr = new InputStreamReader(regFis);
                    BufferedReader regBr = new BufferedReader(regIsr);
                    String regLine;
                    try {
                        regLine = regBr.readLine();
                    } finally {
                        regBr.close();
                        regIsr.close();
                        regFis.close();
                    }

                    return regLine;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null also comes back when storage is not writable or reading fails.
        return null;
    }
}
