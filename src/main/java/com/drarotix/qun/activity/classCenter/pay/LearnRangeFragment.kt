/*
 * Shows an order's learning period and lets the user change its start date. On view creation it
 * reads the OrderBean argument, sets the range text and wires the change button. Tapping the
 * button fetches the available start dates and opens a RangeDialog that preselects the entry
 * matching the current start. A pick posts that date to the order update endpoint, and the
 * returned order then replaces vipStartTime and redraws the text. newInstance puts the "orderBean"
 * argument that onViewCreated requires.
 */
package com.drarotix.qun.activity.classCenter.pay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.classCenter.model.order.OrderBean
import com.drarotix.qun.activity.classCenter.model.order.OrderDetailResp
import com.drarotix.qun.activity.classCenter.pay.dialog.RangeAdapter
import com.drarotix.qun.activity.classCenter.pay.dialog.RangeDialog
import com.drarotix.qun.activity.classCenter.pay.model.LearnRange
import com.drarotix.qun.activity.classCenter.pay.model.LearnRangeList
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.date.DateUtil
import org.json.JSONObject
import java.util.Date

class LearnRangeFragment : BaseFragment() {

    /**
     * Assigned from arguments in onViewCreated; both request methods read it, and they run only
     * after a click.
     */
    private lateinit var orderBean: OrderBean
    private var rangeText: TextView? = null
    /**
     * Held in seconds and multiplied by 1000 for Date. It is refreshed after each update, so the
     * next dialog preselects the newly chosen date.
     */
    private var vipStartTime : Long = 0

    companion object {
        fun newInstance(orderBean: OrderBean): LearnRangeFragment {
            val args = Bundle()
            val fragment = LearnRangeFragment()
            args.putParcelable("orderBean", orderBean)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_learn_range, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that an update response arriving after the view is gone writes to no view,
        // since updateRangeText uses a safe call.
        rangeText = null
    }

    private val dateListener = object : BaseOnApiModelListener<LearnRangeList>() {

        override fun onSuccess(bean: LearnRangeList) {
            val list: List<LearnRange> = bean.dateList
            val selected = findTodayIndex(list)
            showRangeDialog(list, selected)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        orderBean = arguments?.getParcelable<OrderBean>("orderBean")!!

        val tvRange = view.findViewById(R.id.tvRange) as TextView
        val tvChange = view.findViewById<View>(R.id.tvChange)
        rangeText = tvRange
        val vipChapterNum = orderBean.vipChapterNum
        tvRange.visibility = View.GONE
        tvChange.visibility = View.GONE
        // The range is visible when chapters are counted (vipChapterNum > 0) or a start time is
        // set. The change button stays hidden in this method.
        if (vipChapterNum <= 0) {
            if (orderBean.vip_start_time > 0) {
                tvRange.visibility = View.VISIBLE
            }
        } else {
            tvRange.visibility = View.VISIBLE
        }

        vipStartTime = orderBean.vip_start_time
        updateRangeText(orderBean)
        tvChange.setOnClickListener {
            requestStartDates()
        }
    }

    private fun requestStartDates() {
        val builder = ApiEnqueue.Builder("/v2/course/start_dates").apply {
            putLong("course_id", orderBean.course_id)
        }
        ApiWorkflow.request(this, builder, dateListener)
    }

    private val updateListener = object : OnWorkflowListener(){
        override fun onSuccessInUiThread(json: JSONObject) {
            val ret = Gson().fromJson(
               json.toString(),
                OrderDetailResp::class.java
            ) as OrderDetailResp
            vipStartTime = ret.order.vip_start_time
            updateRangeText(ret.order)
        }

    }

    private fun updateVipStartDate(startDate: String?) {
        val builder = ApiEnqueue.Builder("/v2/order/update").apply {
            putString("order_code", orderBean.order_code)
            putString("vip_start_date", startDate)
            putInt("start_by_user", 1)
        }
        ApiWorkflow.request(this, builder, updateListener)
    }

    /**
     * Splits each entry's date string on "-" and compares the year, month and day with those of
     * vipStartTime. Entries that do not split into three parts are skipped. Index 0 is returned
     * when nothing matches, which includes an empty list.
     */
    private fun findTodayIndex(list: List<LearnRange>): Int {
        var index = 0
        val todayDate = Date(vipStartTime * 1000)
        val year = DateUtil.getYear(todayDate)
        val month = DateUtil.getMonthValue(todayDate)
        val day = DateUtil.getDayOfMonth(todayDate)
        for (i in list.indices) {
            val dateArray = list[i].component1().split("-".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            if (dateArray.size == 3) {
                val year1 = dateArray[0].toInt()
                val month1 = dateArray[1].toInt()
                val day1 = dateArray[2].toInt()
                if (year == year1 && month == month1 && day == day1) {
                    index = i
                    break
                }
            }
        }
        return index
    }

    private fun showRangeDialog(list: List<LearnRange?>, selected: Int) {
        val dialog = RangeDialog(this.requireActivity())
        val adapter = RangeAdapter(requireActivity(), list)
        dialog.bindAdapter(adapter)
        adapter.setSelectedPosition(selected)
        adapter.notifyDataSetChanged()
        adapter.setOnItemClickListener { _, position ->
            dialog.dismiss()
            // The dialog is closed before the request, and the chosen LearnRange's date string is
            // sent as vip_start_date.
            updateVipStartDate(list[position]!!.date)
        }
        dialog.show()
    }

    private fun updateRangeText(bean: OrderBean) {
        // Built even when vip_start_time is 0, but only appended when it is positive.
        val dateStr = DateUtil.format2(
            Date(bean.vip_start_time * 1000),
            "yyyy.MM.dd"
        )
        var rangeStr: String? = ""
        when (bean.packageType) {
            // Package type 1 shows days: valid_days 30 with a start becomes "30" plus the day word
            // and the start date in full-width brackets. Type 2 formats vipChapterNum into a
            // lesson-count string. Other types leave the range empty after the label.
            1 -> rangeStr = if (bean.vip_start_time > 0) {
                bean.valid_days.toString() + getString(R.string.xcion_day) + "（" + dateStr + getString(
                    R.string.start_str
                ) + "）"
            } else {
                bean.valid_days.toString() + getString(R.string.xcion_day)
            }

            2 -> {
                rangeStr = String.format(getString(R.string.update_course_hour_after),
                    bean.vipChapterNum
                )
                if (bean.vip_start_time > 0) {
                    rangeStr += "（" + dateStr + getString(R.string.start_str) + "）"
                }
            }

            else -> {
            }
        }
        rangeText?.apply {
            text = "${resources.getString(R.string.str_time_range)}: $rangeStr"
        }
    }

}
