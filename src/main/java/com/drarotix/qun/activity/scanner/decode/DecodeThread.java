package com.drarotix.qun.activity.scanner.decode;

import android.os.Handler;
import android.os.Looper;

import com.drarotix.qun.activity.scanner.CaptureActivity;
import com.drarotix.qun.activity.scanner.camera.CameraHardwareManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Used by CaptureActivityHandler (zxing sample): the thread that decodes preview frames, with
 * its own looper; the hints carry the formats (QR code when none are given) and the character set.
 */
final class DecodeThread extends Thread {

    private final CaptureActivity activity;
    private final CameraHardwareManager cameraManager;
    private final Map<DecodeHintType, Object> hints;
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(CaptureActivity activity, CameraHardwareManager cameraManager,
                 Collection<BarcodeFormat> decodeFormats, Map<DecodeHintType, ?> baseHints,
                 String characterSet) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = EnumSet.of(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
    }

    Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // continue?
        }
        return handler;
    }

    /** Ends the looper; the thread then finishes. */
    void quit() {
        final Handler theHandler = getHandler();
        theHandler.post(new Runnable() {
            @Override
            public void run() {
                Looper looper = Looper.myLooper();
                if (looper != null) {
                    looper.quit();
                }
            }
        });
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity, cameraManager, hints);
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
