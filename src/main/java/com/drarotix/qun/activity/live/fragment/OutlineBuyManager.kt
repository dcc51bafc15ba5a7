/*
 * Decides whether a course unit or chapter can be bought whole or in part, shows the purchase or
 * booking dialog, and sends an order-create request. Both buyUnit and buyChapter compute the two
 * pay flags with checkPayFlags and show a ChapterBuyDialog, and its callback calls createOrder.
 * showBookingDialog also ends in createOrder, but with a unit id, which sends the result to the
 * booking listener. The caller sets stateData and unitMode beforehand, and createOrder resets
 * payAfterAction on every request that passes the tap guard, for the booking listener to read
 * later.
 */
package com.drarotix.qun.activity.live.fragment

import android.view.View
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.classCenter.model.order.CourseClassBean
import com.drarotix.qun.activity.classCenter.pay.model.OrderResponse
import com.drarotix.qun.activity.classCenter.pay.model.PayAfterAction
import com.drarotix.qun.activity.live.detail.LivePaySuccessActivity
import com.drarotix.qun.activity.live.fragment.model.AppointmentTime
import com.drarotix.qun.activity.live.fragment.model.ChapterUnit
import com.drarotix.qun.activity.live.fragment.model.StateData
import com.drarotix.qun.activity.live.fragment.view.BookingDialog
import com.drarotix.qun.activity.live.fragment.view.ChapterBuyDialog
import com.drarotix.qun.activity.live.model.ChapterBundle
import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.ToastUtil

class OutlineBuyManager(val fragment: BaseFragment, val chapterBundle: ChapterBundle) {
    /**
     * When true, chapter and unit product types are both sent as course_unit; when false, both are
     * sent as course_chapter.
     */
    var unitMode = false
    /**
     * Supplies the amount still owed, the unbought count, the separate_bill flag and the recharge
     * flag; buyUnit does nothing useful until it is set.
     */
    var stateData: StateData? = null
    /**
     * Recorded as soon as a request is built, whether or not the order later succeeds.
     */
    var lastProductId: String? = null
        private set
    var payAfterAction: PayAfterAction? = null
        private set

    companion object {
        /**
         * Returns (canPart, canBuy) in that order. Price 30, left 50, unbuy_num 3 gives (true,
         * false); with unbuy_num 1 it gives (false, true); price 60 gives (false, true). A null
         * price or null stateData counts as 0.
         */
        private fun checkPayFlags(price: String?, stateData: StateData?): Pair<Boolean, Boolean> {
            var canBuy = false
            var canPart = false
            try {
                val aPrice = if (price != null) price.toFloat() else 0f
                val leftNeedPay = stateData?.left_need_pay?.toFloat() ?: 0f
                val unbuyNum = stateData?.unbuy_num ?: 0
                canPart = aPrice < leftNeedPay && unbuyNum > 1
                canBuy = aPrice >= leftNeedPay || aPrice < leftNeedPay && unbuyNum == 1
            } catch (e: NumberFormatException) {
                // 价格无法解析时两项都为false
            }
            return Pair(canPart, canBuy)
        }
    }

    /**
     * Used for orders without a unit id; it silently drops a response without an order or a
     * fragment no longer attached to an activity.
     */
    private val createListener = object : BaseOnApiModelListener<OrderResponse>() {
        override fun onSuccess(model: OrderResponse) {
            val order = model.order ?: return
            val activity = fragment.activity as BaseActivity? ?: return
            OutlineUtils.run { order.handlePayResult(activity, chapterBundle.qid) }

        }
    }

    private val createBookingListener = object : BaseOnApiModelListener<OrderResponse>() {
        override fun onSuccess(model: OrderResponse) {
            // Skips the success screen when the fragment has no context.
            val context = fragment.context ?:return
            // The booking flow passes the payAfterAction set by the latest order, which is null
            // unless that order recharged.
            LivePaySuccessActivity.startWithQid(context, chapterBundle.qid, model.order!!.ctime,
                    model.order!!.order_code, "0", "live_course", payAfterAction)
        }
    }

    /**
     * For example, course_chapter in unit mode becomes course_unit, and appoint_course passes
     * through unchanged.
     */
    private fun mapProductType(type: String): String {
        return if (type == "course_unit" || type == "course_chapter") {
            if (unitMode) "course_unit" else "course_chapter"
        } else {
            type
        }
    }

    private fun isRechargeEnabled(): Boolean {
        // Only the value 1 enables recharge.
        return stateData != null && stateData!!.recharge == 1
    }

    /**
     * Shows the not-pay-time toast when buy_start_time is positive and also when stateData is
     * null. Units already paid, or with singleBuy other than 1, are ignored.
     */
    fun buyUnit(unit: ChapterUnit, dialog: CourseClassBean?) {
        if (unit.buy_start_time <= 0 && stateData != null) {
            if (unit.isPaid == 0) {
                if (unit.singleBuy == 1) {
                    showBuyDialog(unit, dialog)
                }
            }
        } else {
            ToastUtil.show(R.string.str_not_pay_time)
        }

    }

    private fun showBuyDialog(unit: ChapterUnit, dialog: CourseClassBean?) {
        // With separate billing, the unit is ordered directly with no dialog.
        if (stateData?.separate_bill == 1) {
            val recharge = isRechargeEnabled()
            createOrder(unit.id, "course_unit", null, recharge)
            return
        }
        // A missing price counts as 0, as for chapters. This throws if stateData is null; buyUnit
        // checks stateData first.
        val aPrice = unit.price
        val stateNow = stateData!!
        val (canPart, canBuy) = checkPayFlags(aPrice, stateNow)
        val context = fragment.context ?: return
        // Without a class bean there is no class id for the dialog, so nothing is shown.
        if (dialog == null) return
        val classId = dialog.id
        val payDialog = ChapterBuyDialog(context) { id, type ->
            val recharge = isRechargeEnabled()
            createOrder(id!!, type!!, null, recharge)
        }
        payDialog.showBuyDialog(canPart, canBuy, stateData?.left_need_pay, aPrice,
                unit.name, classId.toString(), unit.id)

    }

    fun createOrder(id: String, productType: String, unitId: String?, recharge: Boolean) {
        // Taps that come too fast are dropped before any state changes.
        if (BaseActivityUtils.isTooFastTap()) return
        val b = ApiEnqueue.Builder("/v3/order/create")
        b.addString("product_id", id)
        lastProductId = id
        b.addString("product_type", mapProductType(productType))      // 单元模式下课程类型转成course_unit，其余的类型不用变
        if (unitId != null) b.addString("unit_id", unitId)

        if (recharge) {
            b.addInt("recharge", 1)
            // Set only when recharging and cleared otherwise, so each order carries its own
            // action.
            payAfterAction = PayAfterAction("back", null)
        } else {
            payAfterAction = null
        }
        // A unit id is only passed by the booking flow, so it decides which listener handles the
        // response.
        val listener = if (unitId != null) createBookingListener else createListener
        ApiWorkflow.request(fragment, b, listener)
    }

    fun showBookingDialog(unit: ChapterUnit) {
        val context = fragment.context ?: return
        val bookingDialog = BookingDialog(context, unit.appointmentList) { v: View ->
            val timeBean = v.tag as AppointmentTime
            createOrder(timeBean.id, "appoint_course", unit.id, isRechargeEnabled())
        }
        bookingDialog.show()
    }

    // 独立购买章节
    fun buyChapter(chapter: ChapterItem, dialog: CourseClassBean?) {
        // Unlike showBuyDialog, this accepts a null stateData; checkPayFlags then uses 0 owed and
        // 0 unbought, so a non-negative price gives canBuy true and canPart false.
        val aPrice = chapter.price
        val (canPart, canBuy) = checkPayFlags(aPrice, stateData)
        val context = fragment.context ?: return
        if (dialog == null) return
        val classId = dialog.id
        val payDialog = ChapterBuyDialog(context) { id, type ->
            val recharge = isRechargeEnabled()
            createOrder(id!!, type!!, null, recharge)
        }
        payDialog.showBuyDialog(canPart, canBuy, stateData?.left_need_pay, chapter.price,
                chapter.title, classId.toString(), chapter.id)
    }
}
