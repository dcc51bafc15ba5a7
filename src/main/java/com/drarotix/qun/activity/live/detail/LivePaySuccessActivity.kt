/*
 * Shows the page after a course order is paid: the order's creation time and code, a finish button
 * and an optional enter-course button. Callers start it through the companion helpers, which pack
 * order data and flags into intent extras. onCreate reads those extras before building views,
 * because the flags decide button text and visibility. The enter button requests the order detail,
 * and the listener hands the returned order to PayAfterUtil. A PaymentFlag(0) event is posted on
 * creation and again on back.
 */
package com.drarotix.qun.activity.live.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils
import com.drarotix.qun.activity.classCenter.model.order.OrderBean
import com.drarotix.qun.activity.classCenter.model.order.OrderBeanAPi
import com.drarotix.qun.activity.classCenter.order.util.PayAfterUtil
import com.drarotix.qun.activity.classCenter.pay.model.PayAfterAction
import com.drarotix.qun.activity.h5.H5toFriendActivity
import com.drarotix.qun.activity.live.chat.courselink.CourseLinkSource
import com.drarotix.qun.activity.weibo.model.EnterCourseAfterBuyFlag
import com.drarotix.qun.activity.weibo.model.PaymentFlag
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.utils.TimeUtil
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils

class LivePaySuccessActivity : BaseActivity(), View.OnClickListener {
    private var tvOrderTime: TextView? = null
    private var tvOrderNum: TextView? = null
    private var qid: String? = null
    private var orderCtime: Long = 0
    private var orderCode: String? = null
    private var type: String? = null
    private var purchaseFor: Int = 0
    private var enableLearn: Boolean = false
    private var enableGift: Boolean = false
    private var payAfterAction: PayAfterAction? = null

    /**
     * Runs when the order-detail request from the enter button succeeds. The response's ts is
     * copied onto its order before the order is handed on, so handlePayAfter gets both together,
     * along with qid and payAfterAction from the extras. When handlePayAfter returns false the
     * page closes; otherwise it stays open.
     */
    private val orderDetailListener: BaseOnApiModelListener<OrderBeanAPi> =
        object : BaseOnApiModelListener<OrderBeanAPi>() {
            override fun onSuccess(model: OrderBeanAPi) {
                EventBusUtils.post(EnterCourseAfterBuyFlag())
                val order = model.order
                order.ts = model.ts
                val isJump = PayAfterUtil.handlePayAfter(this@LivePaySuccessActivity, order, qid, payAfterAction)
                if (!isJump) {
                    finish()
                }
            }
        }

    private fun postPaymentFlag() {
        EventBusUtils.post(PaymentFlag(0))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setAlwaysPortrait()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_pay_success)
        readIntentExtras()
        initView()
        fillOrderViews()

        postPaymentFlag()
    }

    private fun readIntentExtras() {
        // With no extras, every field keeps its declared default. enableLearn then stays false,
        // even though the lookup below defaults it to true, so the enter button is hidden. When
        // extras exist but omit the flags, learning is enabled and gift mode is off, which is what
        // startWithQid relies on.
        val bundle = intent.extras ?: return
        qid = bundle.getString("qid")
        orderCtime = bundle.getLong("orderCtime")
        orderCtime = bundle.getLong("orderCtime")
        orderCode = bundle.getString("orderCode")
        purchaseFor = 0
        // purchase_for arrives as a string. A numeric one such as "3" becomes 3, while a missing
        // or non-numeric value leaves purchaseFor at 0 after the exception is logged.
        val purchaseForString = bundle.getString("purchase_for")
        try {
            if (purchaseForString != null) {
                purchaseFor = Integer.valueOf(purchaseForString) ?: 0
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }

        type = bundle.getString("type")
        enableLearn = bundle.getBoolean("enable_learn", true)
        enableGift = bundle.getBoolean("enable_gift", false)
        payAfterAction = bundle.getParcelable("after")
    }

    private fun initView() {
        tvOrderTime = findViewById<TextView>(R.id.tv_order_time)
        tvOrderNum = findViewById<TextView>(R.id.tv_order_num)
        val tvFinish = findViewById<TextView>(R.id.tv_finish)
        val tvEnterClassLearn = findViewById<TextView>(R.id.tv_enter_class_learn)

        // In gift mode the finish button shows the complete text and the enter button is hidden.
        // With the defaults (learn true, gift false) the enter button shows.
        if (enableGift) {
            tvFinish.setText(R.string.complete)
        }
        tvFinish.setOnClickListener(this)
        tvEnterClassLearn.setOnClickListener(this)
        tvEnterClassLearn.visibility = if (enableLearn && !enableGift) View.VISIBLE else View.GONE
    }

    private fun requestOrderDetail(orderCode: String, type: String) {
        val builder = ApiEnqueue.Builder("/v2/xcourse/get_order_detail")
        builder.addString("order_code", orderCode)
        builder.addString("type", type)
        ApiWorkflow.request(this, builder, orderDetailListener, true)
    }

    private fun fillOrderViews() {
        // orderCtime is multiplied by 1000 before formatting, so an extra of 5 is passed as 5000.
        // This needs initView to have set the views first.
        tvOrderTime!!.text = TimeUtil.formatDateTime(orderCtime * 1000)
        tvOrderNum!!.text = orderCode
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_finish -> {
                // Gift orders open the friend page with the order code, and other orders open the
                // order detail. Both branches then close this page.
                if (enableGift) {
                    H5toFriendActivity.start(this, orderCode)
                } else {
                    ClassCenterUtils.openOrderDetail(this, orderCode, type)
                }
                finish()
            }
            R.id.tv_enter_class_learn -> {
                // Requires orderCode and type in the extras, because the non-null assertions throw
                // otherwise. The page closes later in orderDetailListener, not here.
                requestOrderDetail(orderCode!!, type!!)
            }
            else -> {
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Posts the same PaymentFlag(0) as onCreate, then still passes the key to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            postPaymentFlag()
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {

        @JvmStatic
        fun launch(
            context: Context,
            orderCtime: Long,
            orderCode: String?,
            purchaseFor: String?,
            type: String?
        ) {
            startPage(context, orderCtime, orderCode, purchaseFor, type)
        }

        @JvmStatic
        fun launchWithLearn(
            context: Context,
            orderCtime: Long,
            orderCode: String?,
            purchaseFor: String?,
            type: String?,
            enable: Boolean
        ) {
            startPage(context, orderCtime, orderCode, purchaseFor, type, enable)
        }

        fun startPage(
            context: Context,
            orderCtime: Long,
            orderCode: String?,
            purchaseFor: String?,
            type: String?,
            enableLearn: Boolean = true,
            enableGift: Boolean = false,
            requestCode: Int = 0,
            action: PayAfterAction? = null
        ) {
            // The action extra is written only when non-null, so readIntentExtras otherwise reads
            // null. A request code of 0 or less, or a context that is not a BaseActivity, falls
            // back to a plain startActivity with no result.
            val intent = Intent(context, LivePaySuccessActivity::class.java)
            val bundle = Bundle()
            bundle.putLong("orderCtime", orderCtime)
            bundle.putString("orderCode", orderCode)
            bundle.putString("purchase_for", purchaseFor)
            bundle.putString("type", type)
            bundle.putBoolean("enable_learn", enableLearn)
            bundle.putBoolean("enable_gift", enableGift)
            if (action != null) {
                bundle.putParcelable("after", action)
            }
            intent.putExtras(bundle)
            if (requestCode > 0 && context is BaseActivity) {
                context.startActivityForResult(intent, requestCode)
            } else {
                context.startActivity(intent)
            }
        }

        fun startWithQid(
            context: Context,
            qid: String?,
            orderCtime: Long,
            orderCode: String?,
            purchaseFor: String?,
            type: String?,
            action: PayAfterAction?
        ) {
            // This is the only launcher that sets qid, which later reaches
            // PayAfterUtil.handlePayAfter. It omits enable_learn and enable_gift, so the defaults
            // apply.
            val intent = Intent(context, LivePaySuccessActivity::class.java)
            val bundle = Bundle()
            bundle.putString("qid", qid)
            bundle.putLong("orderCtime", orderCtime)
            bundle.putString("orderCode", orderCode)
            bundle.putString("purchase_for", purchaseFor)
            bundle.putString("type", type)
            if (action != null) {
                bundle.putParcelable("after", action)
            }
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * Returns false, after a toast and a PaymentFlag(0) event, when CourseLinkSource reports
         * the bean as the current course. Any other order returns true.
         */
        fun handlePaidCourse(bean: OrderBean): Boolean {
            if (CourseLinkSource.isCurrentCourse(bean)) {
                ToastUtil.show(R.string.str_buy_success)
                EventBusUtils.post(PaymentFlag(0))
                return false
            }
            return true
        }
    }

}
