/*
 * Serves both as one image-grid row and as each cell inside a row's subItems.
 */
package com.drarotix.qun.activity.feedback.edit.model

import com.drarotix.qun.activity.photo.model.ImageItem

class ImgItemData : BaseItemData() {

    companion object

    var type: Int = 2  //1 -表示 image 内容 2- 表示添加图片事件
    var image: ImageItem? = null
    val subItems: ArrayList<ImgItemData> = ArrayList()
}
