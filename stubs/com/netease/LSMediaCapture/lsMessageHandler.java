// Stand-in for NetEase's live-push SDK LSMediaCapture (com.netease.LSMediaCapture, not served by any registry): the
// status messages of a capture.
package com.netease.LSMediaCapture;

public interface lsMessageHandler {
    void handleMessage(int what, Object object);
}
