/*
 * Carries the bucket id, image lists and PictureParams that PictureActivityResultContract needs to
 * launch the picker.
 */
package com.drarotix.qun.activity.photo.select

import com.drarotix.qun.activity.photo.model.ImageItem
import com.drarotix.qun.activity.photo.model.OrderedImageList

data class PicturesInput(
        val bucketId: String? = null,
        var cloneList: ArrayList<ImageItem>? = null,
        val specificList: ArrayList<ImageItem>? = null,
        var params: PictureParams = PictureParams()
) {

    /**
     * Resets the shared OrderedImageList to the single path, uses its images as cloneList and
     * replaces params, then returns this for chaining.
     */
    fun selectSinglePicture(picture: String): PicturesInput {
        OrderedImageList.getOrCreate().clear()
        OrderedImageList.getOrCreate().addPath(picture)
        cloneList = OrderedImageList.getOrCreate().images
        params = PictureParams(true, true, false, false, false, 0, 1, 0, "")
        return this
    }
}
