package com.drarotix.qun.activity.scanner.decode;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a QR (or other zxing) code from a whole bitmap, such as a picture from the album.
 */
public final class BitmapDecoder {
    private final MultiFormatReader reader = new MultiFormatReader();

    public BitmapDecoder() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    /**
     * Null when the bitmap is null or holds no readable code.
     */
    public Result decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSourceTypeTwo(bitmap))));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
