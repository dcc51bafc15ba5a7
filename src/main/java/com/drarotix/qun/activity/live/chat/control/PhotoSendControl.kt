/*
 * Turns activity results for a captured photo (request code 0) or an album pick (request code 1)
 * into calls on an OnHandlePhotoListener. A capture result uses photoPath, and a cancelled capture
 * deletes that file. A pick result reads the shared OrderedImageList, hands the paths on, then
 * clears the list. Each handled result sets photoPicked and calls onLoadingChanged(true), the
 * ready callback, then onHandleFinished, in that order.
 */
package com.drarotix.qun.activity.live.chat.control

import android.app.Activity
import android.content.Intent

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.LiveChatPageEntity
import com.drarotix.qun.activity.photo.model.OrderedImageList
import com.drarotix.qun.activity.photo.util.AlbumHelper
import com.drarotix.qun.utils.AsyncImageLoader
import com.drarotix.qun.utils.ImageUtils

import java.io.File
import java.util.ArrayList

class PhotoSendControl(
    private val activity: BaseActivity,
    private val entity: LiveChatPageEntity
) {
    interface OnHandlePhotoListener {
        fun onPhotosReady(photos: ArrayList<String>, isLocal: Boolean)
        fun onPhotoReady(path: String, isLocal: Boolean)
        fun onLoadingChanged(loading: Boolean)
        fun onHandleFinished()
    }

    private var photoListener: OnHandlePhotoListener? = null
    private var lastPhotoTime: Long = 0
    private var photoPicked = false
    private var photoPath: String? = null

    fun setPhotoListener(listener: OnHandlePhotoListener?) {
        this.photoListener = listener
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                0 -> {
                    // Drops a capture result arriving under 500 ms after the last handled one.
                    // Example: handled at 1000, one at 1300 is ignored, one at 1500 is handled.
                    // Other result codes are ignored.
                    if (photoPath != null && System.currentTimeMillis() - lastPhotoTime >= 500) {
                        lastPhotoTime = System.currentTimeMillis()
                        handleCapturedPhoto(photoPath)
                    }
                }
                1 -> handlePickResult(data)
            }
            Activity.RESULT_CANCELED -> {
                if (requestCode == 0 && photoPath != null) {
                    File(photoPath!!).delete()
                }
            }
        }
    }

    private fun handleCapturedPhoto(path: String?) {
        if (path == null) return
        photoPicked = true
        photoListener?.onLoadingChanged(true)
        photoListener?.onPhotoReady(path, false)
        AsyncImageLoader.loadFromCache(path, 10001)
        photoListener?.onHandleFinished()
    }

    private fun handleAlbumPhotos(list: ArrayList<String>) {
        if (list.isEmpty()) return
        photoPicked = true
        photoListener?.onLoadingChanged(true)
        // An empty list returns before any callback and leaves photoPicked as it was; locality is
        // judged from the first path only.
        photoListener?.onPhotosReady(list, ImageUtils.isLocalImageUrl(list[0]))
        photoListener?.onHandleFinished()
    }

    private fun handlePickResult(data: Intent?) {
        if (data != null && data.getBooleanExtra("pick_ok", false)) {
            val photos = AlbumHelper.getPhotoPathWithDegreeList(OrderedImageList.getOrCreate().images)
            handleAlbumPhotos(photos)
            // Cleared after handling so the next pick starts from an empty list.
            OrderedImageList.getOrCreate().clear()
        }
    }
}
