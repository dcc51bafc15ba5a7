/*
 * Shows the extra order inputs on the pay screen: a shipping-address block with a highlighted
 * scrolling tip, a receipt input and a course-note line. The order arrives through the arguments
 * in onCreate. onCreateView inflates the binding and draws the address and receipt sections from
 * that order. The companion helpers let an activity find the fragment by its container id, either
 * to push a new order (which redraws only the address section) or to read the receipt text.
 * checkListener is the pre-commit check, and onDestroyView clears the binding so that later
 * refreshes do nothing and reads return "".
 */
package com.drarotix.qun.activity.classCenter.pay

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.activity.classCenter.course.AddAddressActivity
import com.drarotix.qun.activity.address.AddressListActivity
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.classCenter.model.order.OrderBean
import com.drarotix.qun.databinding.FragmentPayExtraBinding
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.ViewUtility
import com.drarotix.qun.view.common.MyAlertDialog

class PayExtraFragment : BaseFragment() {
    private var binding: FragmentPayExtraBinding? = null
    private var orderBean: OrderBean? = null
    /**
     * Returns false at the first rule that fails, and the address rule is checked before the
     * receipt rule. An address is demanded only when none is set and show_shipping_address,
     * send_material and require_address are all 1. For example, require_address 0 lets the commit
     * pass with no address.
     */
    val checkListener = object : CommitController.OnCheckListener {
        override fun isChecked(): Boolean {
            // 必须填写邮寄地址的情况
            if (orderBean!!.shipping_address == null &&
                    orderBean!!.show_shipping_address == 1 &&
                    orderBean!!.course != null && orderBean!!.course!!.send_material == 1 && orderBean!!.course!!.require_address == 1) {
                showAddressEmptyDialog()
                return false
            }
            //  默认必须进行发票填写的情况
                if (orderBean?.course?.returnReceipt == 1) {
                    // The text is trimmed, so input that is only whitespace counts as empty and
                    // shows the input tip.
                    val invoiceVal = readReceiptText()
                    if (invoiceVal.isEmpty()) {
                        ToastUtil.showToastRes(R.string.tip_input)
                        return false
                    }
                }
            return true
        }
    }

    private fun showAddressEmptyDialog() {
        // Cancel only closes the dialog. The positive button opens the add-address screen for this
        // order's code and then dismisses the dialog.
        MyAlertDialog.Builder(activity)
                .setMessage(R.string.ship_address_is_empty)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.add_ship_address) { dialog: DialogInterface, _: Int -> //  添加
                    activity?.let {
                        AddAddressActivity.start(it, orderBean!!.order_code, null)
                    }
                    dialog.dismiss()
                }
                .create().show()
    }


    private fun readReceiptText(): String {
        // Gives "" when the view is gone or the text is null, so callers never get null.
        return binding?.etSpec?.text?.toString()?.trim() ?: ""
    }

    private fun applyHighlightTip() {
        val str = getString(R.string.str_8_ygjtz)
        val spannable = SpannableString(str)
        // 前6个字符高亮
        spannable.setSpan(ForegroundColorSpan(Color.parseColor("#FF5500")), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        binding?.tvMarquee?.run {
            text = spannable
            // A TextView set to marquee ellipsizing scrolls only while it is selected.
            isSelected  = true
        }
    }

    /**
     * 判断是否显示发票填写框
     * */
    private fun refreshReceiptSection() {
            // The receipt input is shown only when returnReceipt is 1. A saved userReceipt is
            // filled in only in that case, with the cursor placed at its end.
            val checkReceiptValid = orderBean?.course?.returnReceipt ==1
            val userReceipt = orderBean?.userReceipt
            if (!userReceipt.isNullOrEmpty() && checkReceiptValid) {
                binding?.etSpec?.let {
                    it.setText(userReceipt)
                    it.setSelection(userReceipt.length)
                }
            }
        val isShowRemark = checkReceiptValid
        ViewUtility.setVisible(binding?.llSpec, isShowRemark)
        // The note rows depend on the receipt flag, and the returned value is used only for
        // logging.
        val isShowSpec = refreshSpecSection(checkReceiptValid)
        log2sd("initSpec isShowSpec=$isShowSpec isShowRemark=$isShowRemark")
    }

    /*
        课程备注
         */
        private fun refreshSpecSection(isReceiptValid: Boolean): Boolean{
            //当`course.special_note==1` 时课程备注 , 否则不需要填写课程备注
            val isShowSpec = orderBean?.course?.specialNote ==1
            // When specialNote is 1, exactly one of the two note views is shown: tvSpec2 if the
            // receipt input is also shown, tvSpec otherwise. When specialNote is not 1, both are
            // hidden.
            binding?.let {
                if (isShowSpec) {
                    val spec = "${getString(R.string.pay_spec_head)}${orderBean?.course?.receiptDesc}"
                    it.tvSpec.text = spec
                    it.tvSpec2.text = spec
                }
                ViewUtility.setVisible(it.tvSpec, isShowSpec && !isReceiptValid)
                // 同时为on
                ViewUtility.setVisible(it.tvSpec2, isShowSpec && isReceiptValid)
            }
            return isShowSpec
        }

    /**
     * Always makes the block visible. With an address, a tap opens the address list; without one,
     * a tap opens the add-address screen.
     */
    private fun bindAddressView(binding: FragmentPayExtraBinding, bean: OrderBean) {
        val layoutAddress = binding.layoutAddress
        layoutAddress.visibility = View.VISIBLE
        if (bean.shipping_address != null) {
            layoutAddress.setData(bean.shipping_address)
            layoutAddress.setOnClickListener { AddressListActivity.start(requireActivity(), bean.order_code) }
        } else {
            layoutAddress.setData(null)
            layoutAddress.setOnClickListener { AddAddressActivity.start(requireActivity(), bean.order_code, null) }
        }
    }

    /**
     * 地址
     * 检查和刷新地址
     */
    private fun refreshAddressSection() {
        binding?.let {
            with(it) {
                // The right arrow is reset before anything else, on every refresh.
                layoutAddress.setRightArrow(0)
                val bean = orderBean
                if (bean != null) {
                    // The address block and the tip are shown together only when checkSendMaterial
                    // is true and show_shipping_address is 1; otherwise both are hidden. If
                    // checkSendMaterial returns null, the visibilities are left as they were.
                    orderBean?.checkSendMaterial()?.let { sendMaterial: Boolean ->
                        if (sendMaterial) {
                            if (bean.show_shipping_address == 1) {
                                tvMarquee.visibility = View.VISIBLE
                                bindAddressView(this, bean)
                            } else {
                                layoutAddress.visibility = View.GONE
                                tvMarquee.visibility = View.GONE
                            }
                        } else {
                            layoutAddress.visibility = View.GONE
                            tvMarquee.visibility = View.GONE
                        }
                    }
                } else {
                    layoutAddress.visibility = View.GONE
                    tvMarquee.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Only the address section is redrawn; the receipt and note views keep the state they had for
     * the previous order.
     */
    private fun setOrderAndRefresh(bean: OrderBean?) {
        orderBean = bean
        refreshAddressSection()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Reads the order stored by newInstance under PARAM1.
            orderBean = it.getParcelable(PARAM1)
            log2sd(" course=" + orderBean?.course.toString())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPayExtraBinding.inflate(inflater, container, false)
        applyHighlightTip()
        refreshAddressSection()
        // 课程发票填写
        refreshReceiptSection()
        return binding!!.root
    }

    override fun onDestroyView() {
        // With binding null, every refresh that goes through binding?.let is skipped and
        // readReceiptText returns "".
        binding = null
        super.onDestroyView()
    }
    companion object {
        private const val PARAM1 = "param1"

        fun newInstance(orderBean: OrderBean): PayExtraFragment {
            return PayExtraFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(PARAM1, orderBean)
                }
            }
        }

        /**
         * Does nothing if the fragment in that container is missing or is not a PayExtraFragment.
         */
        fun updateOrderById(ac: BaseActivity, id: Int, orderBean: OrderBean): Unit {
            (ac.supportFragmentManager.findFragmentById(id) as? PayExtraFragment)
                    ?.let {
                        it.setOrderAndRefresh(orderBean)
                    }
        }

        fun getReceiptTextById(activity: BaseActivity, id: Int): String {
            // Gives "" when no PayExtraFragment is found in that container.
            return (activity.supportFragmentManager.findFragmentById(id) as? PayExtraFragment)?.readReceiptText() ?: ""
        }
    }

}
