/*
 * Shows the price breakdown of a pay order and keeps it current: the promo code, coupon, xcoin
 * deduction, recommend discount, points deduction and the amount to pay. The flags put in the
 * arguments by newInstance are read in onCreate and decide which rows are visible. onCreateView
 * takes its starting order from the activity-scoped PayMessageViewModel, and onViewCreated then
 * runs setupViews and bindOrderDetails. Each dialog result or update response becomes an
 * OrderFlag, which applyOrderFlag stores as the current order, draws again and passes on to the
 * host activity. Coupon list responses use couponRequested to decide whether to open the picker or
 * only refresh couponCount and the coupon row.
 */
package com.drarotix.qun.activity.classCenter.pay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.classCenter.model.order.OrderBean
import com.drarotix.qun.activity.classCenter.model.order.getPromoPrice
import com.drarotix.qun.activity.classCenter.pay.dialog.CouponAdapter
import com.drarotix.qun.activity.classCenter.pay.dialog.KnowledgeMamaScoreDialog
import com.drarotix.qun.activity.classCenter.pay.dialog.PromoCodeDialog
import com.drarotix.qun.activity.classCenter.pay.dialog.XcoinDiscountDialog
import com.drarotix.qun.activity.classCenter.pay.event.OrderFlag
import com.drarotix.qun.activity.classCenter.pay.model.CouponListResponse
import com.drarotix.qun.activity.classCenter.pay.model.OrderResponse
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.FragmentPriceBinding
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.model.order.CouponBean
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.view.common.CouponListDialog
import com.drarotix.qun.view.common.InstructionDialog
import com.drarotix.qun.view.common.InstructionXcoinDiscountDialog

class PriceFragment : BaseFragment() {
    /**
     * Non-null only from onCreateView until onDestroyView, which is why view writes use safe
     * calls.
     */
    private var binding: FragmentPriceBinding? = null
    /**
     * Values 1 and 2 show the recommend discount row, and 2 also forces the knowledge mama block
     * visible and changes its title. Any other value hides both.
     */
    private var recommendType = 0

    /**
     * Replaced by the view model seed, by setOrder and by each applyOrderFlag. Several methods
     * dereference it with !!, so it must be set before the view is created.
     */
    private var order: OrderBean? = null

    private var showCode = false
    private var showCoupon = false
    private var showPrice = false
    private var showKnowledgePromo = false
    private var showZsmmPointsMoney = false

    /**
     * Set when the user picks a coupon or from the view model order's quanActivity. It is only
     * used to highlight an entry in the coupon picker.
     */
    private var selectedCoupon: CouponBean? = null
    /**
     * Size of the last non-null coupon list. While it is 0, updatePriceViews marks the coupon row
     * unavailable and disables it, unless the order already has a coupon.
     */
    private var couponCount = 0
    /**
     * Stays -1 unless onCreateView seeds it from the view model order. refreshOrderDetail skips
     * its request only when this equals the current xcoinAllowNum.
     */
    private var lastXcoinNum = -1
    /**
     * True from a tap on the coupon row until the list response is handled, and only then does the
     * response open the picker.
     */
    private var couponRequested = false

    private val couponListListener: BaseOnApiModelListener<CouponListResponse> =
        object : BaseOnApiModelListener<CouponListResponse>() {
            override fun onSuccess(model: CouponListResponse) {
                // A response can arrive after the fragment has detached. Returning here avoids
                // getString, toasts and dialogs with no context.
                if (context == null) {
                    return
                }
                // A null activity list leaves couponCount as it was, clears the pending tap flag
                // and redraws.
                val coupons = model.activityList ?: run {
                    couponRequested = false
                    updatePriceViews()
                    return
                }
                // Stored before the branch, so later redraws use the new count on every path.
                couponCount = coupons.size
                if (couponRequested) {
                    if (coupons.isEmpty()) {
                        ToastUtil.show(R.string.str_coupon_unavailable)
                        couponRequested = false
                        return
                    }
                    // The picker and onCouponSelected both index into this same copied list, so a
                    // position always refers to the entry that was shown.
                    showCouponDialog(coupons.toMutableList())
                    couponRequested = false
                } else {
                    updatePriceViews()
                }
            }
        }

    private val orderUpdateListener: BaseOnApiModelListener<OrderResponse> =
        object : BaseOnApiModelListener<OrderResponse>() {
            override fun onSuccess(model: OrderResponse) {
                if (context == null) {
                    return
                }
                model.order?.let {
                    // The second OrderFlag argument is 30 here and 0 in xcoinOrderListener.
                    // applyOrderFlag hands it to the activity unchanged.
                    applyOrderFlag(OrderFlag(it, 30))
                }
            }
        }

    private fun formatMoney(p: Double):String {
        return OrderBean.formatPrice(p)
    }

    private fun showInstructionDialog() {
        // Throws ClassCastException unless the host is a BaseActivity, as do the other context
        // casts here.
        val dialog = InstructionDialog(context as BaseActivity)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    private fun showXcoinInstructionDialog() {
        val dialog = InstructionXcoinDiscountDialog(context as BaseActivity)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }

    /**
     * Draws every amount from the current order. It runs after each order change and after coupon
     * list responses. It needs order to be non-null by the points line.
     */
    private fun updatePriceViews() {
        // 优惠码：已使用则展示金额，否则「使用」
        val promoPrice: String? = order?.getPromoPrice()
        if (!Macro.isNotEmptyString(promoPrice)) {
            binding?.tvPromoNum?.setText(R.string.use_promo_code)
        } else {
            var promoPrice1 = promoPrice!!.toDouble()
            val promo = "-" + java.lang.String.format(
                getString(R.string.str_money_unit),
                formatMoney(promoPrice1)
            )
            binding?.tvPromoNum?.text = promo
            // Once a code is applied, the compound drawables are removed. The unused branch does
            // not put them back.
            binding?.tvPromoNum?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        // 优惠券：已选则展示金额；有券可用显示「使用优惠券」；无券则提示且禁点
        if (hasCoupon()) {
            // An applied coupon comes first, then no coupons available, then coupons available.
            // display_worth is forced non-null here. In this branch llCoupon's enabled state is
            // left as it was.
            val money = "-" + java.lang.String.format(
                getString(R.string.str_money_unit),
                formatMoney(order?.quanActivity?.quan?.display_worth?.toDouble()!!)
            )
            binding?.tvCouponNum?.text = money
        } else if (couponCount <= 0) {
            binding?.tvCouponNum?.text = getString(R.string.str_coupon_unavailable)
            binding?.llCoupon?.isEnabled = false
        } else {
            binding?.tvCouponNum?.setText(R.string.use_coupon)
            binding?.llCoupon?.isEnabled = true
        }
        // X币抵扣
        val xcoinPrice = order?.xcoinPrice
        // If order is null, xcoinNum == 0 is false but xcoinPrice is null, so the none text is
        // shown. Otherwise the raw xcoinPrice string is shown unformatted.
        binding?.tvXcoinNum?.text = if ((order?.xcoinNum == 0) || xcoinPrice == null || xcoinPrice.isEmpty()) resources.getString(
            R.string.xcoin_discount_none
        ) else xcoinPrice
        //实付款
        binding?.tvRealPayNum?.text = java.lang.String.format(
            getString(R.string.unit_rmb),
            formatMoney(order?.pay_money?.toDouble() ?: 0.0)
        )
        //知识妈妈推荐奖励
        if (recommendType == 1) {
            // Both recommend types produce the same text. For any other type the previous text
            // stays.
            binding?.tvKnowledgeMamaPromoNum?.text = "-" + java.lang.String.format(getString(R.string.unit_rmb),
                formatMoney(order!!.recommendDiscountPrice)
                )
        }else if (recommendType == 2) {
            binding?.tvKnowledgeMamaPromoNum?.text = "-" + java.lang.String.format(getString(R.string.unit_rmb),
                formatMoney(order!!.recommendDiscountPrice)
            )
        }
        //知识妈妈积分抵扣
        binding?.tvKnowledgeMamaScoreNum?.text = if (order!!.pointsDiscountPrice > 0.0) {
            "-" + java.lang.String.format(getString(R.string.unit_rmb),
                formatMoney(order!!.pointsDiscountPrice)
            )
        } else {
            ""
        }
    }

    /**
     * A null at any level counts as 0, so only a positive coupon id counts as applied.
     */
    private fun hasCoupon(): Boolean = (order?.quanActivity?.quan?.id ?: 0) > 0

    /**
     * Applies the argument flags to row visibility once, when the view is created.
     * updatePromoCodeVisibility dereferences order with !!, so order must already be set.
     */
    private fun setupViews() {
        updateCodeVisibility()
        binding?.llCoupon
            ?.visibility = if (showCoupon) View.VISIBLE else View.GONE
        binding?.v2
            ?.visibility = if (showCoupon) View.VISIBLE else View.GONE
        //知识妈妈
        var isShowKnowledgeMama = (recommendType == 1) &&(showKnowledgePromo || showZsmmPointsMoney)
        // With type 1 the block shows only if showKnowledgePromo or showZsmmPointsMoney is set.
        // With type 2 it always shows. With type 0 it stays hidden.
        if(recommendType == 2) {
            isShowKnowledgeMama = true
        }
        binding?.llKnowledgeMama?.visibility = if (isShowKnowledgeMama) View.VISIBLE else View.GONE

        //知识妈妈推荐奖励
        var knowledgeMamaPromo = (recommendType == 1) || (recommendType == 2)
        binding?.llKnowledgeMamaPromo?.visibility = if (knowledgeMamaPromo) View.VISIBLE else View.GONE
        binding?.v3?.visibility = if (knowledgeMamaPromo) View.VISIBLE else View.GONE
        //recommend_type为2时使用推荐优惠标题
        if (recommendType == 2) {
            binding?.tvKnowledgeMamaPromo?.text = getString(R.string.recommend_discount)
        }
        // The points row depends on promo_code_id as well as on showZsmmPointsMoney, so it is
        // worked out in its own method.
        updatePromoCodeVisibility()
        binding?.llKnowledgeMamaScore?.setOnClickListener(View.OnClickListener { v: View ->
            this.onKnowledgeScoreClick(v)
        })


        // Only visibility follows showPrice. The amount text is still written in every case.
        binding?.tvNeed
            ?.visibility = if (showPrice) View.VISIBLE else View.GONE
        binding?.tvRealPayNum
            ?.visibility = if (showPrice) View.VISIBLE else View.GONE
    }

    private fun onKnowledgeScoreClick(v: View?) {
        // The dialog gets the current order. Its result comes back through applyOrderFlag, and
        // flag!! throws if the dialog passes null.
        val dialog = KnowledgeMamaScoreDialog(activity as BaseActivity?,order)
        dialog.build()
        dialog.show()
        dialog.setPayListener { flag: OrderFlag? ->
            onKnowledgeScoreResult(
                flag!!
            )
        }
    }
    private fun onKnowledgeScoreResult(flag: OrderFlag) {
        applyOrderFlag(flag)
    }

    /**
     * The one place where a result replaces the order. It draws the views and then notifies the
     * activity, which must implement IFragmentOfPay or the cast throws.
     */
    private fun applyOrderFlag(flag: OrderFlag) {
        order = flag.order
        updatePriceViews()
        (activity as IFragmentOfPay).onOrderFlag(flag)
    }


    /**
     * Matches by quan.id because each response brings new objects. For example, a selected quan.id
     * of 7 found at position 2 returns 2, and a missing selection or match returns -1.
     */
    private fun findSelectedCouponIndex(list: MutableList<CouponBean>): Int {
        val selected = this.selectedCoupon ?: return -1
        for (index in list.indices) {
            // The loop is only reached from showCouponDialog. With no coupon selected or restored
            // from the view model, no entry is highlighted.
            if (list[index].quan.id == selected.quan.id) return index
        }
        return -1
    }

    private fun refreshOrderDetail() {
        // If they are equal, the dialog opens with the order held now. Otherwise the detail is
        // fetched first and xcoinOrderListener opens the dialog. lastXcoinNum is not updated after
        // a fetch.
        if (order != null && lastXcoinNum == order!!.xcoinAllowNum) {
            showXcoinDiscountDialog()
            return
        }
        val b = ApiEnqueue.Builder("/v2/xcourse/get_order_detail")
        // With no order, the request is sent without order_code or type.
        if (order != null) {
            b.addString("order_code", order!!.order_code)
            b.addString("type", order!!.type)
        }
        ApiWorkflow.request(
            context as BaseActivity,
            b,
            xcoinOrderListener
        )
    }

    /**
     * The dialog is opened even when the response has no order, using the order held now.
     * showXcoinDiscountDialog does nothing when order is null.
     */
    private val xcoinOrderListener: BaseOnApiModelListener<OrderResponse> =
        object : BaseOnApiModelListener<OrderResponse>() {
            override fun onSuccess(model: OrderResponse) {
                if (context == null) {
                    return
                }
                model.order?.let {
                    applyOrderFlag(OrderFlag(it, 0))
                }
                showXcoinDiscountDialog()
            }
        }

    /** 请求订单可用的优惠券列表 */
    private fun loadCouponList() {
        // With no order, no request is sent and couponRequested keeps whatever value it had.
        val currentOrder = order ?: return
        val b = ApiEnqueue.Builder("/v2/quan/list/order")
        b.addString("order_code", currentOrder.order_code)
        ApiWorkflow.request(context as BaseActivity, b, couponListListener)
    }

    /**
     * Runs once, after setupViews. It fills the date row and amounts, attaches the click listeners
     * and starts the first coupon load when showCoupon is set. It needs order to be non-null by
     * the points line.
     */
    private fun bindOrderDetails() {
        // 日期
        if (order != null
            && order!!.recharge == 1
            && order!!.type == "course_chapter"
        ) {
            // Only set visible here, and only for a recharge == 1 course_chapter order.
            binding?.llDay?.visibility = View.VISIBLE
            val chapterBean =
                order!!.chapterBean
            if (chapterBean != null) {
                // For example, a validDays of 30 is shown as "30" followed by the xcion_day
                // string.
                binding?.tvStudyDay
                    ?.text =
                    chapterBean.validDays.toString() + this.getString(R.string.xcion_day)
            }
        }

        //实付款
        binding?.tvRealPayNum?.text = java.lang.String.format(
            this.getString(R.string.unit_rmb),
            formatMoney(order?.pay_money?.toDouble() ?: 0.0)
        )
        //优惠码
        binding?.llPromo?.setOnClickListener(View.OnClickListener { v: View ->
            this.onPromoCodeClick(v)
        })
        // couponRequested is false at this point, so the response only sets couponCount and draws
        // again.
        if (showCoupon) {
            loadCouponList()
        }
        binding?.llCoupon?.setOnClickListener(View.OnClickListener { v: View ->
            this.onUseCouponClick(v)
        })
        binding?.tvCouponTitle
            ?.setOnClickListener(View.OnClickListener { v: View ->
                this.onInstructionClick(v)
            })
        binding?.tvXcoinTitle
            ?.setOnClickListener(View.OnClickListener { v: View ->
                this.onXcoinInstructionClick(v)
            })
        binding?.tvXcoinNum?.setOnClickListener(View.OnClickListener { v: View ->
            this.onXcoinClick(v)
        })
        //知识妈妈推荐奖励
        if (recommendType == 1) {
            binding?.tvKnowledgeMamaPromoNum?.text = "-" + java.lang.String.format(
                this.getString(R.string.unit_rmb),
                formatMoney(order!!.recommendDiscountPrice)
            )
        }else if (recommendType == 2) {
            val promo = "-" + java.lang.String.format(
                this.getString(R.string.unit_rmb),
                formatMoney(order!!.recommendDiscountPrice)
            )
            binding?.tvKnowledgeMamaPromoNum?.text = promo
        }

        //知识妈妈积分抵扣
        binding?.tvKnowledgeMamaScoreNum?.text = if (order!!.pointsDiscountPrice > 0.0) {
            "-" + java.lang.String.format(this.getString(R.string.unit_rmb),
                formatMoney(order!!.pointsDiscountPrice)
            )
        } else {
            ""
        }


    }

    private fun onPromoCodeClick(v: View?) {
        val promoPrice: String? = order?.getPromoPrice()
        // The dialog opens only when T.isNotEmpty(promoPrice) is false, so an applied code cannot
        // be changed from this row.
        if (T.isNotEmpty(promoPrice)) return
        val dialog = PromoCodeDialog(
            activity,
            order?.order_code, order?.type
        )
        dialog.createDialog()
        dialog.show()
        dialog.setPayListener { flag: OrderFlag? ->
            onPromoCodeResult(
                flag!!
            )
        }
    }

    /**
     * promo_code_id may have changed, and the points row depends on it, so its visibility is
     * worked out again.
     */
    private fun onPromoCodeResult(flag: OrderFlag) {
        applyOrderFlag(flag)
        updatePromoCodeVisibility()
    }

    private fun onUseCouponClick(v: View?) {
        // The flag is set before the request so the response opens the picker. Each tap sends its
        // own request.
        couponRequested = true
        loadCouponList()
    }

    private fun onInstructionClick(v: View?) {
        showInstructionDialog()
    }

    private fun onXcoinInstructionClick(v: View?) {
        showXcoinInstructionDialog()
    }

    private fun onXcoinClick(v: View?) {
        refreshOrderDetail()
    }

    /**
     * The entry matching selectedCoupon is preselected, or none when the index is -1. A tap goes
     * to onCouponSelected with the same list.
     */
    private fun showCouponDialog(list: MutableList<CouponBean>) {
        val selectedIndex = findSelectedCouponIndex(list)
        val dialog = CouponListDialog(context as BaseActivity)
        val adapter = CouponAdapter(context as BaseActivity,list)
        adapter.setSelectedPosition(selectedIndex)
        dialog.setAdapter(adapter)
        adapter.setOnItemClickListener { view: View?, position: Int ->
            onCouponSelected(
                list,
                dialog,
                view,
                position
            )
        }
        dialog.show()
    }

    /**
     * selectedCoupon changes at once. The order changes only when orderUpdateListener gets a
     * response with an order.
     */
    private fun onCouponSelected(list: MutableList<CouponBean>, dialog: CouponListDialog, view: View?, position: Int) {
        selectedCoupon = list[position]
        updateOrderCoupon(list[position])
        dialog.dismiss()
    }

    private fun updatePromoCodeVisibility() {
        var visible = false
        // The row shows only when promo_code_id is at most 0 and showZsmmPointsMoney is set. For
        // example, a promo_code_id of 5 hides it. The !! throws if order is null.
        if (order?.promo_code_id!! <= 0) {
            when {
                showZsmmPointsMoney -> {
                    visible =true
                }
            }
        }
        binding?.llKnowledgeMamaScore?.visibility = if (visible) View.VISIBLE else View.GONE
        binding?.v4?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun updateCodeVisibility() {
        binding?.llPromo
            ?.visibility = if (showCode) View.VISIBLE else View.GONE
        binding?.v1
            ?.visibility = if (showCode) View.VISIBLE else View.GONE
    }

    private fun showXcoinDiscountDialog() {
        // With no order, no dialog is shown.
        val currentOrder = order ?: return
        val dialog = XcoinDiscountDialog(
            activity as BaseActivity,
            currentOrder
        )
        dialog.build()
        dialog.show()
        dialog.setPayListener { flag: OrderFlag? ->
            onXcoinDiscountResult(
                flag!!
            )
        }
    }

    private fun onXcoinDiscountResult(flag: OrderFlag) {
        applyOrderFlag(flag)
    }

    /**
     * 带入订单时初始化价格视图；若需展示优惠券列表则尝试加载可用券（无券会提示无可用）
     */
    fun setOrder(order: OrderBean) {
        // Host entry point. When coupons are shown and the new order has none, drawing waits for
        // the coupon list response, whose listener calls updatePriceViews. Otherwise the views are
        // drawn now.
        this.order = order
        if (showCoupon && !hasCoupon()) {
            loadCouponList()
        } else {
            updatePriceViews()
        }
    }

    private fun updateOrderCoupon(coupon: CouponBean) {
        val b = ApiEnqueue.Builder("/v2/order/update")
        // Sends the coupon's own id, while findSelectedCouponIndex compares quan.id.
        b.addInt("quan_activity_id", coupon.id)
        b.addString("order_code", order!!.order_code)
        ApiWorkflow.request(
            context as BaseActivity,
            b,
            orderUpdateListener
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, every flag is false and recommendType is 0.
        val bundle = arguments
        showCode = bundle?.getBoolean("showCode") ?: false
        showCoupon = bundle?.getBoolean("showCoupon") ?: false
        showPrice = bundle?.getBoolean("showPrice") ?: false
        recommendType = bundle?.getInt("recommendType",0) ?: 0

        showKnowledgePromo = bundle?.getBoolean("showKnowledgePromo", false) ?: false
        showZsmmPointsMoney = bundle?.getBoolean("showZsmmPointsMoney", false) ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val factory =
            ViewModelProvider.AndroidViewModelFactory(app)
        // Scoped to the activity, so this fragment gets the same instance as the activity and its
        // other fragments.
        val vm =
            ViewModelProvider(requireActivity(), factory)[PayMessageViewModel::class.java]
        // The order already held by the activity-scoped PayMessageViewModel becomes the start
        // state. Its xcoinAllowNum becomes the baseline that refreshOrderDetail compares with
        // the current order's xcoinAllowNum.
        vm.orderLiveData.value?.let { vmOrder ->
            this.order = vmOrder
            // Restores the highlight for the coupon the stored order already carries.
            this.selectedCoupon = vmOrder.quanActivity
            this.lastXcoinNum = vmOrder.xcoinAllowNum
        }
        binding = FragmentPriceBinding.inflate(inflater, container, false)
        return binding!!.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not kept. Later writes become no-ops through
        // the safe calls.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both calls dereference order, so by now it must have come from the view model or from
        // setOrder.
        setupViews()
        bindOrderDetails()
    }

    companion object {
        /**
         * The keys written here must match those read in onCreate.
         */
        fun newInstance(
            showCode: Boolean,
            showCoupon: Boolean,
            showPrice: Boolean,
            recommendType: Int,
            showKnowledgePromo: Boolean,
            showZsmmPointsMoney: Boolean
        ): PriceFragment {
            val fragment = PriceFragment()
            val args = Bundle()
            args.putBoolean("showCode", showCode)
            args.putBoolean("showCoupon", showCoupon)
            args.putBoolean("showPrice", showPrice)
            args.putInt("recommendType", recommendType)
            args.putBoolean("showKnowledgePromo", showKnowledgePromo)
            args.putBoolean("showZsmmPointsMoney", showZsmmPointsMoney)
            fragment.arguments = args
            return fragment
        }
    }
}
