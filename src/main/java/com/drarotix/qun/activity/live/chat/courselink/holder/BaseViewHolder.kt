/*
 * Base holder for course-link rows. The adapter assigns listener and dataSource right after
 * creation, and bindData does nothing here, so subclasses override it to show data.
 */
package com.drarotix.qun.activity.live.chat.courselink.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.activity.live.chat.courselink.adapter.CourseLinkAdapter
import com.drarotix.qun.activity.live.chat.courselink.model.BaseItemData

open class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v), IHolderView {
    var listener: CourseLinkAdapter.OnAdapterListener? = null
    var dataSource: CourseLinkAdapter.DataSource? = null
    override fun bindData(position: Int, count: Int, data: BaseItemData?) {

    }
}
