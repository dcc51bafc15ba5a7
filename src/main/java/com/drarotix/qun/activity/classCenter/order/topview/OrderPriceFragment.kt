/*
 * Shows the price breakdown of one OrderBean: list price, discount, the amount paid or due, and an
 * optional line for handsel quantity and study days. onCreate reads the bean from the arguments
 * written by newInstance, and onCreateView inflates the layout and caches its views through
 * initViews. onViewCreated then fills those views in a fixed order through bindContent. If the
 * bean is missing, bindContent returns early, so none of the helpers run. The helpers after that
 * point force-unwrap the bean and the cached views.
 */
package com.drarotix.qun.activity.classCenter.order.topview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.classCenter.model.order.OrderBean

class OrderPriceFragment : BaseFragment() {

    private var rootView: View? = null

    private var priceNumText: TextView? = null

    private var payText: TextView? = null
    private var realToPayText: TextView? = null
    private var otherPayText: TextView? = null
    private var promotionLayout: View? = null
    private var promoPriceText: TextView? = null
    private var countText: TextView? = null

    private var orderBean: OrderBean? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.view_order_price, container, false)
        initViews()
        return rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments ?: return
        orderBean = args.getParcelable("orderBean")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindContent(view)
    }

    private fun bindContent(view: View) {
        // Takes a local snapshot, so this method can use the bean without unwrapping it.
        val orderBean = this.orderBean ?: return

        // The valid-days row is shown only for recharged course_chapter orders. Its day text is
        // filled only when chapterBean is present, otherwise the row shows its layout default.
        if (orderBean.recharge == 1 && orderBean.type == "course_chapter") {
            view.findViewById<View>(R.id.ll_day).visibility = View.VISIBLE
            if (orderBean.chapterBean != null) {
                val studyDay = view.findViewById<TextView>(R.id.tv_study_day)
                studyDay.text = orderBean.chapterBean!!.validDays.toString() + getString(R.string.xcion_day)
            }
        }
        // The count view is hidden first so that bindHandselCount only needs to turn it back on.
        hideCountView()

        bindPriceInfo()

        bindPayInfo()
    }

    /**
     * Must run after rootView is inflated, because every lookup goes through rootView.
     */
    private fun initViews() {
        countText = rootView!!.findViewById(R.id.tvCount)
        otherPayText = rootView!!.findViewById(R.id.tv_str_other_pay)
        realToPayText = rootView!!.findViewById(R.id.tv_real_to_pay)
        payText = rootView!!.findViewById(R.id.tv_str_pay)
        priceNumText = rootView!!.findViewById(R.id.tv_price_num) // 价格
        promotionLayout = rootView!!.findViewById(R.id.promotionLayout) // 优惠布局
        promoPriceText = rootView!!.findViewById(R.id.tv_promo_price_num_is) // 优惠价格
    }

    private fun hideCountView() {
        countText!!.visibility = View.GONE
        bindHandselCount()
    }

    private fun bindHandselCount() {
        // A handsel order with status 0, 2, 3 or 5 shows the unit price times the handsel count.
        // For example, a unit price of 10 with a handselNum of 3 shows the unit_rmb text for 10
        // followed by "x3".
        if (orderBean!!.isHandsel == 1
            && (orderBean!!.status == 0 || orderBean!!.status == 5 ||
                    orderBean!!.status == 2 || orderBean!!.status == 3)
        ) {
            countText!!.visibility = View.VISIBLE
            val text =
                String.format(getString(R.string.unit_rmb), orderBean!!.unitPrice) + "x" + orderBean!!.handselNum
            countText!!.text = text
        }
    }

    private fun bindPriceInfo() {
        // Both amounts are converted to Double before OrderBean.formatPrice formats them, and the
        // result fills the unit_rmb or minus_unit_rmb template.
        var priceInfo = String.format(getString(R.string.unit_rmb), OrderBean.formatPrice(orderBean!!.activityPrice.toDouble()))
        priceNumText!!.text = priceInfo

        priceInfo = String.format(getString(R.string.minus_unit_rmb), OrderBean.formatPrice(orderBean!!.saveMoney.toDouble()))
        priceInfo = "-$priceInfo"
        promoPriceText!!.text = priceInfo
        // The promotion row is made visible on every bind, whatever the value of saveMoney.
        promotionLayout!!.visibility = View.VISIBLE
    }

    private fun bindPayInfo() {
        // Statuses 0, 4 and 5 are labelled as an amount still needed, and every other status as an
        // amount already paid. These are the same statuses that hide the student row in
        // OrderInfoFragment.
        if (orderBean!!.status == 0 || orderBean!!.status == 4 ||
            orderBean!!.status == 5
        ) {
            payText!!.setText(R.string.str_need_amount)
        } else {
            payText!!.setText(R.string.str_paid_amount)
        }
        var priceInfo = String.format(getString(R.string.unit_rmb), OrderBean.formatPrice(orderBean!!.pay_money.toDouble()))
        realToPayText!!.text = priceInfo

        // The other-pay note appears only for orders paid on someone else's behalf.
        otherPayText!!.visibility = if (orderBean!!.isHelpPay) View.VISIBLE else View.GONE
    }

    companion object {
        @JvmStatic
        fun newInstance(orderBean: OrderBean): OrderPriceFragment {
            val bundle = Bundle()
            val f = OrderPriceFragment()
            bundle.putParcelable("orderBean", orderBean)
            f.arguments = bundle
            return f
        }
    }
}
