/*
 * Renders one course row on the payment page: the cover, the title and a price line built from a
 * label, a yuan sign and an amount. The label comes from setPriceLabel and is unwrapped with !! on
 * every bind, so it has to be set before rows are bound. isForViewType returns true, so this row
 * claims every item type.
 */
package com.drarotix.qun.activity.classCenter.pay

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.classCenter.model.order.CourseBean
import com.drarotix.qun.activity.classCenter.pay.util.PriceLabelUtil
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder
import com.drarotix.qun.view.AsyncImageView
import java.text.DecimalFormat
import java.text.MessageFormat

class CourseMessageViewItem : IWeiboItemKernal<CourseBean> {
    private var priceLabel: String? = null
    fun setPriceLabel(priceLabel: String?) {
        this.priceLabel = priceLabel
    }

    override fun isForViewType(item: CourseBean, type: Int): Boolean {
        return true
    }

    override fun convert(holder: WeiboTypeViewHolder, bean: CourseBean, position: Int) {
            val logo = holder.getViewById(R.id.logo) as AsyncImageView
            val tagView = holder.getViewById(R.id.tag_view) as ImageView
            val name = holder.getViewById(R.id.name) as TextView
            val price = holder.getViewById(R.id.price) as TextView
            logo.setPicture(bean.cover)
            tagView.visibility = View.GONE
            val context: Context = holder.getRootView().context
            var courseTitle: String? = bean.name
            // When a chapter is attached, its name replaces the course name, falling back to an
            // empty string when that name is null.
            if (bean.chapterBean != null) {
                courseTitle = if (bean.chapterBean?.name != null) bean.chapterBean!!.name else ""
            }
            name.text = courseTitle
            val label = PriceLabelUtil.getPriceLabel(context, priceLabel!!)
            // A negative activityPrice means no activity price. For example, price 99 with
            // activityPrice -1 shows 99.00. A group owner (isGroupOwner == 1) sees ownerPrice
            // instead of either.
            val priceStr = if (bean.activityPrice < 0) bean.price  else bean.activityPrice
            price.text = MessageFormat.format(
                "{0}{1}{2}",
                label,
                "¥",
                DecimalFormat("0.00").format(if (bean.isGroupOwner == 1) bean.ownerPrice else priceStr)
            )
    }
    override fun getItemViewLayoutId(): Int {
        return R.layout.course_message_item
    }

    /**
     * Returns the fixed value 1000 whatever the item.
     */
    override fun onUpdateItem(item: CourseBean, uniqueFlag: Any): Int {
        return 1000
    }
}
