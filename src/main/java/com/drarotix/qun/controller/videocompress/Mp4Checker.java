/*
 * Checks that a file is a plain chain of top-level MP4 boxes whose declared sizes add up to
 * exactly the file length. Each box header is read, its body is skipped, and its size is added to
 * a running total.
 */
package com.drarotix.qun.controller.videocompress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Mp4Checker {

    public static boolean isValidMp4(String filePath) {
        try (InputStream inputStream = new FileInputStream(filePath)) {
            File file = new File(filePath);
            long fileSize =  file.length();
            long totalBoxSize = 0;
            byte[] headerBuffer = new byte[8];
            boolean isLargeBlock = false;
            while (true) {
                int bytesRead = inputStream.read(headerBuffer, 0, 8);
                if (bytesRead == -1) {
                    break;
                }
                ByteBuffer buffer = ByteBuffer.wrap(headerBuffer);
                // ByteBuffer reads big-endian. The normal size is taken as an unsigned 32-bit
                // value, and after a size of 1 the next 8 bytes are read as the 64-bit size.
                long boxSize = isLargeBlock ? buffer.getLong() : Integer.toUnsignedLong(buffer.getInt());
                // A size of 0 ends the walk without counting that box, so the total falls short of
                // the file length.
                if (boxSize == 0) {
                    break;
                } else if (boxSize == 1) {
                    // size 1: the real box size follows as a 64-bit value
                    isLargeBlock = true;
                    continue;
                }
                totalBoxSize += boxSize;
                // The header is 8 bytes, or 16 for a large box that carries the extra 64-bit size.
                // For example, a box of size 24 skips 16 bytes.
                long remainingSize = boxSize - (isLargeBlock ? 16 : 8);
                if (remainingSize > 0) {
                    inputStream.skip(remainingSize);
                }
                isLargeBlock = false;
            }
            // A missing file or any IO error gives false instead.
            return fileSize == totalBoxSize;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
