/*
 * Marks a path as failed by creating an empty sibling file named path plus ".err", and tests
 * whether that file exists.
 */
package com.drarotix.qun.controller.videocompress;

import java.io.File;
import java.io.IOException;

public final class MarkUtils {
    public static boolean hasErrorMark(String path) {
        File file = new File(path + ".err");
        return file.exists();
    }

    public static void createErrorMark(String path) {
        File file = new File(path + ".err");
        try {
            // An existing mark is left in place, and IO errors are only printed.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
