/*
 * Decides which purchase bar to show above or below a course outline, and turns taps on it into
 * orders. bindCourse is the entry point. It is throttled by tooFastUtil and keeps the binding only
 * weakly. It asks the server for the buy status of a full course when fullCourseId > 0; otherwise
 * it asks for buy statistics keyed by the chapter bundle's course id. The statistics reply is
 * stored in manager.stateData and drawn as a renew or discount bar. The status reply, for an
 * unbought course, draws either an ask-price bar that opens a customer dialog or a renew bar. Buy
 * taps end in manager.createOrder.
 */
package com.drarotix.qun.activity.live.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.classCenter.model.order.CourseClassBean
import com.drarotix.qun.activity.live.fragment.model.BuyStatusResponse
import com.drarotix.qun.activity.live.fragment.model.Course
import com.drarotix.qun.activity.live.fragment.model.CourseResponse
import com.drarotix.qun.activity.live.fragment.model.OrgClass
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.FragmentOutlineBinding
import com.drarotix.qun.engine.net.ApiWorkflow
import java.lang.ref.WeakReference

class BuyController(private val fragment: BaseFragment,
                    private val showInTop: Boolean,
                    private val manager: OutlineBuyManager) {
    /**
     * Held weakly so that a reply arriving after the view is destroyed finds null and draws
     * nothing.
     */
    private var bindingRef: WeakReference<FragmentOutlineBinding>? = null
    /**
     * Set by applyStateBars when stateData.recharge is 1; it suppresses the discount bar and makes
     * onBuyClicked order "live_course" instead of "series_course".
     */
    private var isRecharging = false
    /**
     * Captured in bindCourse; onBuyClicked takes its id and does nothing while this is null.
     */
    private var classBean: CourseClassBean? = null
    private val tooFastUtil = TooFastUtil(2000)
    private var courseType = "live_course"

    /**
     * Shows the ask-price offer in the top frame with orgClass.text as the button label; a tap
     * anywhere on the bar opens the customer dialog instead of ordering. It appends without
     * clearing and relies on statusListener having emptied fmTop first.
     */
    private fun applyOrgClassBar(binding: FragmentOutlineBinding, orgClass: OrgClass) {
        val context = binding.root.context
        val view = LayoutInflater.from(context).inflate(R.layout.view_renew_bar, null)
        view.findViewById<TextView>(R.id.tv_text).setText(R.string.study_together)
        val buyButton = view.findViewById<TextView>(R.id.tvRenew)
        buyButton.setText(orgClass.text)
        view.setOnClickListener { v ->
            openCustomerDialog(orgClass, v)
        }
        binding.fmTop.addView(view)
        binding.fmTop.visibility = View.VISIBLE
    }

    private fun openCustomerDialog(org: OrgClass, view: View) {
        val activity = fragment.activity
        if (activity != null) {
            CustomerDialogFragment.newInstance(org)
                    .show((activity as BaseActivity).supportFragmentManager, "customer")
        }
    }

    /**
     * Rebuilds the bar from manager.stateData, so stateData must be set before this runs. Both
     * frames are emptied first so repeated replies never stack bars, and the frames themselves
     * also send taps to onBuyClicked. Example: recharge 1 with left_learn_days 5 fills the
     * activities_time_day text with "5" and labels the button rebuy; with 0 days the layout's own
     * texts stay.
     */
    private fun applyStateBars(binding: FragmentOutlineBinding) {
        val context = binding.root.context
        val topFrame = binding.fmTop
        val bottomFrame = binding.fmBottom
        topFrame.setOnClickListener(clickListener)
        bottomFrame.setOnClickListener(clickListener)
        topFrame.removeAllViews()
        bottomFrame.removeAllViews()
        val stateData = manager.stateData
        var view: View? = null
        if (stateData != null) {
            if (stateData.recharge == 1) {
                isRecharging = true
                view = LayoutInflater.from(context).inflate(R.layout.view_renew_bar, null)
                if (stateData.left_learn_days > 0) {
                    val string: String = context.resources.getString(R.string.activities_time_day)
                    val format = String.format(string, stateData.left_learn_days.toString())
                    view.findViewById<TextView>(R.id.tv_text).setText(format)
                    view.findViewById<TextView>(R.id.tvRenew).setText(R.string.str_rebuy)
                }
            }
        }

        // Example: "12.5" still owed, no recharge bar and a bill that is not separate shows "12.5"
        // in tvMoney; the check is on text, so only the exact string "0" hides the bar.
        if (!isRecharging && stateData != null
                && stateData.separate_bill == 0
                && stateData.left_need_pay != "0") {
            view = LayoutInflater.from(context).inflate(R.layout.view_discount_bar, null)
            val money = view?.findViewById<TextView>(R.id.tvMoney)
            money?.setText(stateData.left_need_pay)
        }

        // At most one bar is placed, in the top or bottom frame as showInTop chooses; with no
        // stateData both frames stay empty.
        view?.run {
            setOnClickListener(clickListener)
            if (showInTop) {
                topFrame.addView(this)
                topFrame.visibility = View.VISIBLE
            } else {
                bottomFrame.addView(this)
                bottomFrame.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Its tap orders the given class id and type directly, not the classBean that onBuyClicked
     * uses.
     */
    private fun addCourseRenewBar(binding: FragmentOutlineBinding, id: Long, type: String) {
        val context = binding.root.context
        val view = LayoutInflater.from(context).inflate(R.layout.view_renew_bar, null)
        view.findViewById<TextView>(R.id.tv_text).setText(R.string.study_together)
        view.setOnClickListener { v -> startBuy(id, type, v) }
        binding.fmTop.addView(view)
        binding.fmTop.visibility = View.VISIBLE
    }

    private fun startBuy(id: Long, type: String, view: View) {
        manager.createOrder(id.toString(), type, null, isRecharging)
    }

    private fun onBuyClicked(view: View) {
        val classBean = classBean
        if (classBean != null) {
            val id = classBean.id
            val type = if (isRecharging) {
                "live_course"
            } else {
                "series_course"
            }
            manager.createOrder(id.toString(), type, null, isRecharging)
        }
    }

    private val clickListener = View.OnClickListener { v -> onBuyClicked(v) }

    private fun requestBuyStat(fragment: BaseFragment) {
        val builder = ApiEnqueue.Builder("/v2/course/buy/stat")
        builder.addParam("course_id", manager.chapterBundle.getCourseId())
        ApiWorkflow.request(fragment, builder, statListener, false)
    }

    private fun requestBuyStatus(fragment: BaseFragment, course: Course) {
        val builder = ApiEnqueue.Builder("/v3/course/buy/status")
        builder.addParam("ctype", "live_course")
        builder.addParam("cid", course.fullCourseId)
        ApiWorkflow.request(fragment, builder, statusListener, false)
    }

    /**
     * A call that tooFastUtil reports as too fast is dropped entirely, leaving classBean and the
     * stored binding unchanged.
     */
    fun bindCourse(course: Course, binding: FragmentOutlineBinding) {
        if (tooFastUtil.isTooFast) return
        classBean = course.classBean
        bindingRef = WeakReference(binding)
        if (course.fullCourseId > 0) {
            requestBuyStatus(fragment, course)
        } else {
            requestBuyStat(fragment)
        }
    }

    private val statListener: BaseOnApiModelListener<CourseResponse> = object : BaseOnApiModelListener<CourseResponse>(){
        override fun onSuccess(model: CourseResponse) {
            manager.stateData = model.data

            bindingRef?.get()?.run {
                applyStateBars(this)
            }
        }
    }

    /**
     * Acts only when isBought is 0; a bought course leaves the top frame as it was. The return
     * inside run leaves onSuccess, so an ask-price offer (askPrice 1) shows only the org-class bar
     * and never the renew bar. The second return does the same when the binding is already gone.
     */
    private val statusListener : BaseOnApiModelListener<BuyStatusResponse>  = object : BaseOnApiModelListener<BuyStatusResponse>(){
        override fun onSuccess(model: BuyStatusResponse) {
            if (model.isBought == 0) {
                bindingRef?.get()?.fmTop?.removeAllViews()
                model.orgClass?.let { orgClass ->
                    if (orgClass.askPrice == 1) {
                        bindingRef?.get()?.run {
                            applyOrgClassBar(this, orgClass)
                            return
                        }
                        return
                    }
                }

                bindingRef?.get()?.run {
                    addCourseRenewBar(this, model.classId, courseType)
                }
            }
        }
    }
}
