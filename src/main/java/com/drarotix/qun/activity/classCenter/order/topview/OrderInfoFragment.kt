/*
 * Shows the student-name row and the order summary text for one OrderBean at the top of an order
 * screen. The bean arrives through the fragment arguments set by newInstance and is read in
 * onCreate. onCreateView then looks up the views, and onViewCreated fills them. The views are
 * filled only after all three steps, so the bean and the views are both ready. Whether the student
 * row appears, and whether it is clickable, depends on the order's handsel flag, type and status.
 */
package com.drarotix.qun.activity.classCenter.order.topview

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils
import com.drarotix.qun.activity.classCenter.model.order.OrderBean
import com.drarotix.qun.activity.classCenter.model.order.StudentInfo
import com.drarotix.qun.activity.classCenter.model.order.getOrderInfo

class OrderInfoFragment : BaseFragment() {

    private var rootView: View? = null

    private var studentNameLayout: View? = null
    private var typeText: TextView? = null
    private var nameText: TextView? = null
    private var infoText: TextView? = null

    private var orderBean: OrderBean? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.view_order_info, container, false)

        studentNameLayout = rootView!!.findViewById(R.id.ll_studentname)
        typeText = rootView!!.findViewById(R.id.tvType)
        nameText = rootView!!.findViewById(R.id.tvName)
        infoText = rootView!!.findViewById(R.id.tvInfo)

        return rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the bean stays null, and bindOrderInfo then skips all binding.
        val args = arguments ?: return
        // The key must match the one written in newInstance.
        orderBean = args.getParcelable("orderBean")
    }

    /**
     * Hides the student row and returns true when the order is a handsel, has type school_sms or
     * evaluation, or has status 0, 4 or 5. For example, type "course" with status 1 and isHandsel
     * 0 keeps the row visible and returns false.
     */
    private fun updateLayoutVisibility(): Boolean {
        var has = orderBean!!.isHandsel == 1
        if (TextUtils.equals(orderBean!!.type, "school_sms")) {
            has = true
        } else if (TextUtils.equals(orderBean!!.type, "evaluation")) {
            has = true
        }

        if (orderBean!!.status == 0 || orderBean!!.status == 4 ||
            orderBean!!.status == 5
        ) {
            has = true
        }
        studentNameLayout!!.visibility = if (has) View.GONE else View.VISIBLE
        return has
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindOrderInfo()
    }

    private fun bindOrderInfo() {
        if (orderBean == null) return

        // name
        setupStudentClick()

        // order info
        infoText!!.text = orderBean!!.getOrderInfo(requireContext())
    }

    /**
     * 绑定学生信息
     */
    private fun setupStudentClick() {
        // When the row is hidden, neither the click listener nor the name text is set.
        val isRet = updateLayoutVisibility()
        if (isRet) return
        studentNameLayout!!.setOnClickListener { v ->
            val studentInfo = StudentInfo()

            studentInfo.classAddress = orderBean!!.classAddress
            studentInfo.name = orderBean!!.student_name
            studentInfo.phone = orderBean!!.student_mobile
            studentInfo.account = orderBean!!.student_id
            // isXnw is true only when is_new_account is 0.
            studentInfo.isXnw = orderBean!!.is_new_account == 0
            studentInfo.type = orderBean!!.type
            ClassCenterUtils.openStudentInfo(context, studentInfo)
        }
        bindNameViews()
    }

    private fun bindNameViews() {
        // The label defaults to applyname, and only the three course types switch it to
        // studentname.
        typeText!!.text = requireContext().getString(R.string.applyname)
        if (TextUtils.equals("course", orderBean!!.type)) {
            typeText!!.text = requireContext().getString(R.string.studentname)
        } else if (TextUtils.equals("live_course", orderBean!!.type)) {
            typeText!!.text = requireContext().getString(R.string.studentname)
        } else if (TextUtils.equals("xcourse", orderBean!!.type)) {
            typeText!!.text = requireContext().getString(R.string.studentname)
        }
        var orderName = orderBean!!.student_name
        // Both null and empty names end up as an empty string on screen.
        if (TextUtils.isEmpty(orderBean!!.student_name)) orderName = ""
        nameText!!.text = orderName
    }

    companion object {

        @JvmStatic
        fun newInstance(bean: OrderBean): OrderInfoFragment {
            val bundle = Bundle()
            val f = OrderInfoFragment()
            bundle.putParcelable("orderBean", bean)
            f.arguments = bundle
            return f
        }
    }
}
