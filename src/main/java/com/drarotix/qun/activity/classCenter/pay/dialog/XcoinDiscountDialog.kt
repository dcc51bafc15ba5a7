/*
 * Dialog where the user chooses whether points are applied to an order, then sends that choice to
 * the server. The choice starts as true when the order's point count is above zero. The two option
 * rows set useXcoin and redraw both icons so that exactly one looks selected. OK posts 1 or 0 with
 * the order code to the update endpoint. On success the response is parsed as order detail,
 * wrapped in an OrderFlag with 60, passed to the pay listener, and the dialog closes.
 */
package com.drarotix.qun.activity.classCenter.pay.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.classCenter.model.order.OrderBean
import com.drarotix.qun.activity.classCenter.model.order.OrderDetailResp
import com.drarotix.qun.activity.classCenter.pay.event.OrderFlag
import com.drarotix.qun.activity.qun.GetQunInfoWorkflow
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.view.common.AbstractMyAlertDialog
import org.json.JSONObject

/**
 * 积分抵扣对话框
 */
class XcoinDiscountDialog(
    private val activity: BaseActivity,
    private val orderBean: OrderBean
) : AbstractMyAlertDialog(activity) {

    private var payListener: IPayDialogSucc? = null
    private var useIcon: ImageView? = null
    private var noneIcon: ImageView? = null
    companion object {
        /**
         * Shows the selected or normal points icon; does nothing when the view or its context is
         * null.
         */
        private fun setIconImage(iv_icon2: ImageView?, useXcoin: Boolean) {
            if (iv_icon2 != null) {
                val ctx = iv_icon2.context
                if (ctx != null) {
                    iv_icon2.setImageDrawable(
                        if (useXcoin) {
                            ContextCompat.getDrawable(ctx, R.drawable.zsmm_points_selected)
                        } else ContextCompat.getDrawable(ctx, R.drawable.zsmm_points_normal)
                    )
                }
            }
        }
    }

    /**
     * Shared by both option handlers and the OK handler, which reads it when building the request.
     */
    private var useXcoin = false
    private val workflowListener: OnWorkflowListener = object : GetQunInfoWorkflow.OnGetQunListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            val resp = Gson().fromJson(json.toString(), OrderDetailResp::class.java)
            // Without a pay listener the response is dropped and the dialog stays open.
            if (payListener != null) {
                val flag = OrderFlag(resp.order, 60)
                payListener!!.onPaySuccess(flag)
                dismiss()
            }
        }
    }

    override fun onViewCreated(rootView: View) {
        rootView.findViewById<View>(R.id.tv_ok).setOnClickListener { onUseClick(it) }
        useIcon = rootView.findViewById(R.id.iv_use)
        noneIcon = rootView.findViewById(R.id.iv_use_none)

        // Looked up as nullable, so a layout lacking this row simply has no handler.
        val ll_use = rootView.findViewById<View?>(R.id.ll_use)
        ll_use?.setOnClickListener { onUseSelected(it) }

        val ll_use_none = rootView.findViewById<View?>(R.id.ll_use_none)
        ll_use_none?.setOnClickListener { onUseNoneSelected(it) }

        val titlePrice = rootView.findViewById<TextView>(R.id.title_price)
        val useScoreView = rootView.findViewById<TextView>(R.id.tv_use_score)
        useXcoin = orderBean.xcoinNum > 0
        refreshCheckIcons()
        // Falls back to "0.00" when the allowed price is null, then appends the currency unit.
        titlePrice.text = "${orderBean.xcoinAllowPrice ?: "0.00"}${activity.getString(R.string.yuan)}"
        useScoreView.text = String.format(activity.getString(R.string.xcoin_discount_used), orderBean.xcoinAllowNum)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_select_xcoin_discount
    }

    private fun onUseClick(view: View) {
        // Maps the choice to the request flag: true sends 1, false sends 0.
        updateUseXcoins(if (useXcoin) 1 else 0)
    }

    private fun onUseSelected(view: View) {
        useXcoin = true
        refreshCheckIcons()
    }

    private fun onUseNoneSelected(view: View) {
        useXcoin = false
        refreshCheckIcons()
    }

    private fun updateUseXcoins(state: Int) {
        val builder = ApiEnqueue.Builder("/v2/order/update")
        builder.putInt("use_xcoins", state)
        builder.putString("order_code", orderBean.order_code)
        ApiWorkflow.request(activity, builder, workflowListener, true)
    }

    private fun refreshCheckIcons() {
        setIconImage(useIcon, useXcoin)
        // Passes the inverted flag so the two icons always show opposite states.
        setIconImage(noneIcon, !useXcoin)
    }

    fun setPayListener(listener: IPayDialogSucc) {
        this.payListener = listener
    }
}
