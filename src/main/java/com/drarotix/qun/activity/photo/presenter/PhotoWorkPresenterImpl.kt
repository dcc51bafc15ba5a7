/*
 * Converts each picked image with toValue into the thumbnail list, queues that list through
 * AutoSend.queueType12 for the stored qunId, then finishes the host activity. If a conversion
 * throws, the stack trace is printed and whatever was converted before the failure is still
 * queued.
 */
package com.drarotix.qun.activity.photo.presenter

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.photo.model.ImageItem
import com.drarotix.qun.controller.AutoSend

class PhotoWorkPresenterImpl(private val activity: BaseActivity, private val qunId: Long) {

    fun sendPhotos(photos: ArrayList<ImageItem>) {
        val selectedImagePaths = ArrayList<Any>()
        val selectedThumbPaths = ArrayList<Any>()
        try {
            for (image in photos) {
                selectedThumbPaths.add(image.toValue())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AutoSend.queueType12(qunId, "", selectedImagePaths, null, selectedThumbPaths, null, 0)

        activity.finish()
    }
}
