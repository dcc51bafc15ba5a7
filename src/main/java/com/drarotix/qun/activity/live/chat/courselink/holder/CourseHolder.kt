/*
 * Binds a CourseItemData into one row: cover, name, formatted id, price, and a buy button whose
 * text, background and click listener depend on whether the course is registered. The row height
 * follows the orientation of the data source's activity. The confirm button reports to the
 * listener only while the course is unregistered, and the whole row reports only when the course
 * data is registered.
 */
package com.drarotix.qun.activity.live.chat.courselink.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.activity.classCenter.adapter.PriceFreeUtil
import com.drarotix.qun.activity.live.chat.courselink.model.BaseItemData
import com.drarotix.qun.activity.live.chat.courselink.model.CourseItemData
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.ValueUtil
import com.drarotix.qun.view.AsyncImageView

class CourseHolder(v: View) : BaseViewHolder(v), View.OnClickListener {
    private var courseItem: CourseItemData? = null
    private val contentLayout: LinearLayout? = itemView.findViewById(R.id.ll_content)
    private val spaceView: Space? = itemView.findViewById(R.id.v_space)
    private val coverView: AsyncImageView? = itemView.findViewById(R.id.aiv_cover)
    private val titleView: TextView? = itemView.findViewById(R.id.tv_name)
    private val numView: TextView? = itemView.findViewById(R.id.tv_desc)
    private val priceView: TextView? = itemView.findViewById(R.id.tv_price)
    private val confirmView: TextView? = itemView.findViewById(R.id.tv_confirm)
    /**
     * Format string filled with the course id in bindData.
     */
    private val mHtmlId = itemView.resources.getString(R.string.course_link_no_format)

    init {
        confirmView?.setOnClickListener(this)
        itemView.setOnClickListener { view ->
            if (courseItem?.getCourseData()?.isRegistered() == true) listener?.onItemClick(view, courseItem)
        }
    }

    override fun bindData(position: Int, count: Int, data: BaseItemData?) {
        // Other data types are ignored, which leaves the previous row contents and courseItem in
        // place.
        if (data is CourseItemData) {
            courseItem = data
            val course = data.getCourseData()
            coverView?.setPictureWithRadius(course?.getCover(), DensityUtil.dip2px(itemView.context, 2F))
            titleView?.text = course?.getName() ?: ""
            val id = course?.getId() ?: 0L
            // A missing or zero id formats with an empty string; id 1024 formats with "1024".
            numView?.text = mHtmlId.format(if (id == 0L) "" else "$id")
            val courseClass = course?.getCourseClass()
            var price = courseClass?.getSpecialPrice() ?: ""
            // Prefers the special price; if it is empty, e.g. special "" and price "99", the
            // regular price "99" is used.
            if (!ValueUtil.isNotEmpty(price)) price = courseClass?.getPrice() ?: ""
            PriceFreeUtil.bindPriceText(itemView.context, priceView, price)
            if (course?.getMarketingInfo()?.isRegistered() == true) {
                // Holders are recycled, so the listener is cleared here and re-attached in the
                // else branch instead of relying on init.
                confirmView?.setOnClickListener(null)
                confirmView?.setText(R.string.has_buy)
                confirmView?.background =
                    ContextCompat.getDrawable(itemView.context, R.drawable.bg_course_link_confirm_unenable)
            } else {
                confirmView?.setText(R.string.buy_right_now)
                confirmView?.background =
                    ContextCompat.getDrawable(itemView.context, R.drawable.bg_course_link_confirm)
                confirmView?.setOnClickListener(this)
            }
            // A null data source takes the portrait layout: the spacer is shown and the minimum
            // height is 70dp instead of 39dp.
            if (dataSource?.baseActivity?.isLandScape == true) {
                spaceView?.visibility = View.GONE
                contentLayout?.minimumHeight =
                    DensityUtil.dip2px(itemView.context, 39F)
            } else {
                spaceView?.visibility = View.VISIBLE
                contentLayout?.minimumHeight = DensityUtil.dip2px(itemView.context, 70F)
            }
        }
    }

    override fun onClick(v: View?) {
        // Only the confirm button forwards clicks here; row clicks go through the lambda set in
        // init.
        if (v!!.id == R.id.tv_confirm) {
            listener?.onItemClick(v, courseItem)
        }
    }
}
