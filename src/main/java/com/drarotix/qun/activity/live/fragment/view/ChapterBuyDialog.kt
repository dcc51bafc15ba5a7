package com.drarotix.qun.activity.live.fragment.view

import android.content.Context
import android.view.View
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.view.common.Bottom2UpDialog

/**
 * Asks how a chapter or unit of a paid course is bought: the part alone, or the whole class for
 * what is left to pay. The choice goes to [listener] as (product id, product type).
 */
class ChapterBuyDialog(
    context: Context,
    private val listener: (id: String?, type: String?) -> Unit
) : Bottom2UpDialog(context) {
    private var contentView: View? = null

    override fun initView() {
        super.initView()
        contentView = layoutInflater.inflate(R.layout.dialog_chapter_buy, null)
        setContentView(contentView!!)
        contentView!!.findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    /**
     * canPart offers the part alone (priced [price]), canBuy the whole class for [leftNeedPay];
     * with neither nothing is shown.
     */
    fun showBuyDialog(
        canPart: Boolean,
        canBuy: Boolean,
        leftNeedPay: String?,
        price: String?,
        name: String?,
        classId: String,
        partId: String
    ) {
        if (!canPart && !canBuy) return
        val root = contentView ?: return
        root.findViewById<TextView>(R.id.tv_title).text = name ?: ""
        val partView = root.findViewById<TextView>(R.id.tv_buy_part)
        partView.visibility = if (canPart) View.VISIBLE else View.GONE
        partView.text = context.getString(R.string.pay_price) + " " + (price ?: "0")
        partView.setOnClickListener {
            dismiss()
            // The buy manager turns the chapter type into course_unit in unit mode.
            listener(partId, "course_chapter")
        }
        val allView = root.findViewById<TextView>(R.id.tv_buy_all)
        allView.visibility = if (canBuy) View.VISIBLE else View.GONE
        allView.text = context.getString(R.string.need_pay) + " " + (leftNeedPay ?: "0")
        allView.setOnClickListener {
            dismiss()
            listener(classId, "live_course")
        }
        show()
    }
}
