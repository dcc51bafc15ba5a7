package com.drarotix.qun.activity.scanner.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.drarotix.qun.utils.ImageUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the album picture that the QR scanner decodes.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Reads the content uri; when it cannot be opened, falls back to the file path.
     */
    public static Bitmap decodeBitmap(Context context, String path, Uri uri) {
        if (context != null && uri != null) {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    return bitmap;
                }
            } catch (IOException | SecurityException e) {
                e.printStackTrace();
            }
        }
        return path == null ? null : ImageUtils.decodeBitmapSafely(path);
    }
}
