package com.drarotix.qun.activity.notify.write

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.weibo.ClassQunReceiverType
import com.drarotix.qun.activity.weibo.WeiboEditTargetsHelper
import com.drarotix.qun.activity.weibo.WeiboEditViewHelper
import com.drarotix.qun.activity.weibo.noticeandhomework.QunSelectionFromCommonActivity
import com.drarotix.qun.activity.weibo.personselection.notice.common.NoticeMemberCommonActivity
import com.drarotix.qun.controller.AutoSend
import com.drarotix.qun.datadefine.QunWithSelectedMember
import com.drarotix.qun.dialog.DisableWriteMgr
import com.drarotix.qun.pojo.BasicStringPair
import com.drarotix.qun.utils.AppUtils

/**
 * The notice editor that the Add*NoticeActivity screens host (written from those callers): the
 * notice text, its receivers and sending. The mode given to attach is the group kind of the
 * notice (0 plain, 1 school, 2 class), read by the edit helpers as the "quntype" extra. The host
 * that implements ICallback opens its own receiver selector with request code 13; otherwise the
 * fragment opens the plain notice selectors (members of the group, or common groups). The notice
 * is queued as AutoSend type 3 (/v1/weibo/add_notify) with the parameters the older notice editor
 * sent (targets, send_sms_time -1 as no SMS time is set, need_sign 1).
 */
class AddNoticeFragment : BaseFragment() {

    /** The host opens the receiver selection when the user taps the receiver row. */
    interface ICallback {
        fun onCompleted()
    }

    private var viewHelper: WeiboEditViewHelper? = null
    private var targetsHelper: WeiboEditTargetsHelper? = null
    private val selectedList = ArrayList<QunWithSelectedMember>()
    private val receiverNames = ArrayList<String>()
    private var receiverText = ""
    private var startMode = 0

    private var contentEdit: EditText? = null
    private var receiverNameText: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = Intent(requireActivity().intent)
        intent.putExtra("weibo_type", WeiboEditViewHelper.WEIBO_TYPE_NOTIFY)
        intent.putExtra("quntype", arguments?.getInt("type", 0) ?: 0)
        val helper = WeiboEditViewHelper(intent)
        viewHelper = helper
        targetsHelper = WeiboEditTargetsHelper(requireContext(), helper)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.activity_write_comment, container, false)
        contentEdit = view.findViewById(R.id.et_weibocontent)
        receiverNameText = view.findViewById(R.id.tv_mubiao_name)
        // The picture/voice toolbar of the layout is not wired to notices.
        view.findViewById<View>(R.id.write_toolbar)?.visibility = View.GONE
        view.findViewById<View>(R.id.rl_mubiao_all)?.setOnClickListener { pickReceivers() }
        receiverNameText?.setOnClickListener { pickReceivers() }
        view.findViewById<View>(R.id.btn_send_weibo)?.setOnClickListener { send() }
        refresh()
        return view
    }

    fun getQunId(): Long = viewHelper?.getQunId() ?: -1L

    fun getQunType(): Int = viewHelper?.getQunType() ?: 0

    fun getReceiverType(): Int = targetsHelper?.getReceiverType() ?: 0

    fun getSelectedList(): ArrayList<QunWithSelectedMember> = selectedList

    fun getTargetsHelper(): WeiboEditTargetsHelper? = targetsHelper

    /** Shows the chosen receivers (the selection's names, else the helper's description of the target). */
    fun refresh() {
        val text = if (receiverText.isNotEmpty()) receiverText else targetsHelper?.getTargetDesc() ?: ""
        receiverNameText?.text = text
    }

    private fun pickReceivers() {
        val host = activity
        if (host is ICallback) {
            host.onCompleted()
            return
        }
        val intent = Intent(requireContext(),
                if (getQunId() > 0) NoticeMemberCommonActivity::class.java else QunSelectionFromCommonActivity::class.java)
        intent.putExtra("qun_id", getQunId())
        intent.putExtra("qun_type", getQunType())
        intent.putExtra("receiver_type", getReceiverType())
        intent.putExtra("type", "notice")
        intent.putParcelableArrayListExtra("selected", selectedList)
        startActivityForResult(intent, 13)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != 13 || resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        val helper = targetsHelper ?: return
        if (data.hasExtra("receiver_type")) {
            helper.setReceiverType(ClassQunReceiverType.normalizeReceiverType(data.getIntExtra("receiver_type", 0)))
        }
        startMode = data.getIntExtra("start_old", 0)
        data.getStringExtra("count_all")?.toIntOrNull()?.let { helper.setTotalCount(it) }
        data.getStringExtra("count_selected")?.toIntOrNull()?.let { helper.setReceiverCount(it) }
        val list = data.getParcelableArrayListExtra<QunWithSelectedMember>("selected")
        selectedList.clear()
        if (list != null) {
            selectedList.addAll(list)
        }
        val names = helper.joinMemberNames(selectedList, receiverNames)
        // Picked within the one group, no group is named: the helper's description counts them ("Chosen members (2)").
        receiverText = if (receiverNames.isEmpty()) "" else names
        refresh()
    }

    private fun send() {
        val helper = targetsHelper ?: return
        val content = contentEdit?.text?.toString()?.trim() ?: ""
        if (content.isEmpty()) {
            return
        }
        if (DisableWriteMgr.isDisabled(getQunId())) {
            DisableWriteMgr.showDisabledDialog(requireContext())
            return
        }
        val params = ArrayList<BasicStringPair>()
        val hasTargets = try {
            helper.appendTargetParams(params, startMode)
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            false
        }
        if (!hasTargets) {
            // As the post editors do: with no chosen group the notice goes to the user's own group.
            params.add(BasicStringPair("target_list", "" + AppUtils.getMyQunId()))
        }
        params.add(BasicStringPair("send_sms_time", "-1"))
        params.add(BasicStringPair("need_sign", "1"))
        AutoSend.queueType3(content, params, ArrayList<String>(), ArrayList<String>(), ArrayList<String>(), 0)
        requireActivity().finish()
    }

    companion object {
        /** Adds the editor to the host's container under the tag "main", where the hosts look it up. */
        @JvmStatic
        fun attach(activity: FragmentActivity, containerId: Int, type: Int) {
            val fm = activity.supportFragmentManager
            if (fm.findFragmentByTag("main") != null) {
                return
            }
            val fragment = AddNoticeFragment()
            val args = Bundle()
            args.putInt("type", type)
            fragment.arguments = args
            fm.beginTransaction().add(containerId, fragment, "main").commit()
        }
    }
}
