// Stand-in for the NetEase NERTC SDK (com.netease.lava, not served by any registry): a video frame pushed from outside the camera.
package com.netease.lava.nertc.sdk.video;

public class NERtcVideoFrame {
    public enum Format {
        I420,
        NV21,
        RGBA,
        TEXTURE_OES,
        TEXTURE_RGB
    }

    public int width;
    public int height;
    public int rotation;
    public Format format;
    public long timeStamp;
    public byte[] data;
    public int textureId;
    public float[] transformMatrix;
}
