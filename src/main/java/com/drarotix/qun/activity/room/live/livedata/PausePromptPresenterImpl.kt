/*
 * Drives the pause prompt from the room model, the shared live status and the screen orientation.
 * Construction sets enablement and, for teachers, the PC-pause text, then calls refresh once.
 * After that, callers invoke refresh, onScreenChanged or bindEnvironment when state changes. The
 * prompt is visible only while the live is paused in portrait.
 */
package com.drarotix.qun.activity.room.live.livedata

import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.live.model.isRecord
import com.drarotix.qun.activity.room.live.IEnvironment
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.supplier.ScreenSupplier

class PausePromptPresenterImpl(
    model: EnterClassBean,
    iView: PausePromptContract.IView
) : PausePromptContract.IPresenter {

    private val view: PausePromptContract.IView = iView

    init {
        val isTextLiveOrContentDriver =
            model.isRecord() || LearnMethod.isAudioLive(model)
        // Disabled only for a teacher whose model is a record or an audio live; every other case
        // stays enabled.
        val enable = !(model.isTeacher && isTextLiveOrContentDriver)
        view.setEnable(enable)
        if (model.isTeacher) {
            view.setText(R.string.live_room_pc_pause)
        }
        refresh()
    }

    private fun isLivePaused(): Boolean {
        return LiveStatusSupplier.isPaused()
    }

    override fun refresh() {
        // Orientation comes from ScreenSupplier rather than a parameter, so in portrait the
        // supplier must already report non-landscape for the prompt to show.
        val visible = isLivePaused() && !ScreenSupplier.getScreenParam().isLandscape
        view.setVisibility(visible)
    }

    override fun onScreenChanged(landscape: Boolean) {
        // Landscape hides the prompt; portrait re-evaluates it through refresh.
        if (!landscape) {
            refresh()
        } else {
            view.setVisibility(false)
        }
    }

    override fun bindEnvironment(env: IEnvironment) {
        // With the chat open the environment applies the pause state once the keyboard closes;
        // otherwise the chat panel is hidden and this prompt refreshed.
        if (env.isChatOpen()) {
            env.watchKeyboardAndApply(isLivePaused())
        } else {
            env.hideChatPanel()
            refresh()
        }
    }
}
