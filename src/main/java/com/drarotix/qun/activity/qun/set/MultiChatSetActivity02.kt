/*
 * Shows the settings screen for the multi-person chat whose id arrives as the "qid" extra, and
 * lets the user change names, notifications and card hiding, leave the chat or start an upgrade.
 * onCreate builds a MultiChatSetPresenter with this activity as both context and view and wires
 * each row or button to a screen or dialog. Each onResume asks the presenter to reload, and the
 * presenter answers through showQun. The activity is registered with EventBus from onCreate to
 * onDestroy and finishes itself when a ChatFilterFlag or Convert2QunFlag arrives. Handlers that
 * read presenter.qunBean with !! need a load to have finished first.
 */
package com.drarotix.qun.activity.qun.set

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.chat.filter.ChatFilterActivity
import com.drarotix.qun.activity.chat.model.flag.ChatFilterFlag
import com.drarotix.qun.activity.complain.ComplainSelectActivity
import com.drarotix.qun.activity.qun.label.Convert2QunFlag
import com.drarotix.qun.activity.qun.others.QunMsgActivity
import com.drarotix.qun.databinding.ActivityMultiChatSet02Binding
import com.drarotix.qun.utils.ValueUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.common.MyAlertDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MultiChatSetActivity02 : BaseActivity(), MultiChatSetContract.View {
    private lateinit var binding: ActivityMultiChatSet02Binding
    private var qunId: Long = 0
    private var chatTitle = ""
    private lateinit var presenter: MultiChatSetPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMultiChatSet02Binding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra leaves qunId at 0, which openComplain treats as no chat.
        qunId = intent.getLongExtra("qid", 0)
        chatTitle = intent.getStringExtra("chat_title") ?: ""

        // The presenter keeps this reference and calls showQun on it after each successful load.
        presenter = MultiChatSetPresenter(this, qunId, this)


        binding.layoutName.setOnClickListener { openModifyQunCard() }
        binding.layoutNickName.setOnClickListener { openModifyMyCard() }
        binding.layoutFindChatRecord.setOnClickListener { openChatFilter() }
        binding.btnUpgrade.setOnClickListener { showConvertDialog() }
        binding.btnQuit.setOnClickListener { showExitDialog() }
        binding.btnComplain.setOnClickListener { openComplain() }
        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to a
        // destroyed activity.
        EventBusUtils.register(this)
    }

    override fun onDestroy() {
        EventBusUtils.unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: ChatFilterFlag) {
        log2sd(flag.toString())
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up names changed in ModifyQunCardActivity when the user
        // comes back.
        presenter.refreshQun()
    }

    override fun showQun(qunBean: QunBean) {
        // The content stays hidden until the first load arrives, so users cannot tap rows that
        // depend on qunBean.
        binding.scrollView.visibility = View.VISIBLE

        // Listeners are removed before isChecked is set so the state restored from the server does
        // not send a request back; they are attached again below.
        binding.layoutChatNotify.checkBox.setOnCheckedChangeListener(null)
        binding.layoutHintChatCard.checkBox.setOnCheckedChangeListener(null)

        binding.layoutName.setRightTxt(qunBean.name)
        binding.layoutNickName.setRightTxt(qunBean.qunCardInfo?.name)

        // The mapping is inverted: status 0 means notifications are on. Checking the box calls
        // setChatPushStatus(true), which sends status 0, so the two ends agree.
        binding.layoutChatNotify.checkBox.isChecked = qunBean.qchatPushStatus == 0
        // hideCard 1 is shown as checked, and setHideCard(true) sends 1 back.
        binding.layoutHintChatCard.checkBox.isChecked = qunBean.hideCard == 1

        binding.layoutChatNotify.checkBox.setOnCheckedChangeListener { _, isChecked ->
            presenter.setChatPushStatus(isChecked)
        }

        binding.layoutHintChatCard.checkBox.setOnCheckedChangeListener { _, isChecked ->
            presenter.setHideCard(isChecked)
        }

        // With no permission built, the button keeps whatever visibility it already had.
        presenter.permission?.let {
            binding.btnUpgrade.visibility = if (it.isAdmin) View.VISIBLE else View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: Convert2QunFlag) {
        log2sd(flag.toString())
        finish()
    }

    /**
     * The target id goes out as a String, while qunId itself is a Long.
     */
    fun openChatFilter() {
        val intent = Intent()
        intent.setClass(this, ChatFilterActivity::class.java)
        intent.putExtra("new_msg_db", "new_msg_db")
        intent.putExtra("target_id", qunId.toString())
        intent.putExtra("chat_type", 2)
        // The title extra is left out entirely when the title is empty.
        if (ValueUtil.isNotEmpty(chatTitle)) {
            intent.putExtra("chat_title", chatTitle)
        }
        startActivity(intent)
    }

    /**
     * Throws if tapped before the first load has filled presenter.qunBean.
     */
    fun openModifyQunCard() {
        val intent = Intent(this, ModifyQunCardActivity::class.java)
        intent.putExtra("qunid", qunId.toString())
        intent.putExtra("mchat_name", presenter.qunBean!!.name)
        startActivity(intent)
    }


    /**
     * Opens the same screen as openModifyQunCard but sends "mchat_mycard"; both qunBean and its
     * qunCardInfo must be non-null.
     */
    fun openModifyMyCard() {
        val intent = Intent(this, ModifyQunCardActivity::class.java)
        intent.putExtra("qunid", qunId.toString())
        intent.putExtra("mchat_mycard", presenter.qunBean!!.qunCardInfo!!.name)
        startActivity(intent)
    }

    private fun openComplain() {
        // Skips the complaint screen when no valid id was received.
        if (qunId > 0){
            ComplainSelectActivity.start(this, qunId, 2, chatTitle, null)
        }
    }

    /**
     * Confirming calls exitMultiSession; the presenter finishes this activity only when the server
     * returns errcode 0.
     */
    fun showExitDialog() {
        MyAlertDialog.Builder(this)
            .setTitle(R.string.message_prompt)
            .setMessage(getString(R.string.XNW_MultiChatSetActivity_4))
            .setNegativeButton(R.string.str_cancel, { dialog, _ ->
                dialog?.dismiss()
            })
            .setPositiveButton(R.string.str_ok, { dialog, _ ->
                presenter.exitMultiSession()
                dialog?.dismiss()
            }).create().show()
    }


    /**
     * Confirming opens QunMsgActivity in conversion mode; this screen stays open until a
     * Convert2QunFlag event finishes it.
     */
    fun showConvertDialog() {
        MyAlertDialog.Builder(this)
            .setTitle(R.string.message_prompt)
            .setMessage(getString(R.string.XNW_MultiChatSetActivity_5))
            .setNegativeButton(R.string.str_cancel, { dialog, _ ->
                dialog?.dismiss()
            })
            .setPositiveButton(getString(R.string.XNW_MultiChatSetActivity_6), { dialog, _ ->
                val intent = Intent(this@MultiChatSetActivity02, QunMsgActivity::class.java)
                // Takes the chat name from qunBean.name; passes null when qunBean is not loaded.
                intent.putExtra("mchat_name", presenter.qunBean?.name)
                // The id is sent as a String here, unlike the Long that start() sends for this
                // activity.
                intent.putExtra("qid", qunId.toString())
                intent.putExtra("convert_to_qun", true)
                startActivity(intent)
                dialog?.dismiss()
            }).create().show()
    }

    companion object {
        /**
         * qid is sent as a Long so that getLongExtra in onCreate can read it.
         */
        fun start(context: Context, qid: Long, title: String) {
            val intent = Intent(context, MultiChatSetActivity02::class.java)
            intent.putExtra("qid", qid)
            intent.putExtra("chat_title", title)
            context.startActivity(intent)
        }
    }
}
