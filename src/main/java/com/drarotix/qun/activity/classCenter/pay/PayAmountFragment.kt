/*
 * Lets the user change an order's handsel count; the order comes from the host activity's
 * PayMessageViewModel. The count is shown with minus and plus buttons that stay enabled only
 * between 1 and 50, plus quick picks of 2, 5, 10 and 50. Each change posts to /v2/order/update.
 * The reply updates the local count, refreshes the views and notifies the host through
 * IFragmentOfPay with an OrderFlag of 10.
 */
package com.drarotix.qun.activity.classCenter.pay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.google.gson.Gson
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.classCenter.model.order.OrderBean
import com.drarotix.qun.activity.classCenter.model.order.OrderDetailResp
import com.drarotix.qun.activity.classCenter.pay.event.OrderFlag
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.FragmentPayAmountBinding
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import org.json.JSONObject

class PayAmountFragment : BaseFragment() {
    private var binding: FragmentPayAmountBinding ?= null
    private var orderBean: OrderBean ?= null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Read once, when the view is created. If the LiveData has no value yet, orderBean stays
        // null and every button does nothing.
        ViewModelProviders.of(requireActivity()).get(PayMessageViewModel::class.java)
            .orderLiveData.value?.run { orderBean = this }
        binding = FragmentPayAmountBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once this is cleared, later callbacks reach the binding through safe calls and skip
        // their view updates.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateViews()
        binding?.run {
            // Minus and plus work from the current count. Their limits come only from the enabled
            // state set in updateViews: a count of 1 disables minus, and 50 disables plus.
            ivMinus.setOnClickListener {
                orderBean?.let {
                    updateHandselNum(it.handselNum - 1)
                }
            }
            ivAdd.setOnClickListener {
                orderBean?.let {
                    updateHandselNum(it.handselNum + 1)
                }
            }
            tvAmount2.text = formatFenText(2)
            tvAmount2.setOnClickListener {
                updateHandselNum(2)
            }
            tvAmount5.text = formatFenText(5)
            tvAmount5.setOnClickListener {
                updateHandselNum(5)
            }
            tvAmount10.text = formatFenText(10)
            tvAmount10.setOnClickListener {
                updateHandselNum(10)
            }
            tvAmount50.text = formatFenText(50)
            tvAmount50.setOnClickListener {
                updateHandselNum(50)
            }
        }
    }

    /**
     * For example, 5 becomes "5" followed by the str_fen text.
     */
    private fun formatFenText(num: Int): CharSequence {
        return num.toString() + getString(R.string.str_fen)
    }

    private fun updateViews() {
        orderBean?.let {
            binding?.tvAmount?.text = it.handselNum.toString()
            binding?.ivMinus?.isEnabled = it.handselNum > 1
            binding?.ivAdd?.isEnabled = it.handselNum < 50
        }
    }

    /**
     * Sends a request only when the count differs from the current one. The local count changes
     * only after the server replies, so the views show the old value in the meantime.
     */
    fun updateHandselNum(num: Int) {
        orderBean?.run {
            if (num == this.handselNum) return
            val builder = ApiEnqueue.Builder("/v2/order/update")
            builder.addString("order_code", this.order_code)
            builder.addInt("handsel_num", num)
            ApiWorkflow.request(this@PayAmountFragment, builder, orderDetailListener, true)
        }
    }

    private val orderDetailListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            val r = Gson().fromJson(
                json.toString(),
                OrderDetailResp::class.java
            )
            (activity as IFragmentOfPay).let { obj ->
                r.order.let {
                    // The response timestamp is copied onto the returned order before it is handed
                    // on.
                    it.ts = r.ts
                    orderBean?.run {
                        // Only handselNum is copied into the shared bean. The rest of the returned
                        // order reaches the host through the OrderFlag.
                        this.handselNum = it.handselNum
                    }
                    updateViews()
                    obj.onOrderFlag(OrderFlag(it, 10))
                }
            }
        }
    }
}
