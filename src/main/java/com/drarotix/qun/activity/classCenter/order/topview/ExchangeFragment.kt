/*
 * Fragment that shows an order's exchange code: newInstance packs the OrderBean into the arguments
 * under the key orderBean, onCreate reads it back, and onViewCreated writes the localized label, a
 * full-width colon and cash_code into tvCode.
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

class ExchangeFragment : BaseFragment() {
    private var orderBean: OrderBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Read in onCreate so the bean is ready before the view is built, and taken from the
            // arguments so it is restored when the fragment is recreated.
            orderBean = it.getParcelable("orderBean")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragemnt_exchange, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val code = view.findViewById<TextView>(R.id.tvCode)
        val head = getString(R.string.str_exchange_code)
        code.text = head + "：" + orderBean?.cash_code
    }

    companion object {
        fun newInstance(orderBean: OrderBean): ExchangeFragment {
            return ExchangeFragment().apply {
                arguments = Bundle().apply {
                    // This key must match the one onCreate reads, or orderBean stays null.
                    putParcelable("orderBean", orderBean)
                }
            }
        }
    }
}
