/*
 * Drives a pick, crop and upload flow for one picture: a dialog starts the camera (request 2) or
 * the gallery (request 1), and either result opens the crop screen (request 3). The source path is
 * kept in captureFile and the cropped path in croppedFile; both must be set before uploadImages
 * sends the two images to the CDN together. On completion the listener gets each image's big URL,
 * looked up by the XImageData objects kept in captureImage and croppedImage. The host activity
 * must forward its onActivityResult calls here.
 */
package com.drarotix.qun.activity.qun.set

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.text.TextUtils
import com.drarotix.qun.R
import com.drarotix.qun.RequestPermission
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.crop.CropImageActivity
import com.drarotix.qun.dialog.XnwProgressDialog
import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.engine.cdn.CdnUploader
import com.drarotix.qun.engine.cdn.IProgressListener
import com.drarotix.qun.pojo.ImageFileId
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.view.common.MyAlertDialog
import java.io.File

/**
 * 图片选择工具类
 * 用于管理从相机、相册选择图片并裁剪上传的完整流程
 */
class SelectPictureUtil(
    val activity: BaseActivity,
    val listener: Listener
) {
    // 拍照保存的文件路径
    private var captureFile: String? = null
    // 裁剪后的文件路径
    private var croppedFile: String? = null
    // 原始图片信息
    private var captureImage: XImageData? = null
    // 裁剪后图片信息
    private var croppedImage: XImageData? = null

    private var uploader: CdnUploader? = null
    private var progressDialog: XnwProgressDialog? = null

    interface Listener {
        fun onImagesSelected(captureUrl: String?, croppedUrl: String?)
    }

    /**
     * 处理Activity返回结果
     * 请求码：1 相册，2 拍照，3 裁剪
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Any result other than OK, including a cancel, returns false so the caller can handle it.
        if (resultCode != Activity.RESULT_OK) return false

        when (requestCode) {
            2 -> {
                // The camera wrote to the captureFile path set in showPictureDialog, so the intent
                // data is not needed.
                cropCapturedImage()
                return true
            }

            1 -> {
                handleGalleryResult(data)
                return true
            }

            3 -> {
                if (data == null) return true
                try {
                    // Null extras throw and are caught below; a missing key leaves croppedFile
                    // null, and uploadImages then stops at its empty check.
                    croppedFile = data.extras!!.getString("croppedPath")
                    uploadImages()
                    return true
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    return true
                }
            }
        }
        return false
    }

    /**
     * 显示图片选择对话框
     */
    fun showPictureDialog() {
        val builder = MyAlertDialog.Builder(activity)
        builder.setItems(R.array.set_items,
            { _, which ->
                when (which) {
                    // Index 0 opens the camera only when the permission check passes; index 1
                    // opens the gallery.
                    0 -> if (RequestPermission.checkCameraPermission(activity)) {
                        captureFile = StartActivityUtils.takePhoto(
                            activity,
                            2
                        )
                    }
                    1 -> StartActivityUtils.startPickImage(activity, 1)
                }
            })
        builder.create().showDialog()
    }
    /**
     * 处理相册选择结果
     */
    private fun handleGalleryResult(data: Intent?) {
        if (data != null) {
            try {
                val uri = data.data
                val projection = arrayOf(MediaStore.Images.Media.DATA)
                val cursor =
                    activity.contentResolver.query(uri!!, projection, null, null, null)
                if (cursor != null) {
                    // Only the first row's DATA column is read, as a file path; an empty
                    // cursor or a missing column gives no path, and the cursor is always closed.
                    val columnIndex = cursor.getColumnIndex(
                        projection[0]
                    )
                    val picturePath = cursor.use {
                        if (it.moveToFirst() && columnIndex >= 0) it.getString(columnIndex) else null
                    }

                    if (picturePath != null) {
                        // Storing the gallery path in captureFile lets both sources share the same
                        // crop and upload path.
                        captureFile = picturePath
                        cropCapturedImage()
                    }
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * 裁剪拍照获取的图片
     */
    private fun cropCapturedImage() {
        // Stops silently on an empty path or a missing file, so no crop screen starts.
        if (!T.isNotEmpty(captureFile)) {
            return
        }
        val file = File(captureFile!!)
        if (!file.exists()) {
            return
        }
        CropImageActivity.actionStart(activity, captureFile!!, 3)
    }

    /**
     * 上传图片到CDN
     */
    private fun uploadImages() {
        // Checks run in order: network, then source path, then cropped path; any failure returns
        // before the dialog shows.
        if (!Xnw.isNetworkAvailable(activity)) {
            Xnw.showToast(activity, R.string.net_status_tip, false)
            return
        }
        if (TextUtils.isEmpty(captureFile)) {
            activity.log2sd("mCaptureFile =null")
            return
        }
        if (TextUtils.isEmpty(croppedFile)) {
            activity.log2sd("croppedPath =null")
            return
        }
        showProgressDialog()

        // These objects are the keys that onCompleted later looks up in the uploader's file id
        // map.
        captureImage = XImageData.create(captureFile!!)
        croppedImage = XImageData.create(croppedFile!!)
        val list = listOf(captureImage!!, croppedImage!!)
        uploader = CdnUploader.createForImages(list)
        uploader!!.apply {
            setProgressListener(progressListener)
            start()
        }
    }

    /**
     * A single listener instance is reused by every upload and reads whichever uploader is
     * current.
     */
    private val progressListener = object : IProgressListener {
        override fun onCompleted() {
            dismissProgressDialog()

            val map = uploader?.getImageFileIdMap()
            if (map != null) {
                // An image with no map entry gives a null URL to the listener.
                val captureFileId: ImageFileId? = map[captureImage]
                val croppedFileId: ImageFileId? = map[croppedImage]
                listener.onImagesSelected(captureFileId?.big, croppedFileId?.big)
            }
        }

        // An error only closes the dialog; the listener is not called.
        override fun onError(error: Int, errorMessage: String) {
            dismissProgressDialog()
        }

        override fun onProgress(progress: Int) {}
    }

    private fun showProgressDialog() {
        // The dialog is created on first use and reused afterwards; show is skipped if it is
        // already showing.
        if (progressDialog == null) {
            progressDialog = XnwProgressDialog(activity)
        }
        progressDialog?.apply {
            if (!isShowing) show()
        }
    }

    private fun dismissProgressDialog() {
        progressDialog?.apply {
            if (isShowing) dismiss()
        }
    }

    companion object
}
