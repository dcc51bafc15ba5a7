// Stand-in for NIM AVChat's AVChatExternalVideoCapturer (com.netease.nimlib.sdk.avchat.video; not in
// the only served AVChat, 3.2.0): the base of a video source that the app feeds frames into. With
// no call engine the frames are taken and dropped.
package com.netease.nimlib.sdk.avchat.video;

public abstract class AVChatExternalVideoCapturer {
    private volatile boolean started;

    public abstract void startCapture(int width, int height, int fps);

    public abstract void stopCapture();

    public abstract void changeCaptureFormat(int width, int height, int fps);

    public abstract void dispose();

    public void onCapturerStarted(boolean success) {
        started = success;
    }

    public void onCapturerStopped() {
        started = false;
    }

    /** Hands one frame to the engine; 0 when taken, -1 while the capturer is not started. */
    public int onByteBufferFrameCaptured(byte[] data, int length, int width, int height, int rotation,
                                         int fps, int format, long timestampMs, boolean mirror) {
        return started && data != null && length > 0 ? 0 : -1;
    }
}
