/*
 * Looks for a QR code in an album picture on a worker thread and reports back through a handler,
 * with what 200 carrying the parsed text or what 300 for failure. Three attempts run in order and
 * stop at the first hit: BitmapDecoder on the loaded bitmap, DecodeQrUtil.decodeFile on the path,
 * and DecodeQrUtil on a copy scaled to 480 px wide. The finally block sends the failure message
 * whenever no result was found and dismisses the dialog if it still exists. Context, handler and
 * dialog are held weakly, so a closed screen is not kept alive.
 */
package com.drarotix.qun.activity.scanner;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.drarotix.qun.activity.scanner.Utils.BitmapUtils;
import com.drarotix.qun.activity.scanner.Utils.DecodeQrUtil;
import com.drarotix.qun.activity.scanner.decode.BitmapDecoder;
import com.drarotix.qun.utils.ImageUtils;

import java.lang.ref.WeakReference;

/**
 * 在工作线程中解析相册图片里的二维码,结束后关闭进度框
 *
 */
public final class QrAlbumRunnable implements Runnable {
    private final WeakReference contextRef;
    private final WeakReference handlerRef;
    private final WeakReference dialogRef;
    private final String imagePath;
    private final Uri uri;

    public QrAlbumRunnable(Context context, Uri u, String path, Dialog dialog, Handler handler) {
        contextRef = new WeakReference<>(context);
        uri = u;
        imagePath = path;
        // The dialog is optional; a null one skips dismissal in run.
        dialogRef = null == dialog ? null : new WeakReference<>(dialog);
        this.handlerRef = new WeakReference<>(handler);
    }

    private void sendFailure() {
        Handler handler = (Handler) handlerRef.get();
        if (null != handler) {
            Message msg = handler.obtainMessage();
            msg.what = 300;
            handler.sendMessage(msg);
        }
    }

    private void sendResult(final Result result) {
        Handler handler = (Handler) handlerRef.get();
        if (null != handler) {
            Message msg = handler.obtainMessage();
            msg.what = 200;
            // ResultParser turns the raw ZXing result into a typed result whose toString gives the
            // text sent in obj.
            msg.obj = ResultParser.parseResult(result).toString();
            handler.sendMessage(msg);
        }
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        Result result = null;
        try {
            try {
                // Decoding starts 300 ms late; an interruption is only printed and decoding goes
                // on.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            final Context context = (Context) contextRef.get();
            // Without a uri the bitmap is decoded from the path. With one, BitmapUtils gets the
            // context, which may already be null if it was collected.
            if (null == uri) {

                bitmap = ImageUtils.decodeBitmapSafely(imagePath);
            } else {

                bitmap = BitmapUtils.decodeBitmap(context, imagePath, uri);
            }
            {
                BitmapDecoder decoder = new BitmapDecoder();
                // 先直接decode,减少压缩图片
                result = decoder.decode(bitmap);
                if (null != result) {
                    // A hit returns here; because result is no longer null, finally sends no
                    // failure message.
                    sendResult(result);
                    return;
                }
            }
            // Decoding from the file needs a path, so without one only the scaled attempt follows.
            if (null != imagePath) {
                result = DecodeQrUtil.decodeFile(imagePath);
            }
            if (null != result) {
                sendResult(result);
                return;
            }
            // Reached only after both earlier attempts failed. Returning leaves result null, so
            // finally reports failure.
            if (null == bitmap) {
                return;
            }
            // 需要scale bitmap
            // A picture wider than 480 px is scaled down to 480 px wide, keeping its proportions;
            // a narrower one is kept as it is.
            Bitmap scanBitmap = bitmap.getWidth() > 480
                    ? Bitmap.createScaledBitmap(bitmap, 480, Math.max(1, bitmap.getHeight() * 480 / bitmap.getWidth()), true)
                    : bitmap;
            // A picture no wider than 480 px would only repeat the first attempt, so the method
            // returns and finally reports failure. A 1080×1920 picture instead becomes 480×853
            // (1920 × 480 / 1080, truncated) and is decoded again.
            if (scanBitmap.equals(bitmap)) {
                return;
            }

            result = DecodeQrUtil.decodeBitmap(scanBitmap);
            if (null != result) {
                sendResult(result);
            }
        } finally {
            // A null result covers every early return and any thrown exception. An exception still
            // propagates after this message is sent.
            if (null == result) {
                sendFailure();
            }
            if (null != dialogRef) {
                Dialog dialog = (Dialog) dialogRef.get();
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        }
    }
}
