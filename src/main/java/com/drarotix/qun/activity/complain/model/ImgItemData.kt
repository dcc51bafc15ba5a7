/*
 * Image row whose subItems are cells: type 1 holds an image, type 2 is the add tile.
 */
package com.drarotix.qun.activity.complain.model

import com.drarotix.qun.activity.photo.model.ImageItem

class ImgItemData : BaseItemData() {
    var type: Int = 2
    var image: ImageItem?= null
    val subItems = ArrayList<ImgItemData>()

    companion object
}
