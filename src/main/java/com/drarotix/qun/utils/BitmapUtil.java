package com.drarotix.qun.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.drarotix.qun.Xnw;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving, merging and encoding bitmaps.
 */
public final class BitmapUtil {
    private BitmapUtil() {
    }

    /** Saves the bitmap as a PNG in the app's cache folder; returns its path, or null. */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(DevMountUtils.getCacheDirPath(context), System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String saveBitmap(Bitmap bitmap) {
        return saveBitmap(Xnw.getInstance(), bitmap);
    }

    /** The second bitmap drawn in the middle of the first. */
    public static Bitmap mergeBitmap(Bitmap background, Bitmap foreground) {
        if (background == null || foreground == null) {
            return background;
        }
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(foreground, (result.getWidth() - foreground.getWidth()) / 2f,
                (result.getHeight() - foreground.getHeight()) / 2f, null);
        return result;
    }

    /** The bitmap as PNG bytes; recycle frees it afterwards. */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
