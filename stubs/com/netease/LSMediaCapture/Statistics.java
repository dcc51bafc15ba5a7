// Stand-in for NetEase's live-push SDK LSMediaCapture (com.netease.LSMediaCapture, not served by any registry): the sending
// statistics of a stream.
package com.netease.LSMediaCapture;

public class Statistics {
    public int videoEncodeFrameRate;
    public int videoRealSendBitRate;
    public int audioRealSendBitRate;
    public int totalRealSendBitRate;
    public int networkLevel;
    public int videoEncodeWidth;
    public int videoEncodeHeight;
}
