package com.drarotix.qun.activity.live.chat.courselink.holder

import com.drarotix.qun.activity.live.chat.courselink.model.BaseItemData

/**
 * count is the number of items from this position to the end, as passed by CourseLinkAdapter.
 */
interface IHolderView {
    /**
     * 根据数据，绑定视图
     *
     * @param position position
     * @param data     数据
     */
    fun bindData(position: Int, count: Int, data: BaseItemData?)
}
