/*
 * Immutable value that pairs an ImageItem with an isAdd marker.
 */
package com.drarotix.qun.activity.photo.select

import com.drarotix.qun.activity.photo.model.ImageItem

data class SelectPhotoFlag(val isAdd: Boolean, val photo: ImageItem)
