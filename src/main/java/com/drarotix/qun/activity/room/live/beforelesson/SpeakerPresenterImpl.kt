/*
 * Decides what the pre-lesson screen shows, using lesson state from a BeforeLessonModel built from
 * the params, and sends navigation choices to an ICallback. attach stores the view, starts a
 * countdown text manager, sets the initial visibility, and starts two one-second polling loops
 * that post on the content text view. start either asks the server to start a recorded lesson or
 * logs the click and tells the callback. The view is held strongly, but the polling loops hold the
 * text view only through a WeakReference.
 */
package com.drarotix.qun.activity.room.live.beforelesson

import android.view.View
import android.widget.TextView

import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.isAudioLive
import com.drarotix.qun.activity.room.live.controller.WaitStartTextManager
import com.drarotix.qun.activity.room.supplier.MajorDeviceSupplier
import com.drarotix.qun.engine.nelog.NeLogBean
import com.drarotix.qun.engine.nelog.NeLogReporter
import com.drarotix.qun.utils.StartActivityUtils

import java.lang.ref.WeakReference

class SpeakerPresenterImpl(
    private val activity: BaseActivity,
    params: BeforeLessonParams,
    private val callback: ICallback,
) : BeforeLessonContract.IPresenter {

    private val model = BeforeLessonModel(params)
    private var view: BeforeLessonContract.IView? = null
    private var textManager: WaitStartTextManager? = null

    interface ICallback {
        fun onSpeedTestRequested()
        fun onEnterClass()
        fun onStart()
    }

    override fun attach(view: BeforeLessonContract.IView, contentTxt: TextView) {
        this.view = view
        textManager = WaitStartTextManager(contentTxt, model.bean).also { it.refreshCountdown() }
        refreshUi()
        // Each loop posts its next check on the text view, so once the weak reference is cleared
        // the next check schedules nothing.
        postRecordCheck(WeakReference(contentTxt as View))
        postStartCheck(WeakReference(contentTxt))
    }

    override fun start() {
        // Stops repeated taps. The button is enabled again only when a recorded-lesson start
        // request fails; on the other path it stays disabled.
        view?.setStartEnabled(false)
        MajorDeviceSupplier.setMajor2(model.dataId, true)
        if (isRecordLesson) {
            model.startLive(activity, requestStartRecordListener)
        } else {
            val m = NeLogBean(model.bean.chapterId, "click", "start_lesson")
            NeLogReporter.enqueue(m)
            NeLogReporter.reportPermissions(activity)
            notifyStart()
        }
    }

    override fun openSpeedTest() {
        StartActivityUtils.openWebWeibo(activity, "https://static.example/speedtest/")
    }

    override fun onSubmit() {
        // With several handouts and none marked current, this goes to onSpeedTestRequested;
        // otherwise it goes to onEnterClass.
        if (model.hasMultipleHandouts() && !model.isCurrentHandout) {
            callback.onSpeedTestRequested()
        } else {
            callback.onEnterClass()
        }
    }

    fun setView(v: BeforeLessonContract.IView) {
        view = v
    }

    fun enableRecording() {
        // After this call, onSubmit always goes to onEnterClass.
        model.isCurrentHandout = true
    }

    private val requestStartRecordListener = object : BaseOnApiModelListener<ApiResponse>() {
        // On success the start button is hidden; on error it is enabled again so the user can
        // retry.
        override fun onSuccess(response: ApiResponse) {
            view?.setStartVisible(false)
        }

        override fun onErrorMessage(response: ApiResponse?, errno: Int, errmsg: String?) {
            super.onErrorMessage(response, errno, errmsg)
            view?.setStartEnabled(true)
        }
    }

    private val isAudioLive: Boolean
        get() = model.bean.isAudioLive()

    private val isRecordLesson: Boolean
        get() = model.bean.isRecordLesson()

    private fun notifyStart() {
        callback.onStart()
    }

    private fun refreshUi() {
        view?.setStartVisible(model.canStartOnMajorDevice())
        // With allow true, the primary row is shown exactly when the lesson is an audio live.
        updateAudioState(true)
        view?.setHandVisible(model.canStartLesson())
        view?.setSpeakerVisible(isRecordLesson)
    }

    private fun updateAudioState(allow: Boolean) {
        view?.setPrimaryVisible(allow && isAudioLive)
    }

    // Re-checks every second while the view is still alive.
    private fun postStartCheck(holder: WeakReference<View>) {
        // Stops polling and hides the hand row once canStartLesson turns false; it does not hide
        // the row if the view was already gone.
        if (model.canStartLesson()) {
            val refreshView = holder.get()
            refreshView?.postDelayed({ postStartCheck(holder) }, 1000)
        } else {
            view?.setHandVisible(false)
        }
    }

    // Re-checks every second until the start button may be shown.
    private fun postRecordCheck(holder: WeakReference<View>) {
        // For lessons that are not recorded, nothing happens. Otherwise the check repeats until
        // canStartOnMajorDevice is true, then shows the start button and stops.
        if (isRecordLesson) {
            if (!model.canStartOnMajorDevice()) {
                val refreshView = holder.get()
                refreshView?.postDelayed({ postRecordCheck(holder) }, 1000)
            } else {
                view?.setStartVisible(true)
            }
        }
    }
}
