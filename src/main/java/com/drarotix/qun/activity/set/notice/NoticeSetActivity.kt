/*
 * Notification settings screen. Each checkbox starts from its SettingHelper value and saves
 * changes back, and four rows open other settings screens. The new-message reminder box is saved
 * only through a confirmation dialog. The push box depends on it, since updatePushState opens push
 * through EmPushManager only when both settings are on. onCreate runs initView before
 * refreshPushInfo because refreshPushInfo reads pushItemView, which initView assigns.
 */
package com.drarotix.qun.activity.set.notice

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton

import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.EmPushManager
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.controller.OsNotifyMgr
import com.drarotix.qun.push.EmPusher
import com.drarotix.qun.utils.SettingHelper
import com.drarotix.qun.view.common.MyAlertDialog
import com.drarotix.qun.widget.MySetItemView

class NoticeSetActivity : BaseActivity(), View.OnClickListener {
    private var pushItemView: MySetItemView? = null

    private fun initView() {
        findViewById<View>(R.id.rl_whitelist).setOnClickListener(this)
        findViewById<View>(R.id.rl_qunmsgset).setOnClickListener(this)
        findViewById<View>(R.id.rl_qunsetchat).setOnClickListener(this)
        findViewById<View>(R.id.rl_qun_set_sms).setOnClickListener(this)
        val item1 = findViewById<MySetItemView>(R.id.rl_noticeset_1)
        val rlNoticeset1 = item1.checkBox
        rlNoticeset1.isChecked = SettingHelper.isNewMsgReminder(this)
        // Nothing is saved on change here. showSwitchConfirm stores the reminder setting only
        // after the user answers its dialog.
        rlNoticeset1.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            showSwitchConfirm(isChecked, rlNoticeset1)
        }
        val item3 = findViewById<MySetItemView>(R.id.rl_noticeset_3)
        val rlNoticeset3 = item3.checkBox
        rlNoticeset3.setOnCheckedChangeListener { buttonView, isChecked -> SettingHelper.setNightMsg(baseContext, isChecked) }
        val item5 = findViewById<MySetItemView>(R.id.rl_noticeset_5)
        val rlNoticeset5 = item5.checkBox
        rlNoticeset5.setOnCheckedChangeListener { buttonView, isChecked -> SettingHelper.setMsgDetail(baseContext, isChecked) }
        val item8 = findViewById<MySetItemView>(R.id.rl_noticeset_8)
        val rlNoticeset8 = item8.checkBox
        rlNoticeset8.setOnCheckedChangeListener { buttonView, isChecked -> SettingHelper.setNoticeSound(baseContext, isChecked) }
        val item9 = findViewById<MySetItemView>(R.id.rl_noticeset_9)
        val rlNoticeset9 = item9.checkBox
        rlNoticeset9.setOnCheckedChangeListener { buttonView, isChecked -> SettingHelper.setNoticeVibrate(baseContext, isChecked) }
        // The listeners above are already attached. So each box whose stored value is true
        // switches state here, and its listener writes that same value back.
        rlNoticeset3.isChecked = SettingHelper.isNightMsg(this)
        rlNoticeset5.isChecked = SettingHelper.isMsgDetail(this)
        rlNoticeset8.isChecked = SettingHelper.isNoticeSound(this)
        rlNoticeset9.isChecked = SettingHelper.isNoticeVibrate(this)
        pushItemView = findViewById(R.id.rl_noticeset_multi)
        val cbPush = pushItemView!!.checkBox
        // This is set before its listener is attached, so loading the value triggers no save.
        cbPush.isChecked = SettingHelper.getNoticeMulti(this, true)
        cbPush.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            SettingHelper.setNoticeMulti(baseContext, isChecked)
            // For example, with reminders off, checking push saves true and then checks the
            // reminder box, which opens the confirm dialog. That dialog's OK button reads the
            // saved true and opens push.
            if (isChecked && !rlNoticeset1.isChecked) {
                rlNoticeset1.isChecked = true //只有在通知打开的情况下，才可以推送。
            } else {
                updatePushState(isChecked)
            }
        }
    }

    private fun updatePushState(isChecked: Boolean) {
        // For example, push checked but reminder stored off gives false, so push is closed.
        if (isChecked and SettingHelper.isNewMsgReminder(baseContext)) {
            EmPusher.onSplashCreate(this)
            EmPushManager.open(baseContext)
        } else {
            EmPusher.onActivityResume(this)
            EmPushManager.close(baseContext)
        }
    }

    private fun showSwitchConfirm(isChecked: Boolean, rlNoticeset1: CheckBox) {
        // The tag is true while a dialog is pending. The keep-on button re-checks the box before
        // clearing the tag, and this return stops that programmatic change from opening a second
        // dialog.
        if (rlNoticeset1.tag == true) return // 弹过窗口，再次回调
        rlNoticeset1.setTag(true)
        val builder = MyAlertDialog.Builder(this)
        // Turning reminders on offers only a confirm button, so the change cannot be declined
        // here.
        if (isChecked) {
            builder.setMessage(R.string.msg_alert_open)
                .setPositiveButton(R.string.str_ok) { dialogInterface, _ ->
                    SettingHelper.setNewMsgReminder(this, true)
                    OsNotifyMgr.refresh(this)
                    // Push now follows the saved push preference, since the reminder is on.
                    updatePushState(SettingHelper.getNoticeMulti(baseContext, true))
                    rlNoticeset1.tag = false
                    dialogInterface?.dismiss()
                }
        } else {
            builder.setMessage(R.string.msg_alert_close)
                .setNegativeButton(R.string.close) { dialogInterface, i ->
                    SettingHelper.setNewMsgReminder(this, false)
                    updatePushState(false)
                    rlNoticeset1.tag = false
                    dialogInterface?.dismiss()
                }
                .setPositiveButton(R.string.msg_alert_cancel_close) { dialogInterface, i ->
                    rlNoticeset1.isChecked = true
                    rlNoticeset1.tag = false
                    dialogInterface?.dismiss()
                }
        }
        // Back presses and outside taps are disabled, so a button always closes the dialog, and
        // the buttons are what clear the tag.
        builder.setCancelable(false).setCanceledOnTouchOutside(false).create().show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_notice)
        initView()
        refreshPushInfo()
    }

    private fun refreshPushInfo() {
        val noticeText = EmPusher.getNoticeText(this)
        // When the text is empty, the push row keeps its layout defaults.
        if (Macro.isNotEmptyString(noticeText)) {
            val pv = pushItemView
            pv!!.leftTextView.text = noticeText
            pv.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_whitelist -> {
                WhiteListUtils.open(this)
            }
            R.id.rl_qun_set_sms -> {
                startActivity(Intent(this, NoticeSmsActivity::class.java))
            }
            R.id.rl_qunmsgset -> {
                val intent = Intent(this, SetQunMsgActivity::class.java)
                // Both group rows open SetQunMsgActivity and are told apart only by this extra:
                // true here, false for rl_qunsetchat.
                intent.putExtra("is_qun_rizhi", true)
                startActivity(intent)
            }
            R.id.rl_qunsetchat -> {
                val intent = Intent(this, SetQunMsgActivity::class.java)
                intent.putExtra("is_qun_rizhi", false)
                startActivity(intent)
            }
        }
    }
}
