/*
 * Shows a long-press popup over a chat list item with two actions: pin or unpin, and delete.
 * showItemLongClickMenu builds a new PopupWindow each time unless one is already showing, then
 * positions it centred above or below the anchor. createLongMenu stores the item's JSON on the
 * menu's container tag and the current pinned state on the first item's tag. The shared click
 * listener reads those tags back. For delete, it removes the entry through ChatListManager, starts
 * DelChatItemTask for the server call and notifies the callback. The task shows the returned
 * message and refreshes the chat list when errcode is 0.
 */
package com.drarotix.qun.activity.main.msglist

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.common.CC
import com.drarotix.qun.controller.ChatListManager
import com.drarotix.qun.controller.WeiBoData
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.T
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject

class HomeMsgItemMenuManager(
    private val activity: BaseActivity,
    private val callback: ICallback
) {

    /**
     * Holds the most recently built popup; it is replaced on every createLongMenu call and
     * dismissed by the click listener.
     */
    private var mPopupWindowMenu: PopupWindow? = null

    @SuppressLint("InflateParams")
    private fun createLongMenu(isUp: Boolean, json: JSONObject, isTop: Boolean): View? {
        val mContentView =
            LayoutInflater.from(activity).inflate(R.layout.menu_center_popupwindow, null)
        mPopupWindowMenu = PopupWindow(
            mContentView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mPopupWindowMenu!!.isFocusable = true
        // A focusable popup with a background set can be closed by touching outside it or pressing
        // back.
        mPopupWindowMenu!!.setBackgroundDrawable(ColorDrawable())
        val tvMenu0: TextView = mContentView.findViewById(R.id.tv_menu1)
        tvMenu0.setOnClickListener(mOnClickListener)
        val tvMenu1: TextView = mContentView.findViewById(R.id.tv_menu2)
        val chatType = ChatListManager.parseChatType(json)
        tvMenu0.text = if (isTop) activity.getString(R.string.set_no_top) else activity.getString(R.string.set_top)
        tvMenu0.tag = isTop
        (tvMenu1.parent as View).tag = json
        // Only chat types 0, 1 and 2 can be deleted; for any other type, the delete item and its
        // divider are hidden.
        if (chatType == 0 || chatType == 1 || chatType == 2) {
            tvMenu1.text = activity.getString(R.string.menu_delete)
            tvMenu1.setOnClickListener(mOnClickListener)
        } else {
            tvMenu1.visibility = View.GONE
            mContentView.findViewById<View>(R.id.iv_deliver1_l).visibility = View.GONE
        }

        mContentView.findViewById<View>(if (isUp) R.id.iv_up else R.id.iv_down).visibility =
            View.GONE
        return mContentView
    }

    // chat types 0 and 2 are removed as "qchat", type 1 as "pchat"
    private fun delChatItem(targetId: Long, type: Int) {
        when (type) {
            0 -> DelChatItemTask(
                activity,
                targetId.toString(),
                "qchat"
            ).execute()
            1 -> DelChatItemTask(
                activity,
                targetId.toString(),
                "pchat"
            ).execute()
            2 -> DelChatItemTask(
                activity,
                targetId.toString(),
                "qchat"
            ).execute()
        }
    }

    fun showItemLongClickMenu(
        anchor: View,
        isUp: Boolean,
        json: JSONObject,
        isTop: Boolean
    ) {
        // Prevents opening a second menu while one is still visible.
        if (mPopupWindowMenu != null && mPopupWindowMenu!!.isShowing) return
        val view = createLongMenu(isUp, json, isTop)
        // measure(0, 0) passes UNSPECIFIED for both dimensions, which yields the menu's natural
        // size before it is shown.
        view!!.measure(0, 0)
        val width = view.measuredWidth
        val height = view.measuredHeight
        // For example, an anchor 300 wide and a menu 120 wide give offsetX 90, which centres the
        // menu. showAsDropDown places the menu under the anchor, so an anchor 80 high and a menu
        // 50 high give offsetY -130, putting the menu's bottom at the anchor's top.
        val offsetX = (anchor.width - width) / 2
        val offsetY = if (isUp) -anchor.height - height else 0
        mPopupWindowMenu!!.showAsDropDown(anchor, offsetX, offsetY)
    }

    private val mOnClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.tv_menu1 -> {
                mPopupWindowMenu!!.dismiss()
                try {
                    val parent = (v.parent) as View
                    val json = parent.tag as JSONObject
                    val type: Int = ChatListManager.parseChatType(json)
                    val id = ChatListManager.parseTargetId(json)
                    // The stored state is inverted so the task toggles pinning.
                    val isTop = v.tag as Boolean
                    CC.MakeChatTopTask(activity, type, id, !isTop).execute()
                } catch (e: NullPointerException) {
                }
            }
            R.id.tv_menu2 -> {
                mPopupWindowMenu!!.dismiss()
                try {
                    val parent: View = v.parent as View
                    val json: JSONObject = parent.tag as JSONObject
                    val type: Int = ChatListManager.parseChatType(json)
                    val id: Long = ChatListManager.parseTargetId(json)
                    if (type == 0 || type == 1 || type == 2) {
                        // The local entry is removed first, and the callback fires right after the
                        // server task starts, without waiting for its result.
                        ChatListManager.deleteChatEntry(activity, OnlineData.loginUid(), type, id)
                        delChatItem(id, type)
                        callback.onRemoved()
                    }
                } catch (e: NullPointerException) {
                }
            }
        }
    }

    interface ICallback {
        fun onRemoved()
    }

    /**
     * Sends the removal to the server off the main thread and reports the reply on the main
     * thread.
     */
    private class DelChatItemTask(
        activity: Activity,
        private val targetId: String,
        private val type: String
    ) : AsyncTask<Void?, Void?, String>() {

        /**
         * A weak reference keeps a finished activity from being held in memory by the task;
         * onPostExecute checks that it is still present and not finishing.
         */
        private val activityRef = WeakReference(activity)

        override fun doInBackground(vararg args: Void?): String {
            val api = "/v1/weibo/remove_recent_chat"
            // The endpoint path, login uid, target id and type string are passed to
            // WeiBoData.likeTarget, and its return value is parsed as JSON.
            return WeiBoData.likeTarget(OnlineData.loginUid().toString(), api, targetId, type)
        }

        override fun onPostExecute(result: String) {
            super.onPostExecute(result)
            if (T.isNotEmpty(result)) {
                try {
                    val `object` = JSONObject(result)
                    val errmsg = `object`.optString("msg")
                    // getInt throws JSONException when errcode is missing, which the catch below
                    // handles, whereas optString yields an empty string when msg is absent.
                    val errcode = `object`.getInt("errcode")
                    val activity = activityRef.get()
                    // Both the toast and the refresh depend on a non-empty msg, so a reply with
                    // errcode 0 and no msg does not refresh the list.
                    if (T.isNotEmpty(errmsg) && activity != null && !activity.isFinishing) {
                        AppUtils.showToast(activity, errmsg, false)
                        if (errcode == 0) {
                            ChatListManager.refreshChatList(activity, AppUtils.getLoginUid())
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }
}
