/*
 * Shows a hint popup under a live-room tab bar in landscape and removes it in portrait. The only
 * state is one PopupWindow reference. showTipPopup may replace it, and dismissPopup clears it.
 * updateTips handles orientation changes, and postShowTip schedules the first display after a
 * delay. A new popup is built only for a teacher whose class has not started, with the video or
 * audio variant chosen by learn method; in every other case any existing popup is reused.
 */
package com.drarotix.qun.activity.live.live

import android.view.View
import android.widget.PopupWindow
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.live.model.isNotStart
import com.drarotix.qun.activity.live.widget.LearnContentLayout
import com.drarotix.qun.activity.live.widget.LiveContentLayout
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.room.live.getLiveContentView
import com.drarotix.qun.view.hint.Pw4Audio
import com.drarotix.qun.view.hint.Pw4Video

class LiveEnterTips(
    private val activity: BaseActivity
) {
    private var popupWindow: PopupWindow? = null

    /**
     * True only when a popup exists and is hidden; with no popup the safe call yields null, so the
     * result is false.
     */
    private fun isPopupNotShowing(): Boolean = popupWindow?.isShowing == false

    private fun showTipIfNeeded(model: EnterClassModel?, tab: View) {
        // Continues when there is no popup yet or the current one is already showing; a popup that
        // exists but is hidden is left alone.
        if (isPopupNotShowing()) return
        showTipPopup(model, tab)
    }

    private fun showTipPopup(model: EnterClassModel?, tab: View) {
        if (activity.isFinishing) return

        if (model != null && model.isTeacher && model.isNotStart) {
            // The old popup is dismissed before its reference is overwritten, so it cannot stay on
            // screen unreferenced.
            popupWindow?.dismiss()
            if (LearnMethod.isLiveOnly(model)) {
                popupWindow = Pw4Video(activity)
            } else if (LearnMethod.isAudioLive(model)) {
                popupWindow = Pw4Audio(activity)
            }
        }

        // Nothing is shown when no popup was created now or earlier, or when the tab is not
        // visible.
        val pw = popupWindow ?: return
        if (tab.visibility == View.VISIBLE) {
            pw.showAsDropDown(tab)
        }
    }

    fun dismissPopup() {
        popupWindow?.let {
            if (it.isShowing) {
                it.dismiss()
                // The reference is cleared only when the popup was showing; a hidden popup stays
                // cached.
                popupWindow = null
            }
        }
    }

    fun updateTips(portrait: Boolean) {
        if (portrait) {
            dismissPopup()
        } else {
            val root = activity.getLiveContentView()
            when (root) {
                is LiveContentLayout -> {
                    showTipIfNeeded(getLiveModel(activity), root.bar)
                }
                is LearnContentLayout -> {
                    showTipIfNeeded(getLiveModel(activity), root.llBar)
                }
            }
        }
    }

    fun postShowTip(model: EnterClassModel?, tab: View) {
        // Runs on the tab's message queue after 1500 ms, without the showing check that
        // showTipIfNeeded applies.
        tab.postDelayed(
            {
                showTipPopup(model, tab)
            },
            1500L
        )
    }
}
