/*
 * Resolves image Uris to file paths and Bitmaps. getImagePath tries, in order, a bare or file Uri
 * path, the app's own FileProvider through OpenFileUtils, then the MediaStore DATA column of a
 * content Uri, and URL-decodes the result. decodeSampledBitmap opens the stream twice, first to
 * read bounds only and then to decode at a reduced sample size. getBitmapFromUri decodes at full
 * size and returns null on any exception.
 */
package com.drarotix.qun.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

public final class ImageUriUtils {

    public static String getImagePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }

        final String scheme = uri.getScheme();
        String datapath = null;

        if (scheme == null) {
            datapath = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            datapath = uri.getPath();
        } else if (OpenFileUtils.isOwnFileProvider(context, uri)) {
            datapath = OpenFileUtils.getPathFromUri(context, uri);
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Only the first row is read; a null cursor, an empty result or a missing DATA column
            // leaves the path null.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        datapath = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        // Escapes such as %20 are decoded back into characters; any other scheme returns null.
        return null != datapath ? Uri.decode(datapath) : null;
    }

    public static Bitmap decodeSampledBitmap(Context context, Uri uri) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight, without allocating pixels.
        opts.inJustDecodeBounds = true;
        opts.inDither = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

        try {
            InputStream temp = context.getContentResolver().openInputStream(uri);
            if (temp == null) {
                return null;
            }
            BitmapFactory.decodeStream(temp, null, opts);
            temp.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        int width = opts.outWidth;
        int height = opts.outHeight;
        // The decoder reports -1 bounds when it cannot read the stream, so nothing further is
        // tried.
        if (width == -1 || height == -1) {
            return null;
        }

        float devicePixelsN = 800;
        int inSampleSize = 1;
        // Scales the longer side toward 800 px, e.g. width 2000 gives inSampleSize 2. Square
        // images are scaled by their height.
        if (width > height && width > devicePixelsN) {
            inSampleSize = (int) (width / devicePixelsN);
        } else if (width <= height && height > devicePixelsN) {
            inSampleSize = (int) (height / devicePixelsN);
        }
        // The cast truncates, so a 1500 px side gives 1500 / 800 = 1.875, becomes 1, and the image
        // decodes at full size.
        inSampleSize = inSampleSize <= 0 ? 1 : inSampleSize;

        // Fresh options drop inJustDecodeBounds so this pass returns pixels, and the stream is
        // reopened because the first one was consumed and closed.
        opts = new BitmapFactory.Options();
        opts.inSampleSize = inSampleSize;
        opts.inDither = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

        InputStream temp = null;
        try {
            temp = context.getContentResolver().openInputStream(uri);
            if (temp == null) {
                return null;
            }
            Bitmap bmp = BitmapFactory.decodeStream(temp, null, opts);
            temp.close();
            return bmp;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An IOException or a failed decode gives null.
        return null;
    }

    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }

        Bitmap bitmap = null;
        try {
            // Decodes the whole image without sampling; any exception is caught and the method
            // returns null.
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }
}
