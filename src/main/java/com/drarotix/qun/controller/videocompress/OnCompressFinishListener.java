package com.drarotix.qun.controller.videocompress;

/**
 * Single no-argument callback, called by VideoCompressExecutor after a failure or a verified
 * success.
 */
public interface OnCompressFinishListener {
    void onFinish();
}
