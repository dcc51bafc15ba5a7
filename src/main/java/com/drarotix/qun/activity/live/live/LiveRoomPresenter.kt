/*
 * Drives the live room's chat-list and pause-prompt UI from an EnterClassModel that is kept next
 * to the hosting activity. findViews must run before refreshPausePrompt or setPausePromptVisible,
 * because both touch the lateinit prompt TextView. The chat fragment is looked up by the
 * "chat_list" tag on every access, so chat calls do nothing when that fragment is absent.
 * handleLiveMessage handles an "end_live" message: the master gets the finished dialog, and
 * everyone else gets the grade dialog through onEndLive. Subclasses change behaviour by overriding
 * the open members.
 */
package com.drarotix.qun.activity.live.live

import android.app.Activity
import android.view.View
import android.widget.TextView

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.chat.emotion.emoji.widget.SoftKeyboardSizeWatchLayout
import com.drarotix.qun.activity.live.chat.LiveChatFragment
import com.drarotix.qun.activity.live.chat.control.LiveInChatPractiseListControl
import com.drarotix.qun.activity.live.detail.widget.LiveFinishedDialog
import com.drarotix.qun.activity.live.detail.widget.LiveGradeDialog
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LiveStateUtil

import org.json.JSONObject

open class LiveRoomPresenter(val activity: BaseActivity, val model: EnterClassModel) {

    protected lateinit var tvPausePrompt: TextView

    /**
     * Not assigned in this class, so reading it before something sets it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pausePromptView: View

    open fun findViews() {
        tvPausePrompt = activity.findViewById(R.id.tv_pause_prompt)
    }

    /**
     * Resolved fresh on each read, and null when no fragment has that tag or the fragment is of
     * another type.
     */
    protected val chatFragment: LiveChatFragment?
        get() = activity.supportFragmentManager.findFragmentByTag("chat_list") as? LiveChatFragment

    /**
     * Non-master users get the title replaced with the exercise string, while masters keep the
     * control's own title.
     */
    open fun createPractiseListControl(practiseListClickListener: View.OnClickListener): LiveInChatPractiseListControl {
        val control = LiveInChatPractiseListControl(activity, practiseListClickListener)
        if (!model.isMaster) {
            control.titleView().setText(R.string.str_exercise)
        }
        return control
    }

    fun setChatListEnabled(enabled: Boolean) {
        val chatFragment = chatFragment
        if (null != chatFragment) {
            chatFragment.setChatListEnabled(enabled)
        }
    }

    open val isPlaybackMode: Boolean
        get() = false

    /**
     * True only when the model opens video and LiveStateUtil does not report video_model as always
     * closed.
     */
    open val isVideoAvailable: Boolean
        get() = if (model.isOpenVideo) {
            LiveStateUtil.isAlwaysClose(model.video_model).not()
        } else false

    open fun shouldShowChat(): Boolean {
        return false
    }

    /**
     * Disables the chat list and shows the prompt only when liveStatus is 4. If the soft keyboard
     * is up, the whole update is deferred until it closes.
     */
    open fun refreshPausePrompt() {
        val fragment = activity.supportFragmentManager.findFragmentByTag("chat_list")
        var needShow: Boolean
        if (fragment is LiveChatFragment) {
            val chatFragment = fragment as LiveChatFragment?
            if (chatFragment!!.isSoftKeyboardPop()) {
                // Update the prompt only after the soft keyboard has closed
                chatFragment.setResizeListener(object : SoftKeyboardSizeWatchLayout.OnResizeListener {
                    override fun onSoftPop(keyboardHeight: Int) {

                    }

                    override fun onSoftClose() {
                        chatFragment.setChatListEnabled(false)
                        setPausePromptVisible(model.liveStatus == 4)
                        // Removing the listener here means the deferred update runs once, on the
                        // first keyboard close only.
                        chatFragment.setResizeListener(null)
                    }
                })
                return
            } else {
                chatFragment.setChatListEnabled(false)
                needShow = model.liveStatus == 4
            }
        } else {
            needShow = model.liveStatus == 4

        }
        setPausePromptVisible(needShow)
    }

    open fun setPausePromptVisible(visible: Boolean) {
        // In landscape the prompt is hidden whatever visible says; a null screenParam counts as
        // not landscape.
        if (null != model.screenParam && model.screenParam!!.isLandscape) {
            tvPausePrompt.visibility = View.GONE
        } else {
            tvPausePrompt.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    open fun onStartLive() {

    }

    open fun onEndLive() {
        showGradeDialog()
    }

    /**
     * Always returns false, even after handling "end_live". A missing type reads as an empty
     * string and matches no branch.
     */
    open fun handleLiveMessage(data: JSONObject): Boolean {
        when (data.optString("type", "")) {
            "end_live" -> if (model.isMaster) {
                showFinishedDialog()
            } else {
                onEndLive()
            }
        }
        return false
    }

    private fun showGradeDialog() {
        val dialog = LiveGradeDialog(activity)
        dialog.model = model
        dialog.show()
    }

    private fun showFinishedDialog() {
        val dialog = LiveFinishedDialog(activity)
        // Dismissing the finished dialog closes the room and reports RESULT_OK to the caller.
        dialog.setOnDismissListener {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
        // Days are hidden when model.day is 0 or negative, for example day = 0.
        if (model.day <= 0) {
            dialog.hideDays()
        }
        dialog.show()
    }
}
