/*
 * Groups chosen pictures, an optional video, audio clips and attachment files.
 */
package com.drarotix.qun.activity.weibo.model

import com.drarotix.qun.activity.model.AudioInfo
import com.drarotix.qun.activity.photo.model.ImageItem
import com.drarotix.qun.activity.photo.model.OrderedImageList
import com.drarotix.qun.activity.video.model.VideoFile

/**
 * The picture list defaults to the images list from OrderedImageList.getOrCreate(), while the
 * other lists start empty.
 */
data class ChoiceExData(
        val pictureList: ArrayList<ImageItem> = OrderedImageList.getOrCreate().images,
        var video: VideoFile? = null,
        val audioList: ArrayList<AudioInfo> = arrayListOf(),
        val fileList: ArrayList<AttachFile> = arrayListOf()
)
