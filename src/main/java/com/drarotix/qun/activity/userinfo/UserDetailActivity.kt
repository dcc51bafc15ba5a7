/*
 * Hosts UserDetailFragment for a user given by uid and name in the intent. It also implements the
 * fragment's callback, so the fragment can set the title and the more button. The passed name is
 * shown as a first title until the fragment loads the user and replaces it. startWithStringUid
 * lets callers with a string id open the screen.
 */
package com.drarotix.qun.activity.userinfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.userinfo.model.MyUserBean
import com.drarotix.qun.activity.userinfo.usermessage.UserMessageSetMoreActivity

class UserDetailActivity : BaseActivity(), UserDetailContract.ICallback {

    private var uid = 0L
    private var name = ""

    private fun readIntentExtras() {
        // A missing extra gives uid 0.
        uid = intent.getLongExtra("uid", 0L)
        name = intent.getStringExtra("name") ?: ""
    }

    private fun initFragment() {
        UserDetailFragment.newInstance(name, uid).let { fragment ->
            supportFragmentManager.beginTransaction().add(R.id.fl_main, fragment, "detail").commit()
        }
    }

    override fun showTitle(title: String) {
        // The null-safe call skips layouts that have no title view.
        findViewById<TextView>(R.id.viewTitle)?.let { view ->
            view.text = title
        }
    }

    override fun bindMoreButton(myUserBean: MyUserBean) {
        // Each new bean replaces the listener, so the more screen always gets the latest data.
        findViewById<View>(R.id.iv_right).setOnClickListener {
            UserMessageSetMoreActivity.start(this, myUserBean)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_detail)
        readIntentExtras()
        showTitle(name)
        // After recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            initFragment()
        }
    }

    companion object {

        fun start(context: Context, name: String, uid: Long) {
            Intent().apply {
                setClass(context, UserDetailActivity::class.java)
                putExtra("uid", uid)
                putExtra("name", name)
            }.let { intent ->
                context.startActivity(intent)
            }
        }

        /**
         * uid 为字符串时使用，为空或不是数字时不跳转
         */
        @JvmStatic
        fun startWithStringUid(context: Context, name: String?, uid: String?) {
            if (TextUtils.isEmpty(uid)) {
                return
            }
            try {
                // "123" opens uid 123. "abc" or " 12" throws NumberFormatException, which is
                // caught, so nothing starts. A null name becomes "".
                start(context, name ?: "", uid!!.toLong())
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
        }
    }
}
