// Stand-in for NetEase vcloud's VideoEffect (com.netease.vcloud.video.effect, not served by any
// registry): converts RGBA pixels to I420 (BT.601); the filter types are only named.
package com.netease.vcloud.video.effect;

import android.content.Context;

public class VideoEffect {
    public enum FilterType {
        clean
    }

    public enum DataFormat {
        RGBA
    }

    VideoEffect() {
    }

    public void init(Context context, boolean useFilter, boolean useBeauty) {
    }

    /** Frees what init took; this stand-in holds nothing. */
    public void unInit() {
    }

    /** Converts width x height pixels in the given format into I420 in out (width*height*3/2 bytes). */
    public void toI420(byte[] in, DataFormat format, int width, int height, byte[] out) {
        int frame = width * height;
        int uIndex = frame;
        int vIndex = frame + frame / 4;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = (y * width + x) * 4;
                int r = in[p] & 0xff;
                int g = in[p + 1] & 0xff;
                int b = in[p + 2] & 0xff;
                out[y * width + x] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((y & 1) == 0 && (x & 1) == 0) {
                    out[uIndex++] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    out[vIndex++] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(255, value);
    }
}
