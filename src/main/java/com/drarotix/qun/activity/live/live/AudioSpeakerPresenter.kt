/*
 * Drives the host control bar for an audio-only live lesson. It shows the lesson state and elapsed
 * time, and handles pause/continue and end buttons. `onPause` inflates the bar and binds its
 * views, so it must run before `onShow` starts the once-per-second `updateState` loop. Button taps
 * call the live API, and two listeners turn the responses into changes of `model.live_status` and
 * of the bar's text. Each button stays disabled while its request is in flight.
 */
package com.drarotix.qun.activity.live.live

import android.view.View
import android.view.ViewStub
import android.widget.TextView
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.live.controller.AudioSpeakerFragment
import com.drarotix.qun.activity.live.live.model.IKeeper
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LiveStateUtil
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.view.common.MyAlertDialog
import java.util.Locale

class AudioSpeakerPresenter(activity: BaseActivity, model: EnterClassModel)
    : SpeakerPresenter(activity, model), View.OnClickListener {
    private lateinit var rlRecordCourseBar: View
    private lateinit var tvEnd: TextView
    private lateinit var tvState: TextView
    private lateinit var tvPause: TextView
    private var fragment: AudioSpeakerFragment? = null
    private val stateUpdater = Runnable { updateState() }

    /**
     * On failure the end button is enabled again so the host can retry. On success the audio
     * pusher is destroyed and the button stays disabled.
     */
    private val mEndListener = object: BaseOnApiModelListener<ApiResponse>() {
        override fun onFailed(response: ApiResponse?, endkeeper: Int, reason: String?) {
            super.onFailed(response, endkeeper, reason)
            tvEnd.isEnabled=true
        }

        override fun onSuccess(response: ApiResponse) {
            fragment?.pushAudioUtil?.let{ util->
                util.onDestroy()
            }
        }

    }

    /**
     * Despite its name, this sends the end-lesson request.
     */
    private fun refreshHostBar() {
        tvEnd.isEnabled = false
        val builder1 = ApiEnqueue.Builder<ApiResponse>("/v1/live/end_live")
        builder1.put("qid", model.qid)
        builder1.put("course_id", model.course_id)
        builder1.put("chapter_id", model.chapter_id)
        builder1.put("token", model.token)
        ApiWorkflow.request(activity, builder1, mEndListener)
    }


    private val mListener = object: BaseOnApiModelListener<ApiResponse>() {
        // Records which request is pending. It is set just before each request, so `onSuccess`
        // knows whether to show the paused or the live state.
        private var pausing = true
        fun isPausing() = pausing

        override fun onSuccess(response: ApiResponse) {
            if (pausing) {
                setPausedState()
            } else {
                getStudentsFragment()
            }
            tvPause.isEnabled = true
        }

        fun setPausing(pausing: Boolean){
            this.pausing = pausing
        }

       override fun onFailed(response: ApiResponse?, endkeeper: Int, reason: String?) {
           super.onFailed(response, endkeeper, reason)
           tvPause.isEnabled=true
       }

    }

    /**
     * Marks the lesson live again (status 1) and shows the pause label.
     */
    private fun getStudentsFragment() {
        model.live_status = 1
        tvPause.text = activity.getText(R.string.pause_lesson)
    }

    /**
     * Status 4 is the paused state that `updateState` renders.
     */
    private fun setPausedState() {
        model.live_status = 4
        tvPause.text = activity.getText(R.string.continue_lesson)
        tvState.text = activity.getText(R.string.lesson_break)
    }

    private fun togglePause() {
        if (null == fragment) {
            fragment = AudioSpeakerFragment.findFragment(activity)
        }

        // Checked before `live_status` changes. A live lesson therefore pauses encoding and the
        // host bar, and any other state resumes them.
        if (LiveStateUtil.isLiving(model)) {
            fragment?.pushAudioUtil?.backgroundEncode()
            getHostBar().pause()
        } else {
            val room = model.room
            // For a room of type 2, the room is recreated instead of sending start_live. The
            // method returns early, so the button stays enabled and the pausing flag is left
            // unchanged.
            if (null != room && room.type == 2) {
                fragment?.retryCreateRoom()
                return
            }
            fragment?.pushAudioUtil?.resumeEncode()
        }

        tvPause.isEnabled = false
        // `live_status` is still the pre-toggle value here, so a live lesson sends pause_live and
        // any other state sends start_live.
        mListener.setPausing(LiveStateUtil.isLiving(model))

        val builder1 = ApiEnqueue.Builder<ApiResponse>(
                if (mListener.isPausing()) "/v1/live/pause_live" else "/v1/live/start_live")
        builder1.put("qid", model.qid)
        builder1.put("course_id", model.course_id)
        builder1.put("chapter_id", model.chapter_id)
        builder1.put("token", model.token)

        ApiWorkflow.request(activity, builder1,mListener)
    }

    /**
     * Ending the lesson only proceeds after the host confirms.
     */
    private fun showFinishDialog() {
        MyAlertDialog.Builder(activity).setMessage(R.string.prompt_finish_lesson)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.str_ok, { di, _ ->
                    di.dismiss()
                    refreshHostBar(); }).create().show()
    }




    /**
     * Renders the bar for the current `live_status` and reschedules itself every second.
     */
    private fun updateState() {
        when (model.live_status) {
            0 -> {
                rlRecordCourseBar.visibility = View.GONE
                if (model.isWaitSpeaker()) {
                    if (null == fragment) {
                        fragment = AudioSpeakerFragment.findFragment(activity)
                    }
                    fragment?.showWaitSpeakerState()
                }
            }
            1 -> {
                tvPause.text = activity.getText(R.string.pause_lesson)

                // Elapsed seconds since `startTime`, clamped at 0 if the server clock lags. For
                // example, 125000 ms gives 125 s, shown as 2 minutes and 5 seconds.
                val duration = Math.max(0, (OnlineData.getServerTime() - model.startTime) / 1000)
                val time = String.format(Locale.ENGLISH, activity.getText(R.string.lesson_minutes).toString(),
                        duration / 60, duration % 60)
                tvState.text = time
                rlRecordCourseBar.visibility = View.VISIBLE
            }
            // Status 2 returns before rescheduling, so the once-per-second refresh stops in that
            // state.
            2 -> return
            4 -> {
                setPausedState()
                rlRecordCourseBar.visibility = View.VISIBLE
            }
            else -> rlRecordCourseBar.visibility = View.GONE
        }

        // A hidden bar state overrides every case above.
        if ((activity as IKeeper).getBarState().isBarHidden()) {
            rlRecordCourseBar.visibility = View.GONE
        }

        // Removing any pending update first keeps a single refresh chain, even when `onShow` calls
        // this again.
        tvState.removeCallbacks(stateUpdater)
        tvState.postDelayed(stateUpdater, 1000)
    }

    override fun onRelease() {
        // The views are bound only in `onPause`, so a release before that must not touch
        // `tvState`.
        if (::tvState.isInitialized) {
            tvState.removeCallbacks(stateUpdater)
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_end -> showFinishDialog()
            R.id.tv_pause -> togglePause()
        }
    }

    /**
     * The bar is refreshed before the superclass handles showing.
     */
    override fun onShow() {
        updateState()
        super.onShow()
    }

    override fun onPause() {
        super.onPause()
        // Inflates the bar and binds the lateinit views that `updateState` and the listeners
        // depend on.
        activity.findViewById<ViewStub>(R.id.vs_record_live_bar).inflate()
        rlRecordCourseBar = activity.findViewById(R.id.rl_record_course_bar)
        tvEnd = activity.findViewById(R.id.tv_end)
        tvEnd.setOnClickListener(this)
        tvState = activity.findViewById(R.id.tv_state)
        tvPause = activity.findViewById(R.id.tv_pause)
        tvPause.setOnClickListener(this)
    }
}
