/*
 * Hosts AddNoticeFragment in mode 2 when opened from the portal, and when the fragment reports
 * completion opens QunSelectionFromClassActivity, passing the receiver type and current selection.
 */
package com.drarotix.qun.activity.notify.write

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.weibo.noticeandhomework.QunSelectionFromClassActivity

/**
 * 在门户位置添加班级通知
 */
class AddClassesNoticeActivity : BaseActivity(), AddNoticeFragment.ICallback {
    /**
     * Returns null when no AddNoticeFragment is attached under the tag "main", and callers then
     * skip their step.
     */
    private fun findNoticeFragment(): AddNoticeFragment? {
        return supportFragmentManager.findFragmentByTag("main") as? AddNoticeFragment
    }

    override fun onCompleted() {
        findNoticeFragment()?.let {
            val intent = Intent(this, QunSelectionFromClassActivity::class.java)
            intent.putExtra("receiver_type", it.getReceiverType())
            intent.putExtra("type", "notice")
            intent.putParcelableArrayListExtra("selected", it.getSelectedList())
            // Started through the fragment with request code 13, so the selection result is
            // delivered to the fragment's onActivityResult.
            it.startActivityForResult(intent, 13)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        forbidTreeAudioFloatLayout = true
        super.onCreate(savedInstanceState)
        disableScreenLock(false)
        setContentView(R.layout.activity_add_normal_notice)
        AddNoticeFragment.attach(this, R.id.frame_main, 2)
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the activity becomes visible, including on return from the selection
        // screen, so the fragment reflects the latest selection.
        findNoticeFragment()?.refresh()
    }

    companion object {
        fun startFromPortal(context: Context) {
            val intent = Intent(context, AddClassesNoticeActivity::class.java)
            intent.putExtra("is_from_portal", true)
            context.startActivity(intent)
        }
    }
}
