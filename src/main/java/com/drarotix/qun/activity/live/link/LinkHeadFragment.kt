/*
 * Shows a switch for one course, loads its current state when the view is created, and sends a new
 * state when the checkbox is tapped. switchOn holds the last state the server confirmed, and
 * pendingStatus holds the value just requested. When the set request succeeds, pendingStatus is
 * copied into switchOn and a LessonAlertLinkFlag event is posted. When it fails, the checkbox is
 * put back to switchOn. The checkbox stays disabled while a set request is pending and is enabled
 * again by either outcome.
 */
package com.drarotix.qun.activity.live.link

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.link.model.LessonAlertLinkFlag
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.widget.MySetItemView

/**
 * 关联通知（开关）
 */
class LinkHeadFragment : Fragment() {

    /**
     * Read from the arguments written by newInstance. It stays 0 if no arguments are given, and
     * that value is still sent as course_id.
     */
    private var courseId: Long = 0
    private var checkBox: CheckBox? = null
    private var switchOn = false
    /**
     * Kept so the success callback knows which value was requested, because the response body does
     * not carry it.
     */
    private var pendingStatus = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            courseId = it.getLong("param1")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_link_head, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val svAlert = view.findViewById<MySetItemView>(R.id.sv_alert)
        // If the row or its checkbox is not found, checkBox stays null and every later update is
        // skipped, but the status load below still runs.
        svAlert?.checkBox?.let { cb ->
            checkBox = cb
            cb.setOnClickListener { v -> onCheckBoxClick(cb, v) }
        }
        loadShareStatus()
    }

    private fun onCheckBoxClick(checkBox: CheckBox, view: View) {
        // A CheckBox toggles itself before its click listener runs, so isChecked already holds the
        // state the user wants.
        requestSwitch(checkBox.isChecked)
    }

    private fun requestSwitch(on: Boolean) {
        val act = activity as BaseActivity
        // Disabling the checkbox blocks a second tap until this request resolves.
        checkBox?.isEnabled = false
        val builder = ApiEnqueue.Builder("/v2/course/share/weibo/switch")
        builder.addLong("course_id", courseId)
        // The server takes 1 for on and 0 for off.
        builder.addInt("status", if (on) 1 else 0)
        pendingStatus = on
        ApiWorkflow.request(act, builder, setListener, true)
    }

    private fun loadShareStatus() {
        val act = activity as BaseActivity
        val builder = ApiEnqueue.Builder("/v2/course/share/weibo/switch_status")
        builder.addLong("course_id", courseId)
        // Only success is handled here. If this request fails, switchOn stays false and the
        // checkbox keeps its layout default.
        ApiWorkflow.request(act, builder, statusListener, false)
    }

    private val statusListener = object : BaseOnApiModelListener<StatusResponse>() {
        override fun onSuccess(data: StatusResponse) {
            // Any status other than 1, including 0 or any other value, counts as off.
            switchOn = data.status == 1
            checkBox?.isChecked = switchOn
        }
    }

    private val setListener = object : BaseOnApiModelListener<ApiResponse>() {
        override fun onSuccess(data: ApiResponse) {
            switchOn = pendingStatus
            // The event is posted only after the server has accepted the change.
            EventBusUtils.post(LessonAlertLinkFlag(switchOn, courseId))
            checkBox?.isChecked = switchOn
            checkBox?.isEnabled = true
        }

        override fun onErrorMessage(response: ApiResponse?, code: Int, message: String?) {
            super.onErrorMessage(response, code, message)
            // Undoes the toggle the click already made on screen.
            checkBox?.isChecked = switchOn
            checkBox?.isEnabled = true
        }
    }

    @Keep
    data class StatusResponse(
        val status: Int
    ) : ApiResponse()

    companion object {
        fun newInstance(courseId: Long): LinkHeadFragment {
            val fragment = LinkHeadFragment()
            val args = Bundle()
            args.putLong("param1", courseId)
            fragment.arguments = args
            return fragment
        }
    }
}
