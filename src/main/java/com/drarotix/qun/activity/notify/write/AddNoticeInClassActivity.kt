/*
 * Hosts AddNoticeFragment in mode 2 inside one class, and on completion opens
 * NoticeMemberClassActivity with the fragment's qun id, qun type, receiver type and current
 * selection. When a selection result comes back, it adds the helper's total count to the returned
 * data before passing it on.
 */
package com.drarotix.qun.activity.notify.write

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.weibo.WeiboEditTargetsHelper
import com.drarotix.qun.activity.weibo.personselection.notice.clss.NoticeMemberClassActivity

/**
 * 在班级中添加通知
 */
class AddNoticeInClassActivity : BaseActivity(), AddNoticeFragment.ICallback {
    private fun findNoticeFragment(): AddNoticeFragment? {
        return supportFragmentManager.findFragmentByTag("main") as? AddNoticeFragment
    }

    override fun onCompleted() {
        findNoticeFragment()?.let {
            val intent = Intent(this, NoticeMemberClassActivity::class.java)
            intent.putExtra("qun_id", it.getQunId())
            intent.putExtra("qun_type", it.getQunType())
            intent.putExtra("receiver_type", it.getReceiverType())
            intent.putExtra("type", "notice")
            intent.putParcelableArrayListExtra("selected", it.getSelectedList())
            // Launched through the fragment so its result carries the fragment's routing back to
            // it.
            it.startActivityForResult(intent, 13)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // This compares requestCode against 13 and resultCode against RESULT_OK, so the count is
        // only added when both of those values match exactly.
        if (requestCode == 13 && resultCode == Activity.RESULT_OK) {
            findNoticeFragment()?.let {
                val helper: WeiboEditTargetsHelper? = it.getTargetsHelper()
                // Without a targets helper or result data, nothing is added.
                if (helper != null && data != null) {
                    // The count is stored as a String, so readers must fetch it with
                    // getStringExtra.
                    data.putExtra("count_all", helper.getAllCount().toString())
                }
            }
        }
        // super runs after the extra is added, so any handler reached through it sees data that
        // already contains "count_all".
        super.onActivityResult(requestCode, resultCode, data)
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
        findNoticeFragment()?.refresh()
    }

    companion object {
        fun startWithQid(context: Context, qid: Long) {
            val intent = Intent(context, AddNoticeInClassActivity::class.java)
            intent.putExtra("qid", qid)
            intent.putExtra("is_from_portal", false)
            context.startActivity(intent)
        }
    }
}
