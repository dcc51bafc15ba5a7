/*
 * Lets the user pick a gallery image, brings it close to 16:9 and about 1280 pixels wide, uploads
 * it, and adds the returned file id as a background. pickImage checks storage permission and the
 * data source's limit, then opens the picker. onPickSuccess either uses the file directly or sends
 * it to the 1280x720 cropper, and onCropped downsamples wide images before uploadImage. Each
 * upload's listener sits in uploadListeners under its local path until onUploadFinished removes
 * it. Both launchers are registered during construction, so the helper must be created before the
 * fragment starts.
 */
package com.drarotix.qun.activity.room.live.virtual

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import androidx.collection.ArrayMap
import androidx.fragment.app.Fragment
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.CdnUploadFile
import com.drarotix.qun.R
import com.drarotix.qun.activity.crop.CropImageActivity
import com.drarotix.qun.engine.behavior.AppLife
import com.drarotix.qun.utils.DevMountUtils
import com.drarotix.qun.utils.ImageUriUtils
import com.drarotix.qun.utils.ImageUtils
import com.drarotix.qun.utils.RequestPermission
import com.drarotix.qun.utils.ToastUtil
import kotlin.math.abs

class InsertImageHelper(private val fragment: Fragment,private val dataSourceImpl: VirtualDataSourceImpl) {
    companion object {
        /**
         * Writes to logcat and the SD log only when AppLife reports that logging is enabled.
         */
        fun log(text: String) {
            if (AppLife.isLogEnabled()) {
                Log.d(TAG, text)
                SdLogUtils.writeLog(TAG, text)
            }
        }
    }

    private val pickImageLauncher = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Cancelled picks and results without a data uri are ignored.
        val uri = it?.data?.data ?: return@registerForActivityResult
        onPickSuccess(uri)
    }

    private val cropImage = fragment.registerForActivityResult(CropImageActivity.LaunchContract()) {
        val path = it ?: return@registerForActivityResult
        onCropped(path)
    }

    private fun onCropped(path: String) {
        val rectCrop = ImageUtils.getImageBounds(path)
        log("onCropped path=$path $rectCrop")
        // Images narrower than 1284 pixels are uploaded as they are. Wider ones are decoded with a
        // 1280x720 sample target and first saved as a PNG under the cache image folder.
        if (rectCrop.width() < 1284) {
            uploadImage(path)
        } else {
            val bitmap = ImageUtils.decodeSampledBitmap(path, 1280, 720)
            val bitmapPath = DevMountUtils.getCachePath(fragment.requireContext()) + "/image/vb${System.currentTimeMillis()}.png"
            ImageUtils.saveBitmap(bitmapPath, bitmap)
            // If the fragment has no activity at this point, the saved file is never uploaded.
            fragment.activity?.runOnUiThread {
                uploadImage(bitmapPath)
            }
        }
    }

    private fun onPickSuccess(uri: Uri) {
        val path = ImageUriUtils.getImagePath(fragment.requireContext(), uri) ?: return
        val rect = ImageUtils.getImageBounds(path)
        log("onPickSuccess path=$path $rect")
        // close enough to 16:9 needs no cropping
        if (abs(rect.width() * 9 - rect.height() * 16) < rect.height()) {
            onCropped(path)
        } else {
            cropImage.launch(CropImageActivity.Input(uri,0,1280,720,false,1280,720))
        }
    }

    /**
     * Keyed by local path, so a second upload of the same path replaces the earlier entry.
     */
    private val uploadListeners = ArrayMap<String, MyUploadListener>()

    private fun uploadImage(path: String) {
        log("validUpload path=$path ")
        val uploadListener = MyUploadListener(path, this)
        uploadListeners[path] = uploadListener
        CdnUploadFile.getSharedInstance().uploadImage(path, 0, uploadListener)
    }

    /**
     * A null fileId still removes the listener entry but inserts nothing.
     */
    fun onUploadFinished(local: String, fileId: String?) {
        log("showAndInsert fileId=$fileId ")
        uploadListeners.remove(local)
        if (null != fileId) {
            dataSourceImpl.insertBackground(fileId)
        }
    }

    /**
     * Deletes the background with the given id.
     */
    fun deleteBackground(bean: BackgroundBean) {
        dataSourceImpl.deleteBackground(bean.id)
    }

    fun pickImage() {
        // Without write-storage permission this returns without any message from this method.
        if (!RequestPermission.hasWriteStorage(fragment.requireActivity())) {
            return
        }
        if (dataSourceImpl.isLimitReached()) {
            ToastUtil.show(R.string.max_30)
            return
        }
        pickImageLauncher.launch(
            Intent(Intent.ACTION_PICK, null)
                .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        )
    }
}
