/*
 * Controls the start-lesson bar. startLesson is throttled by tooFastUtil and logs the click. It
 * then begins observing the live status, calls callback.onStartLesson and updates the layout. When
 * the status turns 1, the model is marked live, both bars hide, the controller restarts the lesson
 * and the observer is removed, so this happens once. The text manager shares viewList, so its
 * countdown reaches views added later.
 */
package com.drarotix.qun.activity.room.live.speaker

import androidx.lifecycle.Observer
import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.live.LiveMediaController
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.engine.nelog.NeLogBean
import com.drarotix.qun.engine.nelog.NeLogReporter
import com.drarotix.qun.utils.StartActivityUtils

class StartLessonBarPresenterImpl(private val activity: BaseActivity, private val model: EnterClassModel,
                                  private val liveMediaController: LiveMediaController, private val callback: StartLessonBarContract.ICallback) : StartLessonBarContract.IPresenter {
    private val viewList: MutableList<StartLessonBarContract.IView> = mutableListOf()
    private val tooFastUtil = TooFastUtil()
    /**
     * LiveData delivers its latest value when the observer becomes active, so a status that is
     * already 1 triggers onLessonLive right away.
     */
    private val liveStatusObserver = Observer<Int> { liveStatus ->
        //暂不考虑下课情况
        if (1 == liveStatus) {
            onLessonLive()
        }
    }
    /**
     * Created while viewList is still empty. Its first update runs later on the main looper, after
     * views may have been added.
     */
    private val textManager = StartLessonTextManager(activity, model, viewList, callback)

    private fun onLessonLive() {
        model.liveStatus = 1
        updateLayout(activity.isLandScape)
        liveMediaController.restartLesson()
        LiveStatusSupplier.statusLiveData.removeObserver(liveStatusObserver)
    }

    private fun isNotStarted(): Boolean {
        return model.liveStatus == 0
    }

    private fun observeLiveStatus() {
        LiveStatusSupplier.statusLiveData.observe(activity, liveStatusObserver)
        callback.onStartLesson()
    }

    override fun startLesson() {
        if (tooFastUtil.isTooFast) {
            return
        }
        NeLogReporter.enqueue(NeLogBean(model.chapterId, "click", "start_lesson"))
        NeLogReporter.reportPermissions(activity)
        observeLiveStatus()
        updateLayout(activity.isLandScape)
    }

    override fun updateLayout(landscape: Boolean) {
        // Needs two added views: the first is shown only in portrait and the second only in
        // landscape. Both hide once liveStatus is no longer 0.
        viewList[0].setVisibility(!landscape && isNotStarted())
        viewList[1].setVisibility(landscape && isNotStarted())
    }

    override fun openSpeedTest() {
        StartActivityUtils.openWebWeibo(activity, "https://cdn.example/speedtest/")
    }

    fun addView(view: StartLessonBarContract.IView) {
        viewList.add(view)
        view.setPresenter(this)
    }

    override fun release() {
        textManager.cancelCountdown()
    }
}
