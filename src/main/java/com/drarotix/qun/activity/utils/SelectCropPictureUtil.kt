/*
 * Picks an image from the gallery or the camera, sends it to CropImageActivity, and reports the
 * source Uri and the cropped file path to the listener. Both routes store the source in pendingUri
 * and then reach launchCrop, so the crop always works on the last image chosen. The activity is
 * held only weakly, so the public calls do nothing once it is gone.
 */
package com.drarotix.qun.activity.utils

import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.crop.CropImageActivity
import com.drarotix.qun.utils.DcimUtils
import com.drarotix.qun.utils.ImageUtils
import java.io.File
import java.lang.ref.WeakReference

/**
 * 获取图片地址及图片裁剪选择
 */
class SelectCropPictureUtil(
    activity: BaseActivity,
    private val listener: Listener,
    private val outputWidth: Int,
    private val outputHeight: Int,
) {
    private val activityRef = WeakReference(activity)

    private var pendingUri: Uri? = null
    private var croppedPath: String? = null

    private val dcimUtils = DcimUtils(activity, object : DcimUtils.OnListener {
        override fun onPicked(imagePath: String?, fileUri: Uri?, data: Intent?) {
            if (data != null) handlePickedIntent(data)
        }

        override fun onTaken() {
            launchCrop()
        }
    })

    /**
     * registerForActivityResult must run before the activity reaches STARTED. This object must
     * therefore be built during activity setup, such as a field initializer or onCreate. A null
     * result means no crop and no callback.
     */
    private val cropLauncher: ActivityResultLauncher<CropImageActivity.Input> =
        activity.registerForActivityResult(CropImageActivity.LaunchContract()) { resultPath ->
            if (resultPath != null) {
                notifyCropped(resultPath)
            }
        }

    private fun launchCrop() {
        val uri = pendingUri ?: return
        // A square output such as 1×1 uses the plain Input(uri). A size such as 16×9 passes the
        // width and height to the crop screen.
        if (outputWidth == outputHeight) {
            cropLauncher.launch(CropImageActivity.Input(uri))
        } else {
            cropLauncher.launch(CropImageActivity.Input(uri, 0, outputWidth, outputHeight, true))
        }
    }

    private fun notifyCropped(resultPath: String) {
        croppedPath = resultPath
        // pendingUri is never null here, because launchCrop returns early when it is unset.
        listener.onImageCropped(pendingUri!!, resultPath)
    }


    /**
     * 处理图片选择返回结果
     */
    private fun handlePickedIntent(data: Intent) {
        val uri = data.data
        // The picked Uri is used only when ImageUtils can resolve a real path for it; otherwise no
        // crop starts and the earlier pendingUri stays.
        if (uri != null && ImageUtils.getRealPathFromUri(activityRef.get(), uri) != null) {
            pendingUri = uri
            launchCrop()
        }
    }

    /**
     * 选择图片
     */
    fun capturePicture() {
        activityRef.get()?.let { dcimUtils.pickImage(it) }
    }

    /**
     * 拍照选择 后返回路径
     */
    fun capturePhotoPath(): String? {
        // Clearing first means a failed camera launch cannot leave an older Uri for onTaken to
        // crop.
        pendingUri = null
        val activity = activityRef.get() ?: return null
        val path = dcimUtils.takePhoto(activity) ?: return null
        pendingUri = Uri.fromFile(File(path))
        return path
    }

    interface Listener {
        fun onImageCropped(sourceImageUri: Uri, destImagePath: String)
    }
}
