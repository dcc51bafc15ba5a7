/*
 * Handles app links whose path is /qun by opening a group. The activity passed to handle is kept
 * in a field that every later step reads, including the inner listener, so handle sets it before
 * handleQunUri runs. First, a company group shown by an IQunCompany activity is refreshed in
 * place. Otherwise, a link with a channels parameter goes through a JumpQunMgr dispatch whose
 * success callback opens the group label, and any other link jumps directly with a prefer mode.
 */
package com.drarotix.qun.protocol.scheme

import android.app.Activity
import android.net.Uri
import com.drarotix.qun.activity.qun.QunUtils
import com.drarotix.qun.activity.qun.util.jump.jumpqun.JumpQunMgr
import com.drarotix.qun.activity.qun.util.jump.jumpqun.JumpQunUtil
import com.drarotix.qun.activity.qun.util.jump.jumpqun.OnPreJumpQunSuccessListener
import com.drarotix.qun.utils.T
import org.json.JSONObject

class QunContent : ISchemeItem {

    private var channelListener: JumpChannelListener? = null

    private var activity: Activity? = null

    override fun handle(context: Activity, url: String): Boolean {
        val uri = Uri.parse(url)
        if ("/qun" == uri.path) {
            this.activity = context
            handleQunUri(uri)
            return true
        }
        return false
    }

    private fun handleQunUri(uri: Uri) {
        val wid = uri.getQueryParameter("wid")
        val qid = uri.getQueryParameter("qid")
        // A missing qid ends handling silently, yet handle still returns true for the link.
        qid ?: return
        if (handleCompanyJump(qid)) {
            return
        }

        val channels = uri.getQueryParameter("channels") ?: ""
        if (T.isNotEmpty(channels)) {
            val builder = JumpQunMgr.Builder(activity).apply {
                putString("qid", qid)
                setAutoJump(false)
            }
            // qid must be numeric here; a name in qid ends the handling before any jump
            // starts.
            channelListener = JumpChannelListener(qid.toLongOrNull() ?: return, channels)
            activity ?: return
            JumpQunMgr(activity!!, builder, channelListener!!).dispatch()
        } else {
            // prefer maps "chat" to 1 and "home" to 2; anything else, including an absent
            // parameter, maps to 0.
            val prefer = uri.getQueryParameter("prefer").let {
                when (it) {
                    "chat" -> 1
                    "home" -> 2
                    else -> 0
                }
            }
            activity ?: return
            JumpQunUtil.jumpToQun(activity!!, qid, prefer)
        }
    }

    private fun handleCompanyJump(qid: String): Boolean {
        val companyActivity = activity
        // Refreshes only when the activity implements IQunCompany, grants permission for this qid
        // and reports a company group; otherwise false lets the normal jump run.
        if (companyActivity is IQunCompany && companyActivity.hasPermission(qid)) {
            companyActivity.let {
                if (it.isCompanyQun()) {
                    it.refreshCompany()
                    return true
                }
            }
        }
        return false
    }

    /**
     * An inner class, so the success callback reads the enclosing activity field at call time; the
     * failure and plain success callbacks do nothing.
     */
    private inner class JumpChannelListener(private val qid: Long, private val channels: String) : OnPreJumpQunSuccessListener() {

        override fun onSuccessInUiThread(jsonResult: JSONObject) {
            QunUtils.openQunLabel(activity, qid, jsonResult.optJSONObject("qun"), channels)
        }

        override fun onJumpFailed() {}

        override fun onJumpSucceeded() {}
    }

    companion object
}
