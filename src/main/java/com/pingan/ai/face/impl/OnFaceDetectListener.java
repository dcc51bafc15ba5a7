/*
 * Callback for face detection: int error and status codes, and each detected frame.
 */
package com.pingan.ai.face.impl;

import com.pingan.ai.face.entity.PaFaceDetectFrame;

public interface OnFaceDetectListener {
    void onDetectError(int errorCode);

    void onDetectStatus(int faceStatus);

    void onFrameDetected(PaFaceDetectFrame frame);
}
