/*
 * Gives each app installation a stable random id. The first call writes a fresh UUID to a file
 * named INSTALLATION in the app's files directory, the file is read once into the static cache,
 * and callers get it with a fixed suffix appended. Static synchronization keeps two first calls
 * from both writing, and any IO failure surfaces as a RuntimeException.
 */
package com.netease.gslb.core.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationId {
    public static String cachedId;

    public synchronized static String getOrCreateId(Context context) {
        if (cachedId == null) {
            final File file = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!file.exists()) {
                    writeIdFile(file);
                }
                cachedId = readIdFile(file);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return cachedId + "sino";
    }

    public static void writeIdFile(File file) throws IOException {
        final String id = UUID.randomUUID().toString();
        FileOutputStream stream = new FileOutputStream(file);
        stream.write(id.getBytes());
        stream.close();
    }

    public static String readIdFile(File file) throws IOException {
        RandomAccessFile file1 = new RandomAccessFile(file, "r");
        byte[] bytes = new byte[(int) file1.length()];
        file1.readFully(bytes);
        file1.close();
        // Decodes with the platform charset, the same one writeIdFile encodes with.
        return new String(bytes);
    }

    public static String getId() {
        return getOrCreateId(AppContext.getContext());
    }
}
