/*
 * Caches one grid cell's views and the Item bound to it, so cells can be reused and an Item can be
 * found from its view.
 */
package com.drarotix.qun.adapter.pagegridadapter

import android.widget.ImageView
import android.widget.RelativeLayout
import com.drarotix.qun.view.AsyncImageView

class ViewHolder {
    @JvmField
    var imageView: AsyncImageView? = null
    @JvmField
    var deleteButton: ImageView? = null
    @JvmField
    var item: Item? = null
    @JvmField
    var imageLayout:RelativeLayout?=null
}
