/*
 * Shows the student version of the "my" page: it inflates the layout, embeds the header fragment,
 * and fills a VIP panel from the "/v2/vip/list" response. The VIP list is requested when the view
 * is created and again each time the fragment is unhidden. Course and class ids from that response
 * are kept in fields and read when the rebuy button is clicked. On every resume the fragment
 * refreshes unread counts and runs a PersonInfoTask, whose result goes through infoListener to the
 * onMyInfoChanged extension. A boolean argument set by newInstance decides whether
 * TempLearnUtil.init4AiStudy runs during view setup.
 */
package com.drarotix.qun.activity.main.character

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.h5.WebWeiboActivity
import com.drarotix.qun.activity.main.my.MySubContract
import com.drarotix.qun.activity.main.my.onMyInfoChanged
import com.drarotix.qun.activity.portal.function.FunctionStore
import com.drarotix.qun.activity.settings.modify.task.PersonInfoTask
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.My4studentLayoutBinding
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.engine.online.PassportData
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.PathH5Util
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.TimeUtil
import org.json.JSONObject

/**
 * Bundle key that newInstance writes and initView reads to turn on the AI study setup.
 */
private const val ARGUMENT = "isAiStudy"

class HomeMy4StudentFragment : BaseFragment(), MySubContract.ICallback {
    private var binding: My4studentLayoutBinding? = null
    /**
     * Stays 0 until vipListener stores "vip_course_id", so a rebuy click before the response
     * builds its URL with 0.
     */
    private var vipCourseId: Int = 0
    /**
     * Taken from "class_id" inside the first VIP entry's "vip_course" object, and left unchanged
     * when the list is empty.
     */
    private var vipClassId: Int = 0

    /**
     * The unread JSON is ignored; the counts are re-read through the layout's own setUnreadCount.
     */
    override fun onAllCountChanged(unreadCount: JSONObject) {
        updateCounts()
    }

    @SuppressLint("WrongConstant")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = My4studentLayoutBinding.inflate(inflater, container, false)
        // Makes the whole page render in software; the SuppressLint above silences lint's check on
        // this constant.
        binding!!.root.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        return binding!!.root
    }

    override fun onDestroyView() {
        // Cleared before super so that network callbacks arriving after the view is gone hit the
        // binding?. calls and change nothing.
        binding = null
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // Only becoming visible triggers a reload; hiding does nothing.
        if (!hidden) {
            requestVipList()
        }
    }

    override fun onResume() {
        super.onResume()
        updateCounts()

        // The uid is the key for the passport lookup and is also passed twice as a string.
        val longId: Long = OnlineData.getUid()
        PersonInfoTask(null, false,
            activity,
            infoListener,
            PassportData.getPassport(longId), longId.toString(), longId.toString()).execute()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()

        requestVipList()
    }

    private fun initView() {

        if (BaseActivityUtils.isLargeScreenMode()) {
            if (binding != null) {
                // vBg is nullable in the generated binding, so only layouts that contain it get
                // the tablet background.
                binding!!.vBg?.let { vBg ->
                    vBg.setBackgroundResource(R.drawable.bg_my4student_pad)
                }
            }
        }

        // The header is tagged with its TAG so BaseFragment.addFragment can identify it.
        addFragment(R.id.fl_header, HomeMyHead4StudentFragment.TAG, HomeMyHead4StudentFragment())

        // The ids are read when the button is clicked, so the URL reflects the latest VIP
        // response.
        binding?.tvRebuy?.setOnClickListener { v ->
            WebWeiboActivity.start(
                requireContext(), PathH5Util.getCourseDetailBuyUrl(vipCourseId, vipCourseId, vipClassId)
            )
        }

        updateCounts()

        // getBoolean gives false for a missing key, so a fragment built without newInstance skips
        // the AI study setup.
        arguments?.getBoolean(ARGUMENT).run {
            if (this == true) {
                TempLearnUtil.init4AiStudy(binding!!)
            }
        }
    }

    private fun requestVipList() {
        val builder = ApiEnqueue.Builder("/v2/vip/list")

        ApiWorkflow.request(this, builder, vipListener, false, false, false)
    }

    fun updateCounts() {
        binding?.mcLayout?.setUnreadCount()
    }

    /**
     * The course id is stored, set as the redeem button's tag, and saved as the 365 course
     * exchange URL before the list is checked, so this happens even when the user has no VIP
     * entry. If "vip_list" is absent, the VIP group keeps its current visibility. An empty list
     * hides it. A first element that is not an object changes nothing.
     */
    private val vipListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            vipCourseId = SJ.getInt(json, "vip_course_id")
            binding?.btnRedeem?.tag = vipCourseId
            val url = PathH5Util.getCourse365DetailUrl(vipCourseId)
            FunctionStore.saveExchange(url)

            val vipList = SJ.getJSONArray(json, "vip_list")
            if (vipList != null) {
                if (vipList.length() > 0) {
                    val vipJson = vipList.optJSONObject(0)
                    if (vipJson != null) {
                        binding?.groupVip?.visibility = View.VISIBLE
                        binding?.tvVipName?.text = SJ.getString(vipJson, "name")
                        val time = SJ.getLong(vipJson, "vip_end_time")
                        // The expiry is shown as the formatted date followed by the R.string.due
                        // text.
                        val vipEndTime = TimeUtil.formatYmdDate(time) + getString(R.string.due)
                        binding?.tvMemberValid?.text = vipEndTime

                        vipClassId = SJ.getInt(SJ.getJSONObject(vipJson, "vip_course"), "class_id")
                    }
                } else {
                    binding?.groupVip?.visibility = View.GONE
                }
            }
        }
    }

    private val infoListener = object : PersonInfoTask.OnApiListener() {
        override fun onSuccessInUiThread(resp: JSONObject) {
            // The qualified this sends the response to the fragment's own onMyInfoChanged rather
            // than the listener's.
            this@HomeMy4StudentFragment.onMyInfoChanged(resp)
        }
    }

    companion object {

        fun newInstance(isAiStudy: Boolean): BaseFragment {
            val fragment = HomeMy4StudentFragment()
            val args = Bundle()
            args.putBoolean(ARGUMENT, isAiStudy)
            fragment.arguments = args
            return fragment
        }
    }
}
