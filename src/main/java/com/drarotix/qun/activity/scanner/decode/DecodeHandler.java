package com.drarotix.qun.activity.scanner.decode;

import android.os.Handler;
import android.os.Message;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.scanner.CaptureActivity;
import com.drarotix.qun.activity.scanner.camera.CameraHardwareManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

/**
 * Used by DecodeThread (zxing sample): decodes one preview frame (R.id.decode, with width,
 * height and the YUV data) inside the camera's framing rect and reports R.id.decode_succeeded with
 * the Result or R.id.decode_failed to the activity's decode handler.
 */
final class DecodeHandler extends Handler {

    private final CaptureActivity activity;
    private final CameraHardwareManager cameraManager;
    private final MultiFormatReader multiFormatReader;

    DecodeHandler(CaptureActivity activity, CameraHardwareManager cameraManager,
                  Map<DecodeHintType, Object> hints) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
        if (source != null) {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                rawResult = multiFormatReader.decodeWithState(bitmap);
            } catch (ReaderException re) {
                // continue
            } finally {
                multiFormatReader.reset();
            }
        }

        Handler handler = activity.getHandler();
        if (handler != null) {
            if (rawResult != null) {
                Message.obtain(handler, R.id.decode_succeeded, rawResult).sendToTarget();
            } else {
                Message.obtain(handler, R.id.decode_failed).sendToTarget();
            }
        }
    }
}
