/*
 * Hosts AddNoticeFragment in mode 1 for school notices. On completion it opens a school qun picker
 * with request code 13, using the multi-select list screen or the single-select screen depending
 * on the account setting.
 */
package com.drarotix.qun.activity.notify.write

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.weibo.noticeandhomework.QunListSelectionFromSchoolActivity
import com.drarotix.qun.activity.weibo.noticeandhomework.QunSelectionFromSchoolActivity
import com.drarotix.qun.utils.CacheMyAccountInfo

/**
 * 学校通知
 */
class AddSchoolNoticeActivity : BaseActivity(), AddNoticeFragment.ICallback {
    private fun findNoticeFragment(): AddNoticeFragment? {
        return supportFragmentManager.findFragmentByTag("main") as? AddNoticeFragment
    }

    override fun onCompleted() {
        if (CacheMyAccountInfo.isAllowSchoolMultiSelect()) {
            val intent = Intent(this, QunListSelectionFromSchoolActivity::class.java)
            intent.putExtra("type", "notice")
            // Only the multi-select screen receives the current selection; with no fragment
            // attached, null is passed.
            intent.putParcelableArrayListExtra("selected", findNoticeFragment()?.getSelectedList())
            // Started from the activity rather than the fragment, so the result comes to this
            // activity's onActivityResult.
            startActivityForResult(intent, 13)
        } else {
            val intent = Intent(this, QunSelectionFromSchoolActivity::class.java)
            intent.putExtra("type", "notice")
            startActivityForResult(intent, 13)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        forbidTreeAudioFloatLayout = true
        super.onCreate(savedInstanceState)
        disableScreenLock(false)
        setContentView(R.layout.activity_add_normal_notice)
        AddNoticeFragment.attach(this, R.id.frame_main, 1)
    }

    companion object {
        fun startFromPortal(context: Context) {
            val intent = Intent(context, AddSchoolNoticeActivity::class.java)
            intent.putExtra("is_from_portal", true)
            context.startActivity(intent)
        }
    }
}
