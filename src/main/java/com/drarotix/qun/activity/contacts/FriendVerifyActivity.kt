/*
 * Screen where the user writes a verification message and sends a follow request to the user whose
 * uid is passed in. start puts the uid into the intent, and onCreate reads it before wiring the
 * views. The message field is prefilled with a greeting and the user's display name. Tapping send
 * trims the text and posts it, together with the checkbox state, to the add-follow endpoint. The
 * shared listener broadcasts one of two actions on success, or shows a toast for one error code,
 * and then closes the screen in every case.
 */
package com.drarotix.qun.activity.contacts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.Constants

class FriendVerifyActivity : BaseActivity() {

    /**
     * Target user id. It stays 0 when the intent has no "uid" extra, because 0 is the default
     * passed to getLongExtra.
     */
    private var uid: Long = 0
    /**
     * Its checked state is sent as hyq_forbidden, "1" when checked and "0" when not.
     */
    private lateinit var cbLetLook: CheckBox

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friend_vefiry)
        readUidFromIntent()
        initViews()
    }

    private fun readUidFromIntent() {
        uid = intent.getLongExtra("uid", 0)
    }

    private fun initViews() {
        cbLetLook = findViewById(R.id.cb_letnot_look)
        val editText = findViewById<EditText>(R.id.et_message)
        val send = findViewById<TextView>(R.id.tv_send)
        findViewById<TextView>(R.id.tv_title).setText(R.string.XNW_FriendVerifyActivity_1)

        send.setOnClickListener { sendTrimmedMessage(editText, this, it) }

        // The prefill is set before the watcher is attached, so afterTextChanged does not run for
        // it.
        editText.setText(getString(R.string.XNW_FriendVerifyActivity_2) + AppUtils.getDisplayName())
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(cs: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(cs: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {
                // This checks the raw length, so text made only of spaces keeps send enabled, and
                // that text trims down to an empty msg.
                send.isEnabled = editable.isNotEmpty()
            }
        })
    }

    private fun sendFollowRequest(msg: String) {
        val builder = ApiEnqueue.Builder("/v1/weibo/add_follow")
        builder.putLong("target_uid", uid)
        builder.putString("msg", msg)
        builder.putString("hyq_forbidden", if (cbLetLook.isChecked) "1" else "0")
        // The response goes to listener, and both of its callbacks end by finishing the activity.
        ApiWorkflow.request(this, builder, listener, true, true, true)
    }

    private val listener = object : BaseOnApiModelListener<ApiResponse>() {
        override fun onErrorMessage(response: ApiResponse?, errCode: Int, errMsg: String?) {
            super.onErrorMessage(response, errCode, errMsg)
            // Only code -1 adds this toast on top of the base error handling. Every error code
            // still finishes the activity.
            if (errCode == -1) {
                AppUtils.showToast(
                        this@FriendVerifyActivity,
                        getString(R.string.XNW_FriendVerifyActivity_4),
                        false
                )
            }
            finish()
        }

        override fun onSuccess(response: ApiResponse) {
            // This assumes a non-null msg. If msg contains the XNW_FriendVerifyActivity_3 text, J0
            // is broadcast with the uid; otherwise I0 is broadcast with no extras.
            if (!response.msg!!.contains(getString(R.string.XNW_FriendVerifyActivity_3))) {
                sendBroadcast(Intent().apply { action = Constants.I0 })
            } else {
                sendBroadcast(Intent().apply {
                    action = Constants.J0
                    putExtra("uid", this@FriendVerifyActivity.uid)
                })
            }
            finish()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, uid: Long) {
            val intent = Intent(context, FriendVerifyActivity::class.java)
            intent.putExtra("uid", uid)
            context.startActivity(intent)
        }

        // Strips leading and trailing whitespace/control characters before sending.
        private fun sendTrimmedMessage(editText: EditText, activity: FriendVerifyActivity, view: View) {
            val msg = editText.text.toString()

            // This is a two-phase scan. First st moves forward past chars <= ' ' (space and
            // control codes), then end moves back over trailing ones. For example, "  hi \n" gives
            // st=2 and end=3, so "hi" is sent.
            var st = 0
            var end = msg.length - 1
            var isFirstNotSpaceChar = false

            // If the text is empty or all whitespace, st passes end. The result is then an empty
            // string: st=length and end=length-1, or st=0 and end=-1 when the text is empty.
            while (st <= end) {
                // The flag picks which end is inspected: msg[st] until the first visible char is
                // found, then msg[end].
                val char = if (!isFirstNotSpaceChar) msg[st] else msg[end]
                isFirstNotSpaceChar = if (!isFirstNotSpaceChar) {
                    if (char > ' ') {
                        true
                    } else {
                        st++
                        continue
                    }
                } else {
                    if (char <= ' ') {
                        end--
                        continue
                    } else {
                        break
                    }
                }
            }

            // The +1 is needed because the end index of subSequence is exclusive.
            activity.sendFollowRequest(msg.subSequence(st, end + 1).toString())
        }
    }
}
