/*
 * Shows the purchase notes for an order: a list of courses and a message that depends on the order
 * type. The order is taken once from the activity-scoped PayMessageViewModel when the view is
 * created. onViewCreated builds the course list, attaches the adapter and divider, then sets the
 * message. Before a course is listed, order-level price, name and group fields are copied onto it.
 */
package com.drarotix.qun.activity.classCenter.pay

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.classCenter.model.order.CourseBean
import com.drarotix.qun.activity.classCenter.model.order.OrderBean
import com.drarotix.qun.widget.recycle.xitemdecoration.XDivider
import com.drarotix.qun.widget.recycle.xitemdecoration.XDividerBuilder
import com.drarotix.qun.widget.recycle.xitemdecoration.XDividerItemDecoration

/**
 * “购买须知”页面
 */
class PayMessageFragment : BaseFragment() {

    private var type: String? = null
    private var orderBean: OrderBean? = null
    private val courses = ArrayList<CourseBean>()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view model is scoped to the activity, so the fragment sees the order the activity
        // stored there. Only the current value is read; later changes are not observed.
        val model = ViewModelProviders.of(requireActivity())[PayMessageViewModel::class.java]
        model.orderLiveData.value?.let {
            orderBean = it
            type = it.type
        }
        return inflater.inflate(R.layout.fragment_pay_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val xRecyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)
        // The list must be filled before the adapter is built, because the adapter is given this
        // same list.
        collectCourses()
        val adapter = PayMessageListAdapter(activity, courses, type)
        val itemDecor: XDividerItemDecoration = object : XDividerItemDecoration(activity) {
            // Every item position gets the same line divider.
            override fun getDivider(itemPosition: Int): XDivider {
                return XDividerBuilder()
                        .setLine(true, 0xFFDEDFE0.toInt(), 0.5f, 12f, 12f)
                        .create()
            }
        }
        xRecyclerView.addItemDecoration(itemDecor)
        xRecyclerView.layoutManager = LinearLayoutManager(activity)
        xRecyclerView.adapter = adapter
        // A union_course order shows its own summary from getLianbaoCourseSimpleInfo, and every
        // other type shows a fixed message.
        val msg: CharSequence = if (TextUtils.equals(orderBean!!.type, "union_course")) {
            orderBean!!.getLianbaoCourseSimpleInfo(requireActivity())
        } else {
            resolveTypeTitle(type)
        }
        view.findViewById<TextView>(R.id.tv_type_msg).text = msg
    }

    private fun collectCourses() {
        // Clearing first keeps repeated calls from adding the same courses twice.
        courses.clear()
        val bean = orderBean!!
        if (bean.course != null) {
            bean.course?.let {
                // This changes the course object held by the order, so the adapter shows the
                // order's prices and product name.
                it.activityPrice = bean.activityPrice
                it.price = bean.price
                it.name = bean.productName
            }
        }
        if (bean.group != null) {
            if (bean.course != null) {
                bean.course?.let {
                    // Group prices are copied only when the order has both a group and a course.
                    it.isGroupOwner = bean.group!!.isGroupOwner
                    it.ownerPrice = bean.group!!.ownerPrice
                    it.memberPrice = bean.group!!.memberPrice
                }
            }
        }
        // union_course lists the sub-courses, or nothing if there are none. course_chapter lists
        // the course with the chapter attached. Any other type lists the single course. With no
        // course the list stays empty.
        when (bean.type) {
            "union_course" -> {
                val subCourses = bean.subCourses
                if (subCourses.isNullOrEmpty().not()) {
                    courses.addAll(subCourses!!)
                }
            }
            "course_chapter" ->
            bean.course?.let {
                it.chapterBean = bean.chapterBean
                courses.add(it)
            }
            else -> {
                bean.course?.let {
                    courses.add(it)
                }
            }
        }
    }
    private fun resolveTypeTitle(type: String?): String {
        // A null or unknown type falls back to activity_msg, the same text as "activity".
        return when (type) {
            "activity" -> resources.getString(R.string.activity_msg)
            "course_chapter",
            "live_course",
            "record_course",
            "course",
            "course_unit",
            "trial",
            "series_course",
            "xcourse"-> resources.getString(R.string.course_msg)
            "school_sms" -> getString(R.string.str_info_reminder_service)
            else -> resources.getString(R.string.activity_msg)
        }
    }


    companion object {
        /**
         * Stores the order under the "info" key.
         */
        fun newInstance(orderBean: OrderBean?): BaseFragment {
            val fragment = PayMessageFragment()
            val args = Bundle()
            args.putParcelable("info", orderBean)
            fragment.arguments = args
            return fragment
        }
    }
}
