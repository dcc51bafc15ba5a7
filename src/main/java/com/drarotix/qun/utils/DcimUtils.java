/*
 * Captures photos, picks gallery images and saves bitmaps under DCIM. Each instance registers a
 * camera launcher and a picker launcher in its constructor. takePhoto builds the destination Uri,
 * starts the camera and returns the expected path; the camera callback then calls onTaken.
 * pickImage starts a gallery pick, and the callback passes the resolved path, Uri and Intent to
 * onPicked. The static save path writes a PNG file directly below Android Q, and from Q on inserts
 * a pending MediaStore row, writes to it and then clears the pending state.
 */
package com.drarotix.qun.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import com.netease.yunxin.lite.util.emulator.HarmonyUtils;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class DcimUtils {
    /**
     * Launched with the target Uri; its callback calls onTaken only when the capture reports
     * success.
     */
    private final ActivityResultLauncher takePictureLauncher;
    private final ActivityResultLauncher pickLauncher;

    /**
     * 默认使用标准的 TakePicture 合约（兼容入口）
     *
     * @param activity 调用方传入 BaseActivity，用于注册 ActivityResultLauncher
     */
    public DcimUtils(BaseActivity activity, OnListener listener) {
        // Passes fastCapture false, so the standard TakePicture contract is used.
        this(activity, listener, false);
    }

    /**
     * 创建 DCIM 目录下的图片 Uri。
     * Android Q 及以上通过 MediaStore 插入图片元数据，否则通过 FileProvider 生成。
     */
    private static Uri createImageUri(Context context, boolean bSaved2Album, String fileName) {
        // Saved bitmaps go under the album folder named by the string resource, and camera
        // captures under "Camera".
        String subDir = bSaved2Album ? context.getString(R.string.xnw_album) : "Camera";
        // MediaStore DATE_ADDED and DATE_MODIFIED are in seconds, hence the division by 1000.
        long timeNow = System.currentTimeMillis() / 1000;

        // Strips a trailing ".png" so the suffix is not doubled: "a.png" becomes "a" and later
        // "a.png", while TITLE keeps the name as passed.
        String baseName = fileName.endsWith(".png") ? fileName.substring(0, fileName.length() - 4) : fileName;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String displayName = baseName + ".png";
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + subDir);
            values.put(MediaStore.Images.Media.TITLE, fileName);
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.MediaColumns.DATE_ADDED, timeNow);
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, timeNow);
            // Album saves start pending, hidden from other apps, and expire after 3600 seconds
            // unless saveBitmapToMediaStore clears both fields after writing.
            if (bSaved2Album) {
                values.put(MediaStore.MediaColumns.DATE_EXPIRES, timeNow + 3600L);
                values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            }

            // insert can return null; both callers check for it.
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        // Below Q only the Uri for a file path under external DCIM is produced; the file and its
        // folders are not created here.
        File saveFile = buildDcimFile(subDir, baseName);
        return FileProvider.getUriForFile(context, OpenFileUtils.getFileProviderAuthority(context), saveFile);
    }

    private static File buildDcimFile(String subDir, String baseName) {
        return new File(DevMountUtils.getExternalPath() + File.separator + Environment.DIRECTORY_DCIM + File.separator
                + subDir + File.separator + baseName + ".png");
    }

    public static Uri createCameraUri(Context context) {
        // Names the capture after the current time in milliseconds.
        return createImageUri(context, false, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * True when either the storage or the write permission is missing.
     */
    public static boolean lacksStoragePermission(Activity activity) {
        if (!RequestPermission.hasStoragePermission(activity)) {
            return true;
        }
        return !RequestPermission.hasWriteStorage(activity);
    }

    public static boolean saveBitmapToMediaStore(Context context, String fileName, Bitmap bmp) {
        Uri saveImageUri = createImageUri(context, true, fileName);
        if (saveImageUri == null) {
            return false;
        }
        ContentResolver contentResolver = context.getContentResolver();
        try {
            // try-with-resources closes the stream before the update below; a failed compress
            // becomes an IOException so it takes the cleanup path.
            try (OutputStream outputStream = contentResolver.openOutputStream(saveImageUri)) {
                boolean isSuccess = bmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                if (!isSuccess) {
                    throw new IOException("save2OsAlbum: Failed to compress ");
                }
            }
            ContentValues values = new ContentValues();
            // Below Q the values stay empty; success is still read from the number of rows the
            // update touched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                values.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
            }
            return contentResolver.update(saveImageUri, values, null, null) > 0;
        } catch (IOException e) {
            // Removes the half-written row, but only on Android R and later, where this delete
            // overload exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                contentResolver.delete(saveImageUri, null);
            }
            e.printStackTrace();
            return false;
        }
    }

    public static boolean saveBitmap(Activity activity, Bitmap bmp, String fileName) {
        // A recycled bitmap can no longer be compressed, so the save is refused.
        if (bmp.isRecycled()) {
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (!RequestPermission.hasWriteStorage(activity)) {
                return false;
            }
            File saveFile = buildDcimFile(activity.getString(R.string.xnw_album), fileName);
            // An existing file with the same name counts as success and is not rewritten.
            if (saveFile.exists()) {
                return true;
            }
            File parentFile = saveFile.getParentFile();
            if (parentFile == null) {
                return false;
            }
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }

            try {
                // createNewFile returns false if the file appeared meanwhile, and that case
                // returns false.
                if (saveFile.createNewFile()) {
                    FileOutputStream fos = new FileOutputStream(saveFile);
                    // Android ignores the quality value for PNG, so 90 and 100 write the same
                    // image data.
                    boolean bTrue = bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                    fos.close();
                    return bTrue;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return false;
        }

        return saveBitmapToMediaStore(activity, fileName, bmp);
    }

    /**
     * Launches the camera, then returns the path buildDcimFile gives for "Camera" and the same
     * millisecond name, whatever kind of Uri createImageUri produced.
     */
    private String createCameraFilePath(Activity activity) {
        if (lacksStoragePermission(activity)) return null;
        String fileName = String.valueOf(System.currentTimeMillis());
        Uri fileUri = createImageUri(activity, false, fileName);
        takePictureLauncher.launch(fileUri);

        File saveFile = buildDcimFile("Camera", fileName);
        return saveFile.getAbsolutePath();
    }

    public void pickImage(Activity activity) {
        // Picking is gated on write permission only, not on the storage permission checked in
        // lacksStoragePermission.
        if (!RequestPermission.hasWriteStorage(activity)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, null)
                .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        pickLauncher.launch(intent);
    }

    public String takePhoto(Activity activity) {
        // On HarmonyOS the path is computed from the file name rather than resolved from the Uri.
        if (HarmonyUtils.isHarmonyOs()) {
            return createCameraFilePath(activity);
        }

        if (lacksStoragePermission(activity)) return null;
        Uri fileUri = createCameraUri(activity);
        if (fileUri != null) {
            takePictureLauncher.launch(fileUri);
            // The path is returned right after launch, before the photo exists; it has content
            // only after onTaken fires.
            return ImageUriUtils.getImagePath(activity, fileUri);
        }
        return null;
    }

    /**
     * @param fastCapture true 时使用 FastTakePicture 快速拍照
     */
    public DcimUtils(BaseActivity activity, OnListener listener, boolean fastCapture) {
        // Both launchers are registered here, so the instance must be created while the activity
        // can still register, before it reaches STARTED.
        takePictureLauncher = activity.registerForActivityResult(
                fastCapture ? new FastTakePicture() : new ActivityResultContracts.TakePicture(),
                isSuccess -> {
                    if (isSuccess) {
                        listener.onTaken();
                    }
                }
        );

        // The path is resolved with the application instance from Xnw, not the activity that
        // launched the pick.
        pickLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent data;
            if (result.getResultCode() == Activity.RESULT_OK && (data = result.getData()) != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    listener.onPicked(ImageUriUtils.getImagePath(Xnw.getInstance(), uri), uri, data);
                }
            }
        });
    }

    /**
     * onTaken carries no path, so the caller must keep the value returned by takePhoto.
     */
    public interface OnListener {
        void onPicked(String imagePath, Uri fileUri, Intent data);

        void onTaken();
    }

    /**
     * 快速拍照的 ActivityResultContract 实现：
     * 在 ACTION_IMAGE_CAPTURE 的 Intent 上附加 quickCapture 参数。
     */
    public static class FastTakePicture extends ActivityResultContracts.TakePicture {
        @Override
        public Intent createIntent(Context context, Uri uri) {
            // Builds its own capture Intent instead of calling the parent's, so the quick-capture
            // extra can be added beside EXTRA_OUTPUT.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra("android.intent.extra.quickCapture", true); // MediaStore.EXTRA_QUICK_CAPTURE, hidden in the SDK
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            return intent;
        }
    }
}
