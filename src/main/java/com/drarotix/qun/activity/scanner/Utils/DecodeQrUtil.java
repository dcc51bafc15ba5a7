/*
 * Finds the file path of an image picked from the gallery and decodes a QR code from it.
 * decodeFile loads the image at reduced size and passes the bitmap to decodeBitmap, which runs the
 * ZXing QR reader with a UTF-8 hint. Both decode methods return null when no code is found.
 */
package com.drarotix.qun.activity.scanner.Utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.drarotix.qun.utils.ImageUriUtils;
import com.drarotix.qun.activity.scanner.decode.RGBLuminanceSourceTypeTwo;
import com.drarotix.qun.utils.ImageUtils;

import java.util.Hashtable;

public final class DecodeQrUtil {

    /**
     * Returns "" instead of null when the intent has no URI or when no path is found.
     * ImageUriUtils is tried only when ImageUtils gives an empty path.
     */
    public static String getImagePath(Context context, Intent data) {
        String imagePath = "";
        Uri uri = data.getData();
        if (uri == null)
            return "";
        imagePath = ImageUtils.getRealPathFromUri(context, uri);
        if (TextUtils.isEmpty(imagePath))
            imagePath = ImageUriUtils.getImagePath(context, uri);
        imagePath = imagePath != null ? imagePath : "";
        return imagePath;
    }

    public static Result decodeBitmap(Bitmap bitmap) {
        // 解码工作
        Result result = null;
        Hashtable<DecodeHintType, String> hints = new Hashtable<>();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
        RGBLuminanceSourceTypeTwo source = new RGBLuminanceSourceTypeTwo(bitmap);
        BinaryBitmap binaryBitmap1 = new BinaryBitmap(new HybridBinarizer(
                source));
        QRCodeReader reader0 = new QRCodeReader();
        try {
            result = reader0
                    .decode(binaryBitmap1, hints);
            // The bitmap is recycled only after a successful decode. If the reader throws, the
            // bitmap is left for the caller.
            if (bitmap != null && !bitmap.isRecycled()){
                bitmap.recycle();
            }
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Result decodeFile(String imagePath) {
        // 解码工作
        Result result = null;
        // An empty path, or bounds of zero or less such as those of a non-image file, returns null
        // before any pixels are decoded.
        if (TextUtils.isEmpty(imagePath))
            return result;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 先获取原大小
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        // 只解码边界时不返回位图，尺寸从 options 中读取
        if (options.outHeight <= 0 || options.outWidth <= 0)
            return result;
        options.inJustDecodeBounds = false; // 获取新的大小
        // The sample size aims for roughly 200 pixels of height. A 1000-pixel-tall image gives
        // 5.0, so inSampleSize is 5. A 150-pixel image gives 0.75, which truncates to 0 and is
        // raised to 1.
        float sampleSize = (options.outHeight / 200.0F);
        // Because inJustDecodeBounds was set, the first decode normally returns no bitmap, so this
        // check only matters if one was returned.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        options.inSampleSize = (int) sampleSize > 0 ? (int) sampleSize : 1;
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        result = decodeBitmap(bitmap);
        return result;
    }

}
