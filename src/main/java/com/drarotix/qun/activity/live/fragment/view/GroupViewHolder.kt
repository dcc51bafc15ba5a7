/*
 * Binds a chapter unit header row. The row has an optional group block with intro and cover, a
 * numbered title, either a price or a booking button, a purchase-start hint, a renew button and an
 * exam entry. Which purchase controls show depends on isPaid, singleBuy and the appointment
 * fields. Renew taps post a CreateOrder event for "course_unit". Exam taps go to the listener set
 * through setExamClickListener, which is read when the tap happens, so it can be set before or
 * after bind.
 */
package com.drarotix.qun.activity.live.fragment.view

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.fragment.model.ChapterUnit
import com.drarotix.qun.activity.live.fragment.model.CreateOrder
import com.drarotix.qun.utils.ChineseNumberUtil
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.utils.ViewUtility
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.AsyncImageView
import com.drarotix.qun.widget.richtext.LeftTopImageTextView
import com.drarotix.qun.widget.richtext.MixtureTextView

class GroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val groupLayout: View = itemView.findViewById(R.id.cl_group)
    private val groupName: TextView = itemView.findViewById(R.id.tv_group_name)
    private val groupDetail: MixtureTextView = itemView.findViewById(R.id.mtv_group_detail)
    private val detailTextView: LeftTopImageTextView = itemView.findViewById(R.id.itv_group_detail)
    private val mixtureFrame: View = itemView.findViewById(R.id.frame_mtv)

    private val groupCover: AsyncImageView = itemView.findViewById(R.id.aiv_group)
    private val titleView: TextView = itemView.findViewById(R.id.tvTitle)
    private val priceLayout: View = itemView.findViewById(R.id.llPrice)
    private val priceUnit: TextView = itemView.findViewById(R.id.tvPriceUnit)
    private val priceView: TextView = itemView.findViewById(R.id.tvPrice)
    private val startHint: TextView = itemView.findViewById(R.id.tvStartHint)
    private val bookingView: TextView = itemView.findViewById(R.id.tvBooking)
    private val renewLayout: View = itemView.findViewById(R.id.layout_chapter_renew)
    private val examView: View = itemView.findViewById(R.id.tv_exam)
    fun getBookingView() = bookingView
    fun bind( chapterUnit: ChapterUnit) {
        val context = titleView.context
        bindGroup(chapterUnit)
        // When specName is empty, seq is turned into a Chinese numeral. The title then reads spec,
        // "、", name.
        val specName = if (TextUtils.isEmpty(chapterUnit.specName)) {
            ChineseNumberUtil.toChineseNumber(chapterUnit.seq)
        } else chapterUnit.specName
        titleView.text = StringBuilder().append(specName).append("、").append(chapterUnit.name)

        val price = chapterUnit.price
        priceView.text = price ?: ""
        val isPaid = chapterUnit.isPaid
        val showPriceLayout: Boolean
        val showBooking: Boolean
        val showPrice: Boolean
        // An unpaid unit shows the price block only when singleBuy is 1. A paid unit shows the
        // booking button, inside the price block with the price text hidden, only in one case:
        // appointCourseId is non-zero, isAppointTeacher is 0 and list is empty. For example, a
        // paid unit with appointCourseId 0 hides both the price block and booking.
        if (isPaid != 1) {
            showPriceLayout = chapterUnit.singleBuy == 1
            showBooking = false
            showPrice = true
        } else {
            if(chapterUnit.appointCourseId==0L
                || chapterUnit.isAppointTeacher!=0
                || chapterUnit.list.isNotEmpty()
            ) {
                showPriceLayout = false
                showBooking = false
                showPrice = true
            }else{
                showPriceLayout = true
                showBooking = true
                showPrice = false
            }
        }
        ViewUtility.setVisible(priceLayout, showPriceLayout)

        ViewUtility.setVisible(bookingView, showBooking)
        ViewUtility.setVisible(priceUnit, showPrice)
        ViewUtility.setVisible(priceView, showPrice)

        // A positive buy_start_time shows the hint and greys the price block, the unit and the
        // price. The hint text is set whether or not it is visible.
        val isLater = chapterUnit.buy_start_time > 0

        startHint.visibility = if (isLater) View.VISIBLE else View.GONE
        val format = TimeUtil.formatDate(chapterUnit.buy_start_time, "yyyy.MM.dd") + context.resources.getString(
            R.string.str_pay_start)
        startHint.text = format
        priceLayout.setBackgroundResource(if (isLater) R.drawable.shape_ebebeb_solid else R.drawable.shape_solid)
        priceUnit.setTextColor(
            if (isLater) ContextCompat.getColor(
                context,
                R.color.color_898989
            ) else ContextCompat.getColor(context, R.color.bg_ffaa33)
        )
        priceView.setTextColor(
            if (isLater) ContextCompat.getColor(
                context,
                R.color.color_898989
            ) else ContextCompat.getColor(context, R.color.bg_ffaa33)
        )

        val showRecharge = chapterUnit.showRecharge
        if (showRecharge == 1) {
            renewLayout.visibility = View.VISIBLE
            val tv = renewLayout.findViewById<TextView>(R.id.tv_price)
            val price1 = chapterUnit.price
            tv.text=price1?:""
            renewLayout.setOnClickListener {
                EventBusUtils.post(CreateOrder(chapterUnit.id, "course_unit", true))
            }
        } else {
            renewLayout.visibility = View.GONE
            renewLayout.setOnClickListener(null)
        }
        // The exam entry shows only when examNum is positive. Its listener is cleared otherwise,
        // so recycled rows do not forward a stale unit.
        if (chapterUnit.examNum > 0) {
            examView.visibility = View.VISIBLE
            examView.setOnClickListener{examClickListener?.onClick(it,chapterUnit)}
        } else {
            examView.visibility = View.GONE
            examView.setOnClickListener(null)
        }
    }

    /**
     * The whole group block is hidden when groupName is null or empty. Otherwise the intro is
     * trimmed, and the frame around it shows only if there is intro text or a cover.
     */
    private fun bindGroup(tppGroup: ChapterUnit) {
        if (tppGroup.groupName.isNullOrEmpty()) {
            groupLayout.visibility = View.GONE
        } else {
            groupLayout.visibility = View.VISIBLE
            groupName.text = tppGroup.groupName
            val groupIntro = tppGroup.groupIntro?.trim()?:""
            detailTextView.setContent(groupIntro,tppGroup.groupCover)

            ViewUtility.setVisible(mixtureFrame, groupIntro.isNotEmpty() || !tppGroup.groupCover.isNullOrEmpty())
        }
    }

    private var examClickListener: ExamOnClickListener?=null
    fun setExamClickListener(listener: ExamOnClickListener?){
        examClickListener=listener
    }

    /**
     * A fun interface, so callers can pass a lambda that receives the tapped view and its
     * ChapterUnit.
     */
    fun interface ExamOnClickListener{
        fun onClick(v:View,data:ChapterUnit)
    }
}
