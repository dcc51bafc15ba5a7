/*
 * Fragment that draws the product card of an order: the organization name, picture, product name,
 * message line, and either a single-course price or the tutor list, with a right arrow. The
 * OrderBean comes in through newInstance arguments and is read in onCreate. Views are looked up in
 * onCreateView and filled in onViewCreated. Tapping the card sends live, series, record and unit
 * courses through a server buy-status check before opening the course, and sends every other type
 * to the order page through PayAfterUtil. One listener object is shared by all status requests and
 * carries the course id in its tag.
 */
package com.drarotix.qun.activity.classCenter.order.topview

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils
import com.drarotix.qun.activity.classCenter.model.order.OrderBean
import com.drarotix.qun.activity.classCenter.model.order.getProductMsg
import com.drarotix.qun.activity.classCenter.order.util.PayAfterUtil
import com.drarotix.qun.activity.live.LiveCourseUtils
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.SafeJson
import com.drarotix.qun.utils.ValueUtil
import com.drarotix.qun.view.AsyncImageView

import org.json.JSONObject

class OrderCourseFragment : BaseFragment() {
    /**
     * Null when no bean was passed; bindData then leaves every view as the layout inflated it.
     */
    private var orderBean: OrderBean? = null
    private lateinit var orgNameView: TextView
    private lateinit var courseLayout: View
    private lateinit var productImage: AsyncImageView

    /**
     * 角标
     */
    private lateinit var tagView: ImageView
    /**
     * Arrow that hints the card can be tapped; it is hidden for types that are not shown as
     * tappable.
     */
    private lateinit var rightArrow: ImageView
    private lateinit var productNameView: AppCompatTextView
    private lateinit var teachersView: AppCompatTextView
    private lateinit var productMsgView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            orderBean = it.getParcelable("orderBean")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.view_order_course, container, false)
        // Must run before onViewCreated, because bindData touches the lateinit views and would
        // throw if they were not yet assigned.
        initViews(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindData()
    }

    private fun initViews(view: View) {
        orgNameView = view.findViewById(R.id.tv_org_name)
        courseLayout = view.findViewById(R.id.layoutCourse)
        productImage = view.findViewById(R.id.iv_product_img)
        tagView = view.findViewById(R.id.tag_view)
        rightArrow = view.findViewById(R.id.ivRight)
        productNameView = view.findViewById(R.id.tv_product_name)
        teachersView = view.findViewById(R.id.tv_teachers)
        productMsgView = view.findViewById(R.id.tv_product_msg)
    }

    private fun bindData() {
        if (orderBean == null) {
            return
        }
        bindOrgInfo()
        bindProductInfo()
    }

    private fun bindOrgInfo() {
        // The name is set even when it is hidden, and the click listener below is attached in both
        // cases.
        orgNameView.text = orderBean!!.orgName
        if (TextUtils.equals(
                orderBean!!.type,
                "school_sms"
            ) || TextUtils.equals(orderBean!!.type, "evaluation")
        ) {
            orgNameView.visibility = View.GONE
        } else {
            orgNameView.visibility = View.VISIBLE
        }
        orgNameView.setOnClickListener { v -> onOrgClick(this, v) }
    }

    private fun bindProductInfo() {
        productImage.setPicture(orderBean!!.picture)
        // The corner tag is always hidden on this card.
        tagView.visibility = View.GONE
        productNameView.text = orderBean!!.getProductName(false)
        val productMsg = orderBean!!.getProductMsg(requireContext(), productMsgView.paint)
        // The message line collapses when getProductMsg returns null or empty, so it leaves no
        // blank row.
        productMsgView.visibility = if (TextUtils.isEmpty(productMsg)) {
            View.GONE
        } else {
            View.VISIBLE
        }
        productMsgView.text = productMsg

        // Chapter and unit orders reuse the teachers line to show the single-course price in red,
        // formatted through unit_rmb from activityPrice, in place of the tutor list.
        if ("course_chapter" == orderBean!!.type ||
            "course_unit" == orderBean!!.type
        ) {
            teachersView.setTextColor(ContextCompat.getColor(teachersView.context, R.color.f61313))
            teachersView.visibility = View.VISIBLE
            val teacherListStr = ValueUtil.getStringById(R.string.price_single_course) +
                    String.format(requireContext().getString(R.string.unit_rmb), orderBean!!.activityPrice.toString())
            teachersView.text = teacherListStr
        } else {
            // Safe calls make a missing courseClass or teacher list hide the row, so the !! on the
            // next line only runs when both exist.
            if (orderBean?.courseClass?.teacherList.isNullOrEmpty()) {
                teachersView.visibility = View.GONE
            } else {
                val teacherListStr = requireContext().getString(R.string.str_tutor) + orderBean!!.courseClass!!.teacherList
                teachersView.text = teacherListStr
                teachersView.visibility = View.VISIBLE
                teachersView.setTextColor(ContextCompat.getColor(teachersView.context, R.color.gray_99))
            }
        }

        // 跳转
        rightArrow.visibility = View.VISIBLE
        if (TextUtils.equals(orderBean!!.type, "school_sms")
            || TextUtils.equals(orderBean!!.type, "evaluation")
        ) {
            rightArrow.visibility = View.GONE
        } else if (TextUtils.equals(orderBean!!.type, "xcourse")) {
            rightArrow.visibility = View.GONE
        }
        // The click listener is set for every type, including those whose arrow is hidden.
        bindCourseClick()
    }

    private fun bindCourseClick() {
        courseLayout.setOnClickListener { v -> onCourseClick(this, v) }
    }

    private fun checkBuyStatus(type: String, courseId: Long) {
        val b = ApiEnqueue.Builder("/v3/course/buy/status")
        b.addString("ctype", type)
        b.addLong("cid", courseId)
        // The listener is shared, so the id is stored on it for the callbacks to read; a second
        // request sent before the first returns replaces it.
        workflowListener.tag = courseId.toString()
        ApiWorkflow.request(this, b, workflowListener, true)
    }

    /**
     * Success and failure both end by opening the course whose id is in tag; context is checked
     * because the fragment may be detached when the reply arrives.
     */
    private val workflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            val qid = SafeJson.getLong(json, "qid", 0L)
            val courseId = tag
            val context = this@OrderCourseFragment.context
            if (courseId is String && context != null) {
                // A positive qid opens the course inside that qun, while 0 (also the default when
                // the field is missing) opens it directly.
                if (qid > 0) {
                    LiveCourseUtils.openCourseInQun(context, qid, courseId, "")
                } else {
                    LiveCourseUtils.openCourse(context, courseId)
                }
            }
        }

        // On failure the course is still opened directly, so a failed status check never blocks
        // navigation.
        override fun onFailedInUiThread(json: JSONObject, code: Int, errMsg: String) {
            super.onFailedInUiThread(json, code, errMsg)
            val courseId = tag
            if (courseId is String && this@OrderCourseFragment.context != null) {
                LiveCourseUtils.openCourse(this@OrderCourseFragment.requireContext(), courseId)
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(orderBean: OrderBean?): OrderCourseFragment {
            val args = Bundle()
            val fragment = OrderCourseFragment()
            args.putParcelable("orderBean", orderBean)
            fragment.arguments = args
            return fragment
        }

        @JvmStatic
        private fun onOrgClick(fragment: OrderCourseFragment, v: View) {
            ClassCenterUtils.openOrgDetail(fragment.context, fragment.orderBean!!.org_id.toString())
        }

        @JvmStatic
        private fun onCourseClick(fragment: OrderCourseFragment, v: View) {
            // Only these four types go through the buy-status check; course_chapter is not among
            // them and falls through to jumpToOrder.
            when (fragment.orderBean!!.type) {
                "live_course", "series_course", "record_course",
                "course_unit",
                -> {
                    fragment.checkBuyStatus(fragment.orderBean!!.type, fragment.orderBean!!.course_id)
                    return
                }
            }
            fragment.orderBean?.let {
                PayAfterUtil.jumpToOrder(fragment.requireActivity() as BaseActivity, it)
            }
        }
    }
}
