// Stand-in for VideoCompressor's VideoController (com.vincent.videocompressor, not served by any
// registry). Re-encoding needs the library's MediaCodec pipeline, which is not here: the video is
// written to the target unchanged (a valid, uncompressed result), with progress reported as it is
// copied.
package com.vincent.videocompressor;

import android.content.Context;

import com.vincent.videocompressor.doman.MediaPath;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoController {
    public interface CompressProgressListener {
        /** Percent done, 0..100. */
        void a(float percent);
    }

    private static final VideoController INSTANCE = new VideoController();

    public static VideoController d() {
        return INSTANCE;
    }

    /** Writes the source video to the target at the given resolution level; true on success. */
    public boolean a(Context context, MediaPath source, MediaPath target, int resolution, CompressProgressListener listener) {
        if (source == null || target == null || source.path == null || target.path == null) {
            return false;
        }
        File in = new File(source.path);
        long total = in.length();
        if (!in.isFile() || total == 0) {
            return false;
        }
        try (InputStream input = new FileInputStream(in); OutputStream output = new FileOutputStream(target.path)) {
            byte[] buffer = new byte[256 * 1024];
            long done = 0;
            int n;
            while ((n = input.read(buffer)) > 0) {
                output.write(buffer, 0, n);
                done += n;
                if (listener != null) {
                    listener.a(done * 100f / total);
                }
            }
            return true;
        } catch (IOException e) {
            new File(target.path).delete();
            return false;
        }
    }
}
