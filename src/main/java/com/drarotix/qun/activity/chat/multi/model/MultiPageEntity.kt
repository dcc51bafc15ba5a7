/*
 * Mutable state for one page of member rows; pageNo 2 puts the holder into delete mode.
 */
package com.drarotix.qun.activity.chat.multi.model

class MultiPageEntity {
    @JvmField
    var title: String = ""
    @JvmField
    var pageNo = 1
    @JvmField
    var hasMore = false
    @JvmField
    var selectable = false
    @JvmField
    var editable = false
    @JvmField
    var currentItem: ViewItem? = null
    @JvmField
    var loading = false
    @JvmField
    val items = ArrayList<ViewItem>()

    companion object
}
