/*
 * Fans the finish-class bar's callbacks out to its collaborators. Finishing destroys the host bar
 * presenter, forwards to the video major manager and releases the mix presenter, in that order.
 * Pausing is only forwarded to the video major manager.
 */
package com.drarotix.qun.activity.room.live.speaker

import com.drarotix.qun.activity.room.interact.view.HostStateBarContract
import com.drarotix.qun.activity.room.live.mix.MixContract

class FinishLessonBarMessenger(
    private val hostBarPresenter: HostStateBarContract.IPresenter,
    private val videoMajorManager: FinishClassBarContract.ICallback,
    private val mixPresenter: MixContract.IPresenter
) : FinishClassBarContract.ICallback {

    override fun onFinishClass() {
        hostBarPresenter.onDestroy()
        videoMajorManager.onFinishClass()
        mixPresenter.release()
    }

    override fun onPauseClass() {
        videoMajorManager.onPauseClass()
    }
}
