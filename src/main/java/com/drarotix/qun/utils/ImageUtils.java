/*
 * Static helpers for picture, video and audio paths, bitmaps and saved images. Most path checks
 * first wrap the string in XImageData and work on the local path it resolves. Bitmap loading goes
 * through loadBitmap and loadBitmapInternal, which share the lazily set loadMode and the class
 * lock with decodeBitmapSafely. That lock is re-entered when one of these methods calls another.
 * Rounded, circular, cropped and rotated bitmaps are drawn on a Canvas. Gallery saving chooses
 * MediaStore on Android 10 and later, and a file copy with a media-scanner broadcast before that.
 */
package com.drarotix.qun.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.cache.CacheImages;
import com.drarotix.qun.domain.XImageData;
import com.drarotix.qun.iface.IImageSaveCallback;
import com.drarotix.qun.utils.imageloader.ImageLoaderUtils;
import com.drarotix.qun.view.AsyncImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

public final class ImageUtils {

    /**
     * Zero means the rule has not been read from settings yet. Mode 1 makes background loads
     * request 270 px, and any other mode requests 1024 px.
     */
    private static int loadMode;

    public static boolean isValidImagePath(String path) {
        // The path is checked on the file XImageData resolves it to, not on the string itself.
        XImageData imageData = toImageData(path);
        // True only for an existing, readable, non-empty regular file.
        return isReadableFile(imageData.getPath());
    }

    public static boolean isValidFilePath(String path) {
        // Empty input is rejected before a File is built from it.
        if (!T.isNotEmpty(path)) {
            return false;
        }

        return isReadableFile(path);
    }

    public static String getFileName(String path) {
        XImageData imageData = toImageData(path);
        try {
            return new File(imageData.getPath()).getName();
        } catch (NullPointerException e) {
            return "";
        }
    }

    public static String getDataColumnName() {
        return MediaStore.Images.Media.DATA;
    }

    public static boolean isLocalImageUrl(String url) {
        XImageData imageData = toImageData(url);
        return imageData.isRaw();
    }

    //检测是否为图片
    public static boolean isImageFile(String fileName) {
        // Only the extension is checked, so "A.JPG" counts and the file itself is never opened.
        fileName = fileName.toLowerCase(Locale.CHINESE);
        return fileName.endsWith(".jpg") || fileName.endsWith(".png")
                || fileName.endsWith(".jpeg") || fileName.endsWith(".bmp")
                || fileName.endsWith(".gif");
    }

    public static int getImageDimension(String path) {
        // Returns the rotation stored in XImageData, not a size.
        return toImageData(path).getUserDegree();
    }

    public static Rect getImageBounds(String imagePath) {
        return toImageData(imagePath).getImageSize();
    }

    public static String getImageSizeText(String path) {
        Rect rect = getImageBounds(path);
        // For example, a 640 by 480 bound gives "640x480".
        return String.format(Locale.ENGLISH, "%dx%d", rect.width(), rect.height());
    }

    private static XImageData toImageData(String url) {
        // Null or empty input becomes "", so XImageData always receives a non-null string.
        if (!T.isNotEmpty(url)) {
            url = "";
        }
        return new XImageData(url);
    }

    public static boolean isGifFile(String path) {
        try {
            File gif = new File(path);
            // FileReader decodes characters, and the three ASCII signature letters compare as
            // plain chars.
            FileReader fr = new FileReader(gif);
            char[] buf = new char[3];
            int count = fr.read(buf, 0, 3);
            // A file shorter than three characters falls through and counts as not GIF.
            if (count == 3) {
                fr.close();
                return buf[0] == 'G' && buf[1] == 'I' && buf[2] == 'F';
            }
            fr.close();
        } catch (NullPointerException | IOException e) {
            return false;
        }
        return false;
    }

    //鉴别长图(超长图)
    public static boolean isExtremeAspectRatio(int width, int height) {
        // Height over width. For example, 1000x2500 gives 2.5, and since 2500 > 830 the picture
        // counts as extremely tall.
        float ratio = height * 1.0f / width;
        return ratio > 2.000f && height > 830;
    }

    public static String compressImagePath(String path, int quality) {
        XImageData imageData = toImageData(path);
        return compressImageData(imageData, quality);
    }

    public static String compressImageData(XImageData imageData, int quality) {
        // An unreadable source gives null before any quality code is looked at.
        if (!isReadableFile(imageData.getPath())) {
            return null;
        }

        int maxLongEdge;
        // Each quality code sets the longest edge of the output. For example, 11 means 800 px. Any
        // unlisted code returns null.
        switch (quality) {
            case 10:
                maxLongEdge = 640;
                break;
            case 11:
                maxLongEdge = 800;
                break;
            case 12:
                maxLongEdge = 1024;
                break;
            case 1:
                maxLongEdge = 480;
                break;
            case 2:
                maxLongEdge = 150;
                break;
            default:
                return null;
        }

        ImageCompressWorker worker = new ImageCompressWorker(imageData, maxLongEdge);
        return worker.compressImage();
    }

    public static String queryMediaIdByPath(Context context, String filePath) {
        String[] projection = {MediaStore.Images.Media._ID};
        // Matches the MediaStore row whose DATA column equals the path exactly, and returns the
        // _ID of the first match.
        String selection = MediaStore.Images.Media.DATA + "=?";
        String[] selectionArgs = new String[]{filePath};
        try (
                Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null)
        ) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getRealPathFromUri(Context context, Uri contentUri) {
        if (context == null || contentUri == null) {
            return null;
        }

        // The helper's answer is used first. The DATA column query runs only when the helper
        // returns null.
        String result = ImageUriUtils.getImagePath(context, contentUri);
        if (result != null) {
            return result;
        }

        String column = getDataColumnName();
        String[] proj = {column};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null) {
            result = Uri.decode(contentUri.toString());
            if (result != null && result.startsWith("file://")) {
                result = result.substring(7);
            }
        } else {
            try {
                int column_index = cursor.getColumnIndex(column);
                // A missing DATA column or an empty cursor gives null, and the finally block still
                // closes the cursor.
                if (column_index >= 0 && cursor.moveToFirst()) {
                    result = cursor.getString(column_index);
                } else {
                    return null;
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    public static String getImageKey(String url) {
        return toImageData(url).getApi();
    }

    public static boolean isBitmapValid(Bitmap bitmap) {
        // Rejects null, recycled and zero-sized bitmaps in one check.
        return (bitmap != null && !bitmap.isRecycled()
                && bitmap.getWidth() > 0 && bitmap.getHeight() > 0);
    }

    public static int getExifRotation(String path) {
        if (!T.isNotEmpty(path)) {
            return 0;
        }

        // 网络地址
        if (PathUtil.isHttpUrl(path)) {
            return 0;
        }

        // 本地文件不存在
        if (!new File(path).exists()) {
            return 0;
        }

        // GIF图片
        if (isGifFile(path)) {
            return 0;
        }

        try {
            // 仅支持jpg类型
            if (path.endsWith(".jpg") || path.endsWith(".jpeg")) {
                ExifInterface exif = new ExifInterface(path);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    return 180;
                }
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    return 90;
                }
                if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    return 270;
                }
            }
        } catch (IOException e) {
            Log.e("getInDegree >>>>", path);
        }
        return 0;
    }

    //当图片宽*高大于9M像素时,改用loadBitmap加载
    public static synchronized Bitmap decodeBitmapSafely(String path) {
        if (!T.isNotEmpty(path)) {
            return null;
        }
        String localPath = getLocalPath(path);
        // The cache is looked up with the caller's string, while decoding uses the resolved local
        // path.
        Bitmap bitmap = AsyncImageLoader.getThumbnailFromCache(path);
        if (isBitmapValid(bitmap)) {
            return bitmap;
        }
        BitmapFactory.Options ops = null;
        try {
            ops = new BitmapFactory.Options();
            ops.inJustDecodeBounds = true;
            // This first pass reads only the dimensions into outWidth and outHeight.
            BitmapFactory.decodeFile(localPath, ops);

            //如果采用gl纹理方式显示的图片，大小超出openglVersion 的上限，则改用loadBitmap加载
            if (AsyncImageView.getOpenglMaxWidth() > 100) {
                if (ops.outWidth > AsyncImageView.getOpenglMaxWidth()
                        || ops.outHeight > AsyncImageView.getOpenglMaxHeight()) {
                    return loadBitmap(path);
                }
            }
            // Images above 9,000,000 pixels go to loadBitmap. For example, 4000x3000 is 12,000,000
            // and is handed off.
            if (ops.outWidth * ops.outHeight > 3000 * 3000) {
                return loadBitmap(path);
            }
            ops.inJustDecodeBounds = false;
            ops.inPurgeable = true;
            ops.inInputShareable = true;
            ops.inDither = false;
            ops.inTempStorage = new byte[16384];
            // The full decode reads through a file descriptor, using the same Options object with
            // bounds-only mode switched off.
            FileInputStream fs = new FileInputStream(localPath);
            bitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, ops);
            fs.close();

            if (bitmap.getHeight() < 0) {
                bitmap = null;
            }
            if (bitmap != null) {
                return bitmap;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
        try {
            AppUtils.logError("img", " inSampleSize=" + ops.inSampleSize + ", " + localPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getLocalPath(String uri) {
        XImageData imageData = toImageData(uri);
        return imageData.getPath();
    }

    private static void setLoadMode(int mode) {
        loadMode = mode;
    }

    private static int getLoadMode() {
        return loadMode;
    }

    //主线程加载110×110缩略图, 子线程按加载模式加载270或1024
    public static synchronized Bitmap loadBitmap(String path) {
        // Remote URLs are never fetched here.
        if (PathUtil.isHttpUrl(path)) {
            return null;
        }

        return loadBitmapInternal(path);
    }

    public static Bitmap loadImage(String path) {
        return loadBitmap(path);
    }

    private static synchronized Bitmap loadBitmapInternal(String path) {
        // The settings rule is read only once, on the first load, while loadMode is still 0.
        if (getLoadMode() == 0) {
            setLoadMode(SettingHelper.getMultiBitmapRule(Xnw.getInstance()));
        }

        if (!T.isNotEmpty(path)) {
            return null;
        }

        XImageData imageData = toImageData(path);
        String imagePath = imageData.getPath();

        // imagePath is already resolved, and it is resolved again inside isValidImagePath.
        if (!isValidImagePath(imagePath)) {
            return null;
        }

        int size;
        if (getLoadMode() == 1) {
            size = 270;
        } else {
            size = 1024;
        }
        Bitmap bitmap = null;
        try {
            // Glide's blocking get() is not allowed on the main thread, so the main thread decodes
            // a 110x110 sample instead.
            if (T.isMainThread()) {
                bitmap = decodeThumbnail(imagePath);
            } else {
                String imageUri = ImageLoaderUtils.resolveImagePath(imageData.getPath());
                // This blocks the worker thread, and because the method is synchronized, every
                // other synchronized loader call waits until Glide returns.
                bitmap = Glide.with(Xnw.getInstance())
                        .asBitmap()
                        .load(imageUri)
                        .submit(size, size)
                        .get();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isBitmapValid(bitmap)) {
            return null;
        }

        return bitmap;
    }

    private static Bitmap decodeThumbnail(String path) {
        return decodeSampledBitmap(path, 110, 110);
    }

    public static Bitmap fitCenterBitmap(Bitmap source, int targetW, int targetH) {
        // Each side is at least 1, so a zero or negative target still yields a 1-pixel bitmap.
        Bitmap output = Bitmap.createBitmap(
                Math.max(1, targetW),
                Math.max(1, targetH),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();

        // Any area the source does not cover stays opaque black.
        canvas.drawARGB(255, 0, 0, 0);

        // A zero or negative target returns the black output as it is. createBitmap above has
        // already run with each side raised to at least 1.
        if (targetW <= 0 || targetH <= 0) {
            return output;
        }

        float rw = source.getWidth() / (float) targetW;
        float rh = source.getHeight() / (float) targetH;
        // The smaller ratio makes the source fill the whole target, and the excess is trimmed
        // evenly from both sides. For example, a 400x200 source with a 100x100 target gives rw 4
        // and rh 2, so scale is 2 and offsetX is 100. The 200x200 centre square (100,0)-(300,200)
        // is drawn.
        float scale = Math.min(rw, rh);
        int offsetX = 0;
        int offsetY = 0;
        if (rw < rh) {
            offsetY = (int) (source.getHeight() - targetH * scale) / 2;
        } else if (rw > rh) {
            offsetX = ((int) (source.getWidth() - targetW * scale)) / 2;
        }
        Rect srcRect = new Rect(offsetX, offsetY,
                offsetX + (int) (targetW * scale),
                offsetY + (int) (targetH * scale));
        Rect dstRect = new Rect(0, 0, targetW, targetH);
        canvas.drawBitmap(source, srcRect, dstRect, paint);

        return output;
    }

    // 竖图按宽度截取正方形并缩放到指定边长，offsetRatio决定纵向截取位置
    public static Bitmap cropSquareBitmap(Bitmap bitmap, int size, float offsetRatio) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Only portrait bitmaps are cropped. Square, landscape and zero-sized bitmaps come back
        // unchanged.
        if (width > 0 && height > 0 && width < height) {
            float scale = (float) size / width;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // The crop's top edge moves down by offsetRatio of the spare height. For example,
            // 100x300 with ratio 0.5 starts at y 100, and the 100x100 square is then scaled so its
            // side equals size.
            return Bitmap.createBitmap(bitmap, 0, (int) ((height - width) * offsetRatio), width, width, matrix, true);
        }
        return bitmap;
    }

    public static Bitmap rotateBitmap(int imgDegree, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        System.gc();
        Matrix m = new Matrix();
        m.postRotate(imgDegree);
        // Returns a new rotated bitmap. The input is not recycled here.
        bitmap = Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.getWidth(),
                bitmap.getHeight(),
                m,
                true);
        return bitmap;
    }

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The bounds pass fills outWidth and outHeight, which set the sample size.
            BitmapFactory.decodeFile(path, options);

            options.inJustDecodeBounds = false;
            options.inDither = false;
            // The smaller integer ratio keeps both sides at or above the request. For example,
            // 2000x1500 at 110x110 gives min(18, 13) = 13. BitmapFactory rounds this down to 8,
            // giving about 250x187. A ratio of 0 or 1 decodes at full size.
            options.inSampleSize = Math.min((options.outWidth / reqWidth), (options.outHeight / reqHeight));
            FileInputStream fs = new FileInputStream(path);
            bitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, options);
            fs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap getRoundedBitmap(String pictureUrl, float radius) {
        if (PathUtil.isHttpUrl(pictureUrl)) {
            return null;
        }

        if (!T.isNotEmpty(pictureUrl)) {
            return null;
        }

        XImageData imageData = toImageData(pictureUrl);
        String sourceFileName = imageData.getPath();
        // The cache file name is the source path plus the radius and "_rc.png". For example,
        // "/a/b.jpg" with radius 8 becomes "/a/b.jpg8_rc.png".
        String roundedFileName = sourceFileName + (int) radius + "_rc.png";
        File rcBitmap = new File(roundedFileName);
        if (rcBitmap.exists()) {
            long lastModified = rcBitmap.lastModified();
            // The cached copy is used only when it is newer than the source. Otherwise it is
            // redrawn and replaced.
            if (lastModified > new File(sourceFileName).lastModified()) {
                return loadBitmap(roundedFileName);
            }
        }

        Bitmap sourceBitmap = loadBitmap(pictureUrl);
        if (sourceBitmap == null) {
            return null;
        }
        Bitmap roundedBitmap = drawRoundedCorners(sourceBitmap, radius);

        // The source is recycled only when drawing produced a separate bitmap, so the returned one
        // is never the recycled one.
        if (sourceBitmap != roundedBitmap) {
            sourceBitmap.recycle();
        }
        if (isBitmapValid(roundedBitmap)) {
            replaceBitmapFile(roundedBitmap, roundedFileName);
            return roundedBitmap;
        }
        return null;
    }

    private static void replaceBitmapFile(Bitmap bitmap, String path) {
        try {
            File file = new File(path);
            String parent = file.getParent();
            String name = file.getName();
            // The old file has to be deleted first, because saveBitmapToDir writes only when
            // createNewFile creates a new file.
            if (file.exists()) {
                file.delete();
            }
            saveBitmapToDir(bitmap, parent, name);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    // 外部存储已挂载时，以PNG格式保存到指定目录下的新文件
    private static void saveBitmapToDir(Bitmap bitmap, String dirPath, String fileName) {
        // Nothing is written unless external storage is mounted and the bitmap is still usable.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && bitmap != null && !bitmap.isRecycled()) {
            try {
                File dir = new File(dirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                if (fileName != null && fileName.length() != 0) {
                    File file = new File(dirPath, fileName);
                    // An existing file is left as it is and is not overwritten.
                    if (file.createNewFile()) {
                        FileOutputStream fos = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                        fos.flush();
                        fos.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static Bitmap drawRoundedCorners(Bitmap safeBitmap, float radius) {
        if (safeBitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(
                safeBitmap.getWidth(),
                safeBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);

        if (null == output) {
            return null;
        }
        Canvas canvas = new Canvas(output);

        // Only this colour's alpha matters. It forms the mask that SRC_IN fills with the source's
        // pixels.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, output.getWidth(), output.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = radius;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps the source only where the rounded rectangle was painted, so the corners
        // stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        if (safeBitmap.isRecycled()) {
            return null;
        }
        canvas.drawBitmap(safeBitmap, rect, rect, paint);

        return output;
    }

    public static Bitmap captureView(View v) {
        if (null == v) {
            return null;
        }

        int w = v.getWidth();
        int h = v.getHeight();
        // A view that has not been laid out yet has no size, and null is returned.
        if (w <= 0 || h <= 0) {
            return null;
        }
        try {
            v.setDrawingCacheEnabled(true);
            v.buildDrawingCache(true);

            int height;
            double ratio = 1.0 * h / w;
            if (ratio > (9 / 16f)) {
                // The height is always 9/16 of the width.
                height = w * 9 / 16;
            } else {
                height = w * 9 / 16;
            }

            Bitmap bitmap = v.getDrawingCache();
            if (bitmap == null || bitmap.isRecycled()) {
                return null;
            }
            // Both sides are rounded up to even numbers. For example, width 1081 gives 1082 and a
            // height of 1081*9/16 = 608.
            bitmap = Bitmap.createScaledBitmap(bitmap, w % 2 == 1 ? w + 1 : w, height % 2 == 1 ? height + 1 : height, true);
            return bitmap;
        } catch (Exception e) {
            return null;
        } finally {
            // The drawing cache is switched off again on every path, including failures.
            v.setDrawingCacheEnabled(false);
        }
    }

    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        if (null == bitmap) {
            return null;
        }

        int width = 0;
        int height = 0;

        float left = 0;
        float top = 0;
        float right = 0;
        float bottom = 0;
        float dst_left = 0;
        float dst_top = 0;
        float dst_right = 0;
        float dst_bottom = 0;
        float src_border = 0;
        float dst_border = 0;

        // Both sides are rounded down to even numbers, so the centre offsets come out as whole
        // numbers.
        width = bitmap.getWidth() / 2 * 2;
        height = bitmap.getHeight() / 2 * 2;
        int min = 0;
        if (width > height) {
            min = height;
            // A landscape image is cropped from its horizontal centre. For example, 301x200
            // becomes 300x200, and the source rectangle is (50,0)-(250,200).
            left = (width - min) / 2.0f;
            top = 0;
            bottom = height;
            right = width - left;
            height = width = min;
            dst_left = 0;
            dst_top = 0;
            dst_right = min;
            dst_bottom = min;
            src_border = min / 2.0f;
            dst_border = src_border;
        } else {
            // A portrait or square image keeps its top square, (0,0)-(width,width).
            min = width;
            top = 0;
            left = 0;
            right = width;
            bottom = width;
            height = width = min;
            dst_left = 0;
            dst_top = 0;
            dst_right = min;
            dst_bottom = min;

            src_border = min / 2.0f;
            dst_border = src_border;
        }
        Bitmap output = Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // A corner radius of half the side turns the rounded rectangle into a full circle mask.
        canvas.drawRoundRect(rectF, src_border, src_border, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        if (bitmap.isRecycled()) {
            return null;
        }
        canvas.drawBitmap(bitmap, src, dst, paint);

        return output;
    }

    public static boolean isAudioFile(String path) {
        // Only the extension is checked, in lower case.
        path = path.toLowerCase(Locale.CHINESE);
        return path.endsWith(".wav") || path.endsWith(".mp3") || path.endsWith(".g71");
    }

    public static boolean isVideoFile(String path) {
        path = path.toLowerCase(Locale.CHINESE);
        return path.endsWith(".3gp") || path.endsWith(".mp4") || path.endsWith(".avi")
                || path.endsWith(".mpg") || path.endsWith(".mpeg");

    }

    public static boolean isEmoticonPath(String path) {
        // Emoticon references are strings that start with "emo:".
        return T.isNotEmpty(path) && path.startsWith("emo:");
    }

    // 文件不存在或为空时，以PNG格式保存bitmap
    public static void saveBitmap(String path, Bitmap bitmap) {
        if (T.isNotEmpty(path) && bitmap != null && !bitmap.isRecycled()) {
            try {
                File file = new File(path);
                if (file.exists()) {
                    // An existing non-empty file is kept, so this never overwrites a saved image.
                    // Only an empty one is replaced.
                    if (file.length() > 0) {
                        return;
                    }
                    file.delete();
                }
                File parentFile = file.getParentFile();
                if (parentFile != null && !parentFile.exists()) {
                    parentFile.mkdirs();
                }
                if (file.createNewFile()) {
                    FileOutputStream fos = new FileOutputStream(path);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // The image is encoded to memory in full before being written to the file.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    fos.write(baos.toByteArray());
                    fos.flush();
                    fos.close();
                }
            } catch (SecurityException | IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 保存图片到相册，Android 10及以上走DCIM保存
    public static void saveImageToGallery(Activity activity, String path, IImageSaveCallback callback) {
        // From Android 10 on, saving goes through MediaStore on a background thread and skips the
        // permission and storage checks below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveImageToDcim(activity, path, callback);
            return;
        }
        // Without storage permission, nothing is saved and the callback is not called.
        if (RequestPermission.hasStoragePermission(BaseActivityUtils.getBaseActivity(activity))) {
            if (DevMountUtils.isExternalStorageAvailable(false)) {
                String rootDir = Environment.getExternalStorageDirectory().toString();
                if (!T.isNotEmpty(path)) {
                    AppUtils.showToastRes(activity, R.string.err_data_tip, true);
                    if (callback != null) {
                        callback.onSaved(false);
                    }
                } else if (PathUtil.isHttpUrl(path)) {
                    // The remote image is taken from Glide's disk cache. The callback is called
                    // only once a cached file has been found.
                    GlideUtils.getCacheFileAsync(activity, path, (file, url) -> {
                        if (file != null && file.exists()) {
                            String filePath = file.getAbsolutePath();
                            String destPath = rootDir + T.getString(R.string.XNW_CacheImages_1)
                                    + System.currentTimeMillis() + (isGifFile(filePath) ? ".gif" : ".png");
                            boolean saved = SdCacheUtils.copyFile(filePath, destPath, Boolean.TRUE);
                            if (callback != null) {
                                callback.onSaved(saved);
                            }
                            if (saved) {
                                // The broadcast asks the media scanner to index the new file so
                                // the gallery shows it.
                                activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                        Uri.parse("file://" + destPath)));
                                AppUtils.showToastRes(activity, R.string.XNW_CacheImages_2, true);
                            }
                        }
                    });
                } else {
                    // Local pictures are copied from their CacheImages file, and this branch does
                    // not call the callback.
                    String cachePath = CacheImages.getCacheFilePath(path);
                    String destPath = rootDir + T.getString(R.string.XNW_CacheImages_1)
                            + System.currentTimeMillis() + (isGifFile(cachePath) ? ".gif" : ".png");
                    if (SdCacheUtils.copyFile(cachePath, destPath, Boolean.TRUE)) {
                        activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                Uri.parse("file://" + destPath)));
                        AppUtils.showToastRes(activity, R.string.XNW_CacheImages_2, true);
                    }
                }
            } else if (callback != null) {
                callback.onSaved(false);
            }
        }
    }

    private static void saveImageToDcim(Context context, String path, IImageSaveCallback callback) {
        // The work runs on a new thread because Glide's submit().get() blocks.
        new Thread(() -> {
            boolean isHttp = PathUtil.isHttpUrl(path);
            RequestBuilder builder = Glide.with(context).asBitmap();
            // Local paths are loaded as Files and remote ones as URIs.
            RequestBuilder request = !isHttp ? builder.load(new File(path)) : builder.load(Uri.parse(path));
            try {
                // The image is named with the current time in milliseconds. Success shows a toast
                // and reports true.
                if (DcimUtils.saveBitmapToMediaStore(context, String.valueOf(System.currentTimeMillis()), (Bitmap) request.submit().get())) {
                    AppUtils.showToastRes(context, R.string.XNW_CacheImages_2, true);
                    if (callback != null) {
                        callback.onSaved(true);
                    }
                    return;
                }
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
            AppUtils.showToastRes(context, R.string.err_data_tip, true);
            if (callback != null) {
                callback.onSaved(false);
            }
        }).start();
    }

    private static boolean isReadableFile(String path) {
        File file = new File(path);
        // Empty files count as unreadable.
        return file.exists() && file.canRead() && file.isFile() && file.length() > 0;
    }

    // 解析"宽x高"或"宽*高"格式的尺寸，每边最小为72
    /** A new .jpg path in the app's picture folder, for the camera's EXTRA_OUTPUT. */
    public static String createCapturePath(android.app.Activity activity) {
        // getExternalFilesDir is null when shared storage is unavailable, so the app's internal
        // files folder is used instead.
        java.io.File dir = activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new java.io.File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    public static String createPhotoPath(android.app.Activity activity) {
        return createCapturePath(activity);
    }

    /** A picture path with its rotation, in the form the send queue stores (XImageData's value). */
    public static String toPathWithDegree(String path, int degree) {
        return com.drarotix.qun.domain.XImageData.encodeWithDegree(path, degree);
    }

    public static String toPathWithDegree(String path, int degree, boolean raw) {
        return com.drarotix.qun.domain.XImageData.encodeWithRaw(path, degree, raw);
    }

    /** The picture's size as the server's "pic_wxh" field ("640x480"), "" when it cannot be read. */
    public static String getWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Only the bounds are decoded. Any unreadable file gives non-positive sizes and so "".
        return options.outWidth > 0 && options.outHeight > 0 ? options.outWidth + "x" + options.outHeight : "";
    }

    public static int[] parseDimensions(String sizes) {
        int defSize = 72;
        int[] dimensions = new int[2];
        dimensions[0] = defSize;
        dimensions[1] = defSize;
        // Input over 64 characters keeps the 72x72 default.
        if (sizes.length() > 64) {
            return dimensions;
        }
        String[] splits = null;
        // "x" is tried before "*". A result that does not split into exactly two parts keeps the
        // defaults.
        if (sizes.contains("x")) {
            splits = sizes.split("x");
        } else if (sizes.contains("*")) {
            splits = sizes.split("\\*");
        }
        if (null != splits && splits.length == 2) {
            try {
                // Each side is at least 72, so "50x200" gives [72, 200]. If the second part fails
                // to parse, the first keeps its value: "100x1a" gives [100, 72].
                dimensions[0] = Math.max(defSize, Integer.parseInt(splits[0]));
                dimensions[1] = Math.max(defSize, Integer.parseInt(splits[1]));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return dimensions;
    }

    // the same work under the names other files call it by

    public static Bitmap getBitmapFromFile(String path) {
        return loadBitmap(path);
    }

    public static Bitmap decodeBitmap(String path) {
        return loadBitmap(path);
    }

    public static Bitmap getBitmap(String path) {
        return loadBitmap(path);
    }

    public static Bitmap getLargeBitmap(String path) {
        return loadImage(path);
    }

    public static boolean fileExist(String path) {
        return isValidFilePath(path);
    }

    public static boolean fileExists(String path) {
        return isValidFilePath(path);
    }

    public static int getImageDegree(String path) {
        return getExifRotation(path);
    }

    public static int getDegree(String path) {
        return getExifRotation(path);
    }

    public static int getExifDegree(String path) {
        return getExifRotation(path);
    }

    public static boolean isValidImageFile(String path) {
        return isValidImagePath(path);
    }

    public static boolean isValidImage(String path) {
        return isValidImagePath(path);
    }

    public static boolean isLocalPath(String url) {
        return isLocalImageUrl(url);
    }

    public static boolean isGif(String path) {
        return isGifFile(path);
    }

    public static boolean isImage(String path) {
        return isImageFile(path);
    }

    public static boolean isVideo(String path) {
        return isVideoFile(path);
    }

    public static boolean isAudio(String path) {
        return isAudioFile(path);
    }

    public static boolean isPortrait(int width, int height) {
        // A square counts as portrait.
        return height >= width;
    }

    public static Bitmap rotateImageView(int degree, Bitmap bitmap) {
        return rotateBitmap(degree, bitmap);
    }

    public static void saveImage(String path, Bitmap bitmap) {
        saveBitmap(path, bitmap);
    }

    public static void saveImage(Activity activity, String path, IImageSaveCallback callback) {
        saveImageToGallery(activity, path, callback);
    }

    public static boolean isFileExists(String path) {
        return isValidFilePath(path);
    }

    public static boolean isLocalFile(String path) {
        return isLocalImageUrl(path);
    }

    public static String getPathFromUri(Context context, android.net.Uri uri) {
        return getRealPathFromUri(context, uri);
    }

    public static Rect getRect(String path) {
        return getImageBounds(path);
    }

    public static String getPath(String uri) {
        return getLocalPath(uri);
    }

    /** Saves the bitmap as PNG into dir/name; 0 when saved, -1 when not. */
    public static int saveMyBitmap(Bitmap bitmap, String dir, String name) {
        File folder = new File(dir);
        // The folder is created if needed, and unlike saveBitmap this overwrites any existing
        // file.
        folder.mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(folder, name))) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? 0 : -1;
        } catch (java.io.IOException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
