/*
 * Hosts AddNoticeFragment in mode 0 with no completion callback, opened either from the portal or
 * for one qun id passed as "qid".
 */
package com.drarotix.qun.activity.notify.write

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity

/**
 * 普通发公告
 */
class AddNormalNoticeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        forbidTreeAudioFloatLayout = true
        super.onCreate(savedInstanceState)
        disableScreenLock(false)
        setContentView(R.layout.activity_add_normal_notice)
        AddNoticeFragment.attach(this, R.id.frame_main, 0)
    }

    companion object {

        fun startFromPortal(context: Context) {
            val intent = Intent(context, AddNormalNoticeActivity::class.java)
            intent.putExtra("is_from_portal", true)
            context.startActivity(intent)
        }

        /**
         * Unlike the portal entry, this puts no "is_from_portal" extra, so readers of that extra
         * get their default.
         */
        fun startWithQid(context: Context, qid: Long) {
            val intent = Intent(context, AddNormalNoticeActivity::class.java)
            intent.putExtra("qid", qid)
            context.startActivity(intent)
        }
    }
}
