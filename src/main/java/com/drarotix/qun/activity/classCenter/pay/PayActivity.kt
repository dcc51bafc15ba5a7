/*
 * Runs the checkout screen for one order. It reads an OrderBean from the launching Intent, builds
 * the summary, extra, price and optional fragments, and lets the user pick WeChat, Alipay or
 * payment by another person. On commit it either opens the other-payer page or requests payment
 * parameters from /v2/get_pay_info, and the background response goes to the matching SDK. Results
 * come back by several routes: the Alipay worker thread, push messages, an observable state event,
 * or an activity result. Each ends in finishWithResult. orderBean is the shared state: fragments
 * report edits through onOrderFlag and address events, and the footer price is refreshed from
 * them.
 */
package com.drarotix.qun.activity.classCenter.pay

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.drarotix.qun.R
import com.drarotix.qun.activity.address.AddressBean
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils
import com.drarotix.qun.activity.classCenter.model.order.OrderBean
import com.drarotix.qun.activity.classCenter.model.order.getPromoPrice
import com.drarotix.qun.activity.classCenter.model.pay.AliPayResult
import com.drarotix.qun.activity.classCenter.model.pay.ThirdPayInfo
import com.drarotix.qun.activity.classCenter.order.contract.OrderContract
import com.drarotix.qun.activity.classCenter.order.event.PayEvent
import com.drarotix.qun.activity.classCenter.pay.event.OrderFlag
import com.drarotix.qun.activity.classCenter.pay.event.PayFlag
import com.drarotix.qun.activity.classCenter.pay.model.PayAfterAction
import com.drarotix.qun.activity.classCenter.pay.presenter.PayPresenter
import com.drarotix.qun.activity.live.detail.LivePaySuccessActivity
import com.drarotix.qun.activity.model.CourseType
import com.drarotix.qun.activity.qun.util.jump.jumpperson.JumpPersonChatUtil
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.behavior.BehaviorReporter
import com.drarotix.qun.engine.behavior.PopupBuy
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.online.SiteHelper
import com.drarotix.qun.engine.push.OnPushLiveShowListener
import com.drarotix.qun.engine.push.PushDataMgr
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.common.MyAlertDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.text.DecimalFormat
import java.text.MessageFormat
import java.util.Observable

class PayActivity : BaseActivity(), View.OnClickListener, OrderContract.View,
    OnPushLiveShowListener, IFragmentOfPay {
    /**
     * The three pay-method boxes act as one radio group; onClick keeps exactly one of them
     * checked.
     */
    private var wechatCheckBox: CheckBox? = null
    private var alipayCheckBox: CheckBox? = null
    private var othersPayCheckBox: CheckBox? = null
    private var commitController: CommitController? = null
    private var orderType: String? = null
    private var orderCode: String? = null
    /**
     * Starting price shown in the footer by setupCommitController; later price changes go through
     * onOrderFlag and do not update this field.
     */
    private var payMoney = 0f
    private var hasPromo = false
    private var presenter: OrderContract.Presenter? = null
    private var orderCtime: Long = 0
    private var promoPrice: String? = null
    private var payLayout: View? = null
    private var agreementLayout: View? = null
    private var tripsText: TextView? = null
    private var agreeCheckBox: CheckBox? = null
    /**
     * Read from the "dispatch" extra; finishWithResult opens a success page only when this is true
     * and the payment succeeded.
     */
    private var dispatch = false

    /**
     * Set only by parseIntentOrder and changed in place by onOrderFlag and the address event; most
     * methods dereference it with !!, so they expect it to be set once onCreate has run.
     */
    private var orderBean: OrderBean? = null

    /**
     * Bound to the main looper, so Alipay results (what 1, posted from the worker thread) and
     * state events (what 2) are handled on the UI thread before the activity finishes.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> handleAliPayResult(msg)
                2 -> handleStateMessage(msg)
                else -> {
                }
            }
        }
    }

    /*
     * 处理支付宝支付结果
     */
    private fun handleAliPayResult(msg: Message) {
        // obj is the map returned by PayTask.payV2 in startAlipayTask; a null obj is ignored.
        val obj = msg.obj
        if (obj != null) {
            val payResult = AliPayResult(obj as Map<String?, String?>)
            val resultStatus = payResult.resultStatus
            // The toast is shown for every status, including a cancel.
            ToastUtil.showToastWithDuration(payResult.getResultMsg(this@PayActivity), 0)
            /**
             * resultStatus = 9000;	订单支付成功
             * resultStatus = 6001;	用户中途取消
             */
            if (TextUtils.equals(resultStatus, "9000")) {
                // 支付成功
                finishWithResult(true)
            } else {
                // On a cancel the screen stays open so the user can retry or switch method; every
                // other non-success status finishes with false.
                if (!TextUtils.equals(resultStatus, "6001")) {
                    finishWithResult(false)
                }
            }
        }
    }

    /*
    * 处理支付状态通知：0 为成功，-2 忽略，其他为失败
    * */
    private fun handleStateMessage(msg: Message) {
        // Example: state 0 finishes as paid, -2 does nothing, and 5 finishes as failed. The cast
        // expects the event to be an Int.
        val payload = msg.obj ?: return
        val state = payload as Int
        if (state != -2) {
            finishWithResult(state == 0)
        }
    }

    /**
     * Does not handle the event here; it posts it to the main-looper handler as what 2, so
     * handleStateMessage runs on the UI thread.
     */
    override fun onEventUpdate(observable: Observable, event: Any?) {
        val msg = Message()
        msg.what = 2
        msg.obj = event
        handler.sendMessage(msg)
    }

    /**
     * 处理支付回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without an Intent or without extras are ignored.
        data ?: return
        data.extras ?: return
        val extras = data.extras
        val pay_result = extras!!.getString("pay_result")
        // Compared case-insensitively; a value other than success or fail leaves the activity
        // open.
        if ("success".equals(pay_result, ignoreCase = true)) {
            finishWithResult(true)
        } else if ("fail".equals(pay_result, ignoreCase = true)) {
            finishWithResult(false)
        }
    }

    /**
     * Each pay-method row sets payMethod (4 other payer, 1 WeChat, 2 Alipay) and checks only its
     * own box.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.group_otherspay -> {
                payMethod = 4
                wechatCheckBox!!.isChecked = false
                alipayCheckBox!!.isChecked = false
                othersPayCheckBox!!.isChecked = true
            }

            R.id.group_wechatpay -> {
                payMethod = 1
                wechatCheckBox!!.isChecked = true
                alipayCheckBox!!.isChecked = false
                othersPayCheckBox!!.isChecked = false
            }

            R.id.group_alipay -> {
                payMethod = 2
                wechatCheckBox!!.isChecked = false
                alipayCheckBox!!.isChecked = true
                othersPayCheckBox!!.isChecked = false
            }

            R.id.tv_problems -> {
                // Opens a chat with the fixed id shown; the other arguments are passed as-is.
                JumpPersonChatUtil.openChatWithId(this, 80001, true, false, null)
            }

            R.id.tv_record_agreement ->
                openUserLicense()
        }
    }

    /**
     * The order matters. parseIntentOrder fills orderBean first. initViews then creates the views
     * and commitController that showPayPage touches. setupCommitController comes last and adds the
     * agreement check and the starting price.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setAlwaysPortrait()
        super.onCreate(savedInstanceState)
        presenter = PayPresenter(this)
        setContentView(R.layout.activity_pay)
        val info = parseIntentOrder()
        initViews()

        showPayPage(info)
        PushDataMgr.addLiveShowListener(this)
        setupCommitController()
        EventBusUtils.register(this)
    }

    /**
     * Undoes what onCreate and requestPayInfo registered: the presenter, the push listener, the
     * behavior entry keyed by orderCode, and the EventBus subscription.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (null != presenter) {
            presenter!!.onDestroy()
            presenter = null
        }
        PushDataMgr.removeLiveShowListener(this)
        BehaviorReporter.removeBehavior(PopupBuy::class.java.name, orderCode!!)
        EventBusUtils.unregister(this)
    }

    override fun onRawPush(raw: String, json: JSONObject) {
    }

    /**
     * Pushes for other orders are ignored. For this order, status 1 or 10 finishes as paid, and
     * any other status changes nothing.
     */
    override fun onPushMessage(json: String, jsonObject: JSONObject) {
        if (!TextUtils.isEmpty(json)) {
            val order_code = SJ.getString(jsonObject, "order_code")
            val status = SJ.getInt(jsonObject, "status")

            if (TextUtils.equals(orderCode, order_code)) {
                if (status == 1 || status == 10) {
                    finishWithResult(true)
                }
            }
        }
    }

    /**
     * Example: a handsel order (isHandsel 1) with activityPrice 0 gets PayAmountFragment, no
     * learn-range fragment (that needs isHandsel 0) and no price fragment, and its pay, agreement
     * and tips areas are hidden. A non-handsel order with type365 set gets both the learn-range
     * and price fragments.
     */
    private fun showPayPage(bean: OrderBean?) {
        // Publishes the order to the activity-scoped PayMessageViewModel, so fragments can read it
        // from there.
        ViewModelProvider(this).get(PayMessageViewModel::class.java).orderLiveData.value = bean
        val frgPayMessageFragment = PayMessageFragment.newInstance(bean)
        val transaction = supportFragmentManager.beginTransaction()
        val extraFragment = PayExtraFragment.newInstance(bean!!)
        // The extra fragment's check joins the commit checks, so that fragment can block payment.
        commitController?.addCheckListener(extraFragment.checkListener)
        transaction.add(R.id.frame_extra, extraFragment)
        findViewById<View>(R.id.frame_main).visibility = View.VISIBLE
        transaction.add(R.id.frame_main, frgPayMessageFragment)
        // bean and orderBean are the same object, both set by parseIntentOrder.
        if (orderBean!!.type365 != 0 && orderBean!!.isHandsel == 0) {
            transaction.add(R.id.frame_365_learn_range, LearnRangeFragment.newInstance(orderBean!!))
        }
        if (orderBean!!.isHandsel > 0) {
            transaction.add(R.id.frame_amount, PayAmountFragment())
        }
        transaction.commit()
        if (bean.activityPrice > 0f || bean.isHandsel == 0) {
            addPriceFragment()
        }
        // The agreement is shown for every order type except xcourse.
        if (!TextUtils.equals(orderType, "xcourse")) {
            agreementLayout!!.visibility = View.VISIBLE
        }
        // Tips stay visible only for an xcourse order with a non-zero pay_money.
        if (!TextUtils.equals(orderType, "xcourse") || bean.pay_money == 0f) {
            tripsText!!.visibility = View.GONE
        }
        if (bean.activityPrice == 0f && bean.isHandsel == 1) {
            // 活动价为 0 且为赠送订单时，隐藏付款与协议区域
            payLayout!!.visibility = View.GONE
            agreementLayout!!.visibility = View.GONE
            tripsText!!.visibility = View.GONE
        }
    }

    /**
     * Returns null when the "payInfo" extra is missing, leaving the order fields unset.
     */
    private fun parseIntentOrder(): OrderBean? {
        dispatch = intent.getBooleanExtra("dispatch", false)
        val order: OrderBean = intent.getParcelableExtra("payInfo") ?: return null
        orderBean = order
        orderType = order.type
        orderCode = order.order_code
        // addPriceFragment later forces this to false for union_course orders.
        hasPromo = order.hasPromo()

        orderCtime = order.ctime
        payMoney = order.pay_money
        // Reformatted to two decimals when present, for example "12.5" becomes "12.50".
        promoPrice = order.getPromoPrice()
        if (T.isNotEmpty(promoPrice)) {
            promoPrice = formatMoney(promoPrice!!.toDouble())
        }
        return orderBean
    }

    private fun initViews() {
        // 微信支付
        wechatCheckBox = findViewById(R.id.cb_wechatpay)
        findViewById<View>(R.id.group_wechatpay).setOnClickListener(this)
        //支付宝支付
        alipayCheckBox = findViewById(R.id.cb_alipay)
        findViewById<View>(R.id.group_alipay).setOnClickListener(this)
        //其他人支付
        othersPayCheckBox = findViewById(R.id.cb_otherspay)
        findViewById<View>(R.id.group_otherspay).setOnClickListener(this)
        // 常见问题
        findViewById<View>(R.id.tv_problems).setOnClickListener(this)
        // 底部布局
        val footView = findViewById<View>(R.id.tv_money_num) as TextView
        // Created here, so it already exists when showPayPage and setupCommitController attach
        // their check listeners; its callback is onCommitClick.
        commitController = CommitController(footView) { onCommitClick() }
        agreementLayout = findViewById(R.id.ll_agreement)
        payLayout = findViewById(R.id.layoutPay)
        tripsText = findViewById(R.id.tv_trips)
        tv365 = findViewById(R.id.tv365)
        tvSelf = findViewById(R.id.tvSelf)
        tv365!!.setOnClickListener {
            AppUtils.showToast(
                this@PayActivity,
                "todo 365服务协议",
                false
            )
        }
        tvSelf!!.setOnClickListener {
            AppUtils.showToast(
                this@PayActivity,
                "todo 自动续费服务协议",
                false
            )
        }
        findViewById<View>(R.id.tv_record_agreement).setOnClickListener(this)
        agreeCheckBox = findViewById(R.id.cb_agree_agreement)
    }

    // 点击付款：免费订单或非代付时请求支付信息，代付时打开代付页
    private fun onCommitClick() {
        // A zero-price order skips the other-payer route even when payMethod is 4, and requests
        // pay info with the current method.
        if (orderBean!!.pay_money == 0f) {
            requestPayInfo()
            return
        }
        if (payMethod == 4) {
            openOthersPaid()
            return
        }
        requestPayInfo()
    }

    /**
     * Success side effects run first: PayEvent notification, the behavior report and the PayFlag
     * post. The result bundle is then set, with payState, orderCode, orderCtime and order_type,
     * whatever the outcome.
     */
    private fun finishWithResult(isPay: Boolean) {
        if (isPay) {
            PayEvent.getInstance().notifyChanged()
            // 上报：付款成功，或 免费课程成功
            reportBehavior()
            // 触发支付成功事件流程
            EventBusUtils.post(PayFlag(orderBean!!))
        }

        val intent = Intent()
        val bundle = Bundle()
        bundle.putBoolean("payState", isPay)
        bundle.putString("orderCode", orderCode)
        bundle.putLong("orderCtime", orderCtime)
        bundle.putString("order_type", orderType)
        intent.putExtras(bundle)
        setResult(RESULT_OK, intent)
        // A success page is opened only for dispatch launches that ended paid; a failure only
        // returns the result.
        if (dispatch) {
            if (isPay) {
                navigatePaySuccess(orderCtime, orderCode, orderType)
            }
        }
        finish()
    }

    /**
     * 支付成功后跳转到支付成功页
     */
    private fun navigatePaySuccess(ctime: Long, code: String?, type: String?) {
        // scheme is true unless the order has a group whose status is not 3. Example: no group
        // gives true, and group status 1 gives false.
        var scheme = true
        val gp = orderBean!!.group
        if (gp != null && gp.status != 3) { // 有拼团时，仅 status 为 3 才为 true
            scheme = false
        }
        val isHandsel = orderBean!!.isHandsel == 1
        val org_id: String
        // Union courses go to NonLivePaySuccessActivity. Other types open the live success page
        // only when handlePaidCourse accepts the order, and otherwise no page is opened.
        if (CourseType.isUnionCourse(type!!)) {
            org_id = orderBean!!.org_id.toString()
            NonLivePaySuccessActivity.start(
                this,
                ctime,
                code!!,
                type,
                org_id,
                orderBean!!.course_id.toString()
            )
        } else if (LivePaySuccessActivity.handlePaidCourse(orderBean!!)) {
            // 添加 action
            val action = intent?.getParcelableExtra<PayAfterAction>("action")
            // Passes request code 1001 and the optional PayAfterAction that startWithAction put
            // into the launching Intent.
            LivePaySuccessActivity.startPage(
                this, ctime, code, "0", type, scheme, isHandsel,
                1001, action
            )
        }
    }

    /**
     * runOnUiThread lets callers on any thread show the toast, such as launchWechatPay reached
     * from onSuccessInBackground.
     */
    private fun showToast(msg: String) {
        runOnUiThread { ToastUtil.showToastWithDuration(msg, 0) }
    }

    private fun openOthersPaid() {
        // A missing promo code is sent as an empty string.
        val coupon_code = orderBean?.promo_code ?: ""
        OthersPaidActivity.start(
            this, orderCode!!,
            coupon_code, PayExtraFragment.getReceiptTextById(this, R.id.frame_extra)
        )
    }

    private fun reportBehavior() {
        val type = orderBean!!.type
        var behaviorType = ""
        // Chapter and unit orders report code "70" and all other types "72"; the codes are passed
        // as-is.
        if ("course_chapter" == type || "course_unit" == type) {
            behaviorType = "70"
        } else {
            behaviorType = "72"
        }
        BehaviorReporter.reportBean(
            this,
            BehaviorReporter.createBehavior(
                orderBean!!.course_id.toString(),
                behaviorType
            )
        )
    }

    // 付款
    private fun requestPayInfo() {
        // Rapid repeated taps are dropped before any request is built.
        if (BaseActivityUtils.isTooFastTap()) {
            return
        }
        // Snapshot of the selected method, so a selection change while the request is in flight
        // does not change which SDK handles the response.
        requestedPayMethod = payMethod
        val builder = ApiEnqueue.Builder("/v2/get_pay_info", true)
        builder.addInt("pay_method", payMethod)
        if (payMethod == 1) {
            // appid is sent only for WeChat.
            builder.addString("appid", Constants.WECHAT_APP_ID)
        }
        builder.addString("buy_type", orderType!!)
        builder.addString("out_trade_no", orderCode!!)
        // pcode_id is sent only when the order carries a promo code.
        if (orderBean != null && orderBean!!.promo_code != null) {
            builder.addString("pcode_id", orderBean!!.promo_code!!)
        }
        if (orderBean != null && orderBean!!.course != null) {
            val receipt = orderBean!!.course!!.returnReceipt
            // Receipt text from the extra fragment is sent only when the course's returnReceipt is
            // 1.
            if (receipt == 1) {
                builder.addString(
                    "user_receipt",
                    PayExtraFragment.getReceiptTextById(this, R.id.frame_extra)
                )
            }
        }
        // 请求网络
        ApiWorkflow.request(this, builder, workflowListener)
        // 上报 浮窗
        reportPopupBuy()
    }

    //刷新扩展区域的fragment
    private fun refreshExtraFragment() {
        PayExtraFragment.updateOrderById(this, R.id.frame_extra, orderBean!!)
    }

    private fun updateShippingAddress(addressId: Int) {
        // Sent without a listener, so the screen never learns whether the server stored the
        // address.
        val builder = ApiEnqueue.Builder("/v2/order/update")
        builder.addString("order_code", orderBean!!.order_code)
        builder.addInt("shipping_address_id", addressId)
        ApiWorkflow.request(this, builder)
    }

    /**
     * Updates the local order first, then refreshes the extra fragment, then sends the new address
     * id to the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: AddressBean) {
        orderBean!!.shipping_address = flag
        //刷新extraFragment,用fragment的接口来实现
        refreshExtraFragment()
        updateShippingAddress(flag.id)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first back press (repeatCount 0) shows the dialog, and returning true consumes
        // the key. "Keep" dismisses the dialog; "leave" sets RESULT_CANCELED, opens the order
        // detail and finishes.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            // 拦截返回事件, 退出弹窗
            MyAlertDialog.Builder(this).setMessage(R.string.pay_back_tips)
                .setCancelable(true)
                .setNegativeButton(R.string.pay_back_keep, null)
                .setPositiveButton(R.string.pay_back_leave) { dialog: DialogInterface?, which: Int ->
                    setResult(RESULT_CANCELED)
                    ClassCenterUtils.openOrderDetail(this, orderCode, orderType)
                    finish()
                }
                .create()
                .show()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 付款参数回调
     */
    private val workflowListener: OnWorkflowListener =
        object : OnWorkflowListener() {
            // need_pay 0 finishes as paid without any SDK. Otherwise the response is routed by
            // requestedPayMethod: 1 goes to WeChat and 2 to Alipay, and any other value does
            // nothing here.
            override fun onSuccessInBackground(json: JSONObject) {
                super.onSuccessInBackground(json)
                if (SJ.getInt(json, "need_pay") == 0) {
                    // 无需支付，直接按成功处理
                    finishWithResult(true)
                } else {
                    when (requestedPayMethod) {
                        1 -> { //微信支付
                            // The whole response is reparsed with Gson; its wechat field holds the
                            // PayReq parameters.
                            val info = Gson().fromJson(json.toString(), ThirdPayInfo::class.java)
                            launchWechatPay(info)
                        }

                        2 -> {
                            //支付宝支付
                            startAlipayTask(json)
                        }
                    }
                }
            }

            override fun onSuccessInUiThread(json: JSONObject) {
            }
        }

    /**
     * 调起微信支付
     */
    private fun launchWechatPay(packageInfo: ThirdPayInfo) {
        // If registerApp fails, the code only tries to open WeChat and shows a toast when that
        // fails, and no payment request is sent. If it succeeds but WeChat is not installed, a
        // toast is shown. Otherwise a PayReq built from the server fields is sent, and a false
        // return shows a failure toast.
        val payInfo = packageInfo.wechat
        val iwxapi = WXAPIFactory.createWXAPI(this, payInfo.appid)
        if (!iwxapi.registerApp(payInfo.appid)) {
            if (!iwxapi.openWXApp()) {
                showToast(getString(R.string.pay_wechat_tips))
                return
            }
        } else {
            if (!iwxapi.isWXAppInstalled) {
                showToast(getString(R.string.dot_have_weichat_client))
                return
            }

            //正常调起支付
            val payReq = PayReq()
            payReq.apply {
                appId = payInfo.appid
                partnerId = payInfo.partner_id
                prepayId = payInfo.prepay_id
                nonceStr = payInfo.nonce_str
                timeStamp = payInfo.timestamp
                packageValue = payInfo.packageX
                sign = payInfo.sign
            }
            if (!iwxapi.sendReq(payReq)) {
                showToast(getString(R.string.wechat_payment_failure))
            }
        }
    }

    /**
     * 支付方式：1 微信，2 支付宝，4 他人代付
     */
    private var payMethod = 2

    // Method sent with the latest pay-info request; the response goes to its SDK.
    private var requestedPayMethod = 2


    /**
     * Adds the agreement check. While the agreement layout is shown, commit needs the agree box
     * ticked and shows a toast when it is not. When the layout is hidden (xcourse, or a free
     * handsel order), the check passes.
     */
    private fun setupCommitController() {
        commitController?.setPriceText(payMoney)
        commitController!!.addCheckListener(object : CommitController.OnCheckListener {
            override fun isChecked(): Boolean {
                if ((agreementLayout != null) && agreementLayout!!.isShown) {
                    if (!agreeCheckBox!!.isChecked) {
                        ToastUtil.showToastById(R.string.str_10_qxgxaaaaa)
                    }
                    return agreeCheckBox!!.isChecked
                }
                return true
            }
        })
    }

    /**
     * Example: a union_course order disables promo codes and coupons whatever allowUseQuan says.
     * The third flag is always true, and the last flag is true when either points discount
     * applies.
     */
    private fun addPriceFragment() {
        val order = orderBean
        var allowUseQuan = order!!.allowUseQuan != 0
        if (android.text.TextUtils.equals(orderType, "union_course")) {
            hasPromo = false
            allowUseQuan = false // 联合课程 不支持优惠抵扣
        }
        val transaction = supportFragmentManager.beginTransaction()
        val reType = order.recommendType
        val hasReCou = order.recommendDiscountPrice > 0 // 是否优惠折扣
        val hasPoints = order.pointsDiscountPrice > 0f
        // True only when zsmmPointsMoney exceeds pointsDiscountPrice and is positive. Example: 5
        // against 3 gives true, and 3 against 5 gives false.
        val canUseZsmmPoints =
            if (order.zsmmPointsMoney > order.pointsDiscountPrice) order.zsmmPointsMoney > 0f else false
        transaction.add(
            R.id.frame_price, PriceFragment.newInstance(
                hasPromo, allowUseQuan, true, reType,
                hasReCou, hasPoints || canUseZsmmPoints
            )
        )
        transaction.commit()
    }

    /**
     * 打开课程用户协议
     */
    private fun openUserLicense() {
        val ctx = this
        // The URL is built from the site's web base plus the fixed course license path.
        val url =
            MessageFormat.format(
                "{0}/m/user_license.php?act=course", SiteHelper.getWebBaseUrl()
            )
        StartActivityUtils.openUrlIfAllowed(ctx, url)
    }

    private var tv365: TextView? = null
    private var tvSelf: TextView? = null

    /**
     * optString yields an empty string when order_str is missing. payV2 blocks, so it runs on a
     * new thread and posts its result map to the handler as what 1.
     */
    private fun startAlipayTask(json: JSONObject) {
        val orderStr = json.optString("order_str")
        // 必须异步调用
        val payRunnable = Runnable {
            val alipay = PayTask(this@PayActivity)
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(orderStr, true)
            val msg = Message()
            msg.what = 1
            msg.obj = result
            handler.sendMessage(msg)
        }

        // 必须异步调用
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * 打点 -> 呼起支付
     */
    private fun reportPopupBuy() {
        // Reports code "32" with the order id, keyed by the PopupBuy class name and orderCode, the
        // same key onDestroy removes.
        val behavior =
            BehaviorReporter.createBehavior(orderBean!!.id.toString(), "32")
        BehaviorReporter.triggerAndReport(
            PopupBuy::class.java.name,
            orderCode!!,
            this,
            behavior
        )
    }

    private fun formatMoney(money: Double): String {
        // Always two decimals. Example: 3 gives "3.00" and 12.5 gives "12.50".
        val format = DecimalFormat("0.00")
        return format.format(money)
    }

    companion object {

        @JvmStatic
        fun start(context: Activity, bean: OrderBean, dispatch: Boolean, reqCode: Int) {
            // Same as startWithAction with no PayAfterAction.
            startWithAction(context, bean, dispatch, reqCode)
        }

        /**
         * @param bean    订单
         * @param dispatch 支付成功后是否跳转到支付成功页
         */
        fun startWithAction(
            context: Activity,
            bean: OrderBean,
            dispatch: Boolean,
            reqCode: Int,
            action: PayAfterAction? = null,
        ) {
            val intent = Intent(context, PayActivity::class.java)
            intent.putExtra("payInfo", bean)
            intent.putExtra("dispatch", dispatch)
            intent.putExtra("action", action)
            // With reqCode > 0 the caller gets the result bundle set by finishWithResult; with
            // startActivity the result is not delivered.
            if (reqCode > 0) {
                context.startActivityForResult(intent, reqCode)
            } else {
                context.startActivity(intent)
            }
        }
    }

    /**
     * Fragments report edits by type. 10 copies the handsel count and pushes the order to the
     * price fragment. 20 copies the promo code and pay. 30 copies pay only. 60 copies the
     * recommend and points discount fields plus pay. Unknown types return before the footer is
     * updated.
     */
    override fun onOrderFlag(flag: OrderFlag) {
        val order = flag.order
        when (flag.type) {
            10 -> {
                orderBean!!.handselNum = order.handselNum
                updatePriceFragment(order)
            }

            20 -> {
                orderBean!!.promo_code = order.promo_code
                orderBean!!.pay_money = order.pay_money
            }

            30 -> {
                orderBean!!.pay_money = order.pay_money
            }

            60 -> {
                orderBean!!.recommendDiscountPrice = order.recommendDiscountPrice
                orderBean!!.pointsDiscountPrice = order.pointsDiscountPrice
                orderBean!!.pointsDiscountNum = order.pointsDiscountNum
                orderBean!!.zsmmPointsMoney = order.zsmmPointsMoney
                orderBean!!.zsmmValidPoints = order.zsmmValidPoints
                orderBean!!.pay_money = order.pay_money
            }

            else -> return
        }
        // The footer shows the pay_money carried by the flag's order.
        val price = order.pay_money
        commitController?.setPriceText(price)
    }

    /**
     * 更新价格区域的订单信息
     */
    private fun updatePriceFragment(order: OrderBean?) {
        // Does nothing when the price frame holds no PriceFragment, which happens when
        // addPriceFragment was never called.
        val fragment = supportFragmentManager.findFragmentById(R.id.frame_price)
        if (fragment is PriceFragment && order != null) {
            fragment.setOrder(order)
        }
    }
}
