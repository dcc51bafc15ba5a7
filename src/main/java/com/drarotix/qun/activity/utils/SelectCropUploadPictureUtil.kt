/*
 * Adds an upload step to SelectCropPictureUtil. When a crop finishes, the original image path is
 * resolved from its Uri and stored with the cropped path. Both files then go to the CDN in one
 * CdnUploader, with a progress dialog shown. When the upload completes, the listener gets the big
 * ids of the original and cropped images. On error the dialog closes and the listener is not
 * called. The wrapped util registers an activity result launcher, so this class must also be built
 * before the activity starts.
 */
package com.drarotix.qun.activity.utils

import android.content.DialogInterface
import android.net.Uri
import android.text.TextUtils
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.dialog.XnwProgressDialog
import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.engine.cdn.CdnUploader
import com.drarotix.qun.engine.cdn.IProgressListener
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.ImageUriUtils
import com.drarotix.qun.view.common.MyAlertDialog
import java.lang.ref.WeakReference

/**
 * 获取图片地址及图片裁剪与上传处理
 */
class SelectCropUploadPictureUtil(
    activity: BaseActivity,
    private val listener: Listener,
    outputWidth: Int,
    outputHeight: Int,
){
    private val activityRef = WeakReference(activity)

    private var captureFilePath: String? = null
    private var croppedFilePath: String? = null

    /**
     * The crop callback goes to onImageSelected, which starts the upload at once.
     */
    private val cropPictureUtil: SelectCropPictureUtil =
        SelectCropPictureUtil(activity, object : SelectCropPictureUtil.Listener{
            override fun onImageCropped(sourceImageUri: Uri, destImagePath: String) {
                this@SelectCropUploadPictureUtil.onImageSelected(sourceImageUri, destImagePath)
            }
        },outputWidth,outputHeight)

    val croppedPath: String?
        get() = croppedFilePath

    private var uploader: CdnUploader? = null
    private var captureImage: XImageData? = null
    private var croppedImage: XImageData? = null

    private var progressDialog: XnwProgressDialog? = null

    private fun dismissProgress() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }

    /**
     * 选择图片处理 sourceImageUri
     */
    private fun onImageSelected(sourceImageUri: Uri, destImagePath: String) {
        val activity = activityRef.get() ?: return
        captureFilePath = ImageUriUtils.getImagePath(activity, sourceImageUri)
        croppedFilePath = destImagePath
        startUpload()
    }

    private val progressListener: IProgressListener = object : IProgressListener {
        override fun onCompleted() {
            dismissProgress()
            val ids = uploader?.imageFileIds
            if (ids != null) {
                var big: String? = null
                var bigCropped: String? = null
                // The uploader's ids map is keyed by the XImageData objects made in startUpload,
                // so the same instances must be used for the lookup. A missing entry passes null
                // for that image.
                val id = ids[captureImage]
                if (id != null) big = id.big
                val croppedId = ids[croppedImage]
                if (croppedId != null) bigCropped = croppedId.big
                listener.onUploaded(big, bigCropped)
            }
        }

        override fun onProgress(progress: Int) {}
        // Only the dialog is closed; the caller gets no callback on failure.
        override fun onError(error: Int, errorMessage: String) {
            dismissProgress()
        }
    }

    private fun showProgress() {
        val activity = activityRef.get() ?: return
        if (progressDialog == null) {
            progressDialog = XnwProgressDialog(activity)
        }
        if (!progressDialog!!.isShowing) {
            progressDialog!!.show()
        }
    }

    /**
     * The upload is skipped, with no dialog, when there is no network or either path is empty. No
     * network shows a toast, and an empty path only writes a debug log.
     */
    private fun startUpload() {
        val activity = activityRef.get() ?: return
        if (!AppUtils.isNetworkAvailable(activity)) {
            AppUtils.showToastRes(activity, R.string.net_status_tip, false)
            return
        }
        if (TextUtils.isEmpty(captureFilePath)) {
            BaseActivityUtils.logDebugWithTag(activity,"mCaptureFile =null")
            return
        }
        if (TextUtils.isEmpty(croppedFilePath)) {
            BaseActivityUtils.logDebugWithTag(activity,"croppedPath =null")
            return
        }
        showProgress()

        // The original image goes into the list first and the cropped image second.
        captureImage = XImageData.create(captureFilePath!!)
        croppedImage = XImageData.create(croppedFilePath!!)
        val lists: MutableList<XImageData> = ArrayList()
        lists.add(captureImage!!)
        lists.add(croppedImage!!)
        uploader = CdnUploader.createForImages(lists)
        uploader!!.setProgressListener(progressListener)
        uploader!!.start()
    }

    /**
     * 取消上传和dialog
     */
    fun cancelUpload() {
        dismissProgress()
        if (uploader != null) {
            uploader!!.stopUpload()
        }
    }

    fun interface Listener {
        fun onUploaded(picture: String?,cropDst: String?)
    }

    /**
     * The default 1×1 size makes the crop go through the square-crop path of
     * SelectCropPictureUtil.
     */
    constructor(activity: BaseActivity, listener: Listener) : this(activity, listener,1,1)

    fun showChoiceDialog() {
        val activity = activityRef.get() ?: return

        MyAlertDialog.Builder(activity)
            .setItems(R.array.set_items, DialogInterface.OnClickListener { dialog, which ->
                when (which) {
                    // Item 0 opens the camera and item 1 the gallery. The path stored here is
                    // replaced by onImageSelected once a crop finishes.
                    0 ->
                        captureFilePath = cropPictureUtil.capturePhotoPath()

                    1 ->
                        cropPictureUtil.capturePicture()
                }
            }).create().show()
    }

    fun takePhoto(): String? {
        return cropPictureUtil.capturePhotoPath()
    }

    fun retryCapture() {
        cropPictureUtil.capturePicture()
    }
}
