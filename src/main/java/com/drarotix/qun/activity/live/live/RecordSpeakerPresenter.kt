/*
 * Adds a record-course control bar to the speaker presenter. onPause inflates and binds the bar's
 * views. onShow then starts a redraw that repeats every second, shaped by model.live_status.
 * Pause/resume and end requests go to the server, and live_status switches between 1 and 4 only
 * when a pause or resume request succeeds. Each button is disabled while its request is in flight
 * and re-enabled by its listener.
 */
package com.drarotix.qun.activity.live.live

import android.content.DialogInterface
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.live.controller.LiveHandoutListDialog
import com.drarotix.qun.activity.live.live.controller.SpeakerControlFragment
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.view.common.MyAlertDialog
import java.util.Locale

open class RecordSpeakerPresenter(activity: BaseActivity, model: EnterClassModel) : SpeakerPresenter(activity, model), View.OnClickListener {
    private var speakerFragment: SpeakerControlFragment? = null
    private lateinit var rlRecordCourseBar: View
    private lateinit var tvEnd: TextView
    private lateinit var tvState: TextView
    private lateinit var tvPause: TextView

    /**
     * Success does nothing, so tvEnd stays disabled after the end request succeeds; only failure
     * re-enables it.
     */
    private val mEndListener = object : BaseOnApiModelListener<LiveHandoutListDialog.ResponseListBean>() {
        override fun onFailed(bean: LiveHandoutListDialog.ResponseListBean?, code: Int, msg: String?) {
            super.onFailed(bean, code, msg)
            tvEnd.isEnabled = true
        }

        override fun onSuccess(response: LiveHandoutListDialog.ResponseListBean) = Unit
    }

    /**
     * pausing records which request togglePause sent; on success it applies that state (4 for
     * pause, 1 for resume).
     */
    private val mListener = object : BaseOnApiModelListener<LiveHandoutListDialog.ResponseListBean>() {
        var pausing: Boolean = true
        override fun onSuccess(response: LiveHandoutListDialog.ResponseListBean) {
            if (pausing) {
                setLivePaused()
            } else {
                getStudentsFragment()
            }
            tvPause.isEnabled = true
        }

        override fun onFailed(bean: LiveHandoutListDialog.ResponseListBean?, code: Int, msg: String?) {
            super.onFailed(bean, code, msg)
            tvPause.isEnabled = true
        }
    }

    /**
     * Sends end_live with the course identifiers and token; tvEnd remains disabled until
     * mEndListener reports failure.
     */
    private fun refreshHostBar() {
        tvEnd.isEnabled = false
        val builder = ApiEnqueue.Builder("/v1/live/end_live")
        builder.put("qid", model.qid)
        builder.put("course_id", model.course_id)
        builder.put("chapter_id", model.chapter_id)
        builder.put("token", model.token)

        ApiWorkflow.request(activity, builder, mEndListener)
    }

    /**
     * Sets status 1 and the pause label; the next refreshBar tick replaces tvState with the
     * elapsed time.
     */
    private fun getStudentsFragment() {
        model.live_status = 1
        tvPause.text = activity.getText(R.string.pause_lesson)
    }

    private fun setLivePaused() {
        model.live_status = 4
        tvPause.text = activity.getText(R.string.continue_lesson)
        tvState.text = activity.getText(R.string.lesson_break)
    }

    /**
     * From status 1 this sends pause_live and success moves to 4; from any other status it sends
     * start_live and success moves to 1.
     */
    private fun togglePause() {
        // This reads pausing as set by the previous request (initially true), before the next line
        // recomputes it.
        if (mListener.pausing) {
            hostBar.stop()
        }
        tvPause.isEnabled = false
        mListener.pausing = (model.live_status == 1)
        val builder = ApiEnqueue.Builder(if (mListener.pausing) "/v1/live/pause_live" else "/v1/live/start_live")
        builder.put("qid", model.qid)
        builder.put("course_id", model.course_id)
        builder.put("chapter_id", model.chapter_id)
        builder.put("token", model.token)

        ApiWorkflow.request(activity, builder, mListener)
    }

    /**
     * Only the positive button sends the end request; cancel just closes the dialog.
     */
    private fun showEndDialog() {
        MyAlertDialog.Builder(activity).setMessage(R.string.prompt_finish_lesson).setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.str_ok, DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    refreshHostBar()
                })
                .create().show()
    }

    override fun initSpeakerView() {}
    /**
     * Reschedules itself through tvState every 1000 ms for every status except 2, which returns
     * before the post and ends the loop. Statuses 1 and 4 touch the lateinit views, so onPause
     * must have bound them first.
     */
    private fun refreshBar() {
        when (model.live_status) {
            0 -> {
                rlRecordCourseBar.visibility = View.GONE
                // The fragment is looked up only while speakerFragment is null, so showBeginLesson
                // runs on the first tick that finds it.
                if (model.isWaitSpeaker && speakerFragment == null) {
                    speakerFragment = SpeakerControlFragment.findFragment(activity)

                    speakerFragment?.showBeginLesson()
                }
            }
            1 -> {
                tvPause.text = activity.getText(R.string.pause_lesson)
                val now = OnlineData.currentTime()
                // Clamped at 0 if the clock is behind startTime. For example, 125000 ms elapsed
                // gives 125 s, formatted as 2 minutes and 5 seconds.
                val lesson = Math.max(0L, (now - model.startTime) / 1000)
                val text = String.format(Locale.ENGLISH, activity.getText(R.string.lesson_minutes).toString(), (lesson / 60).toLong(), (lesson % 60).toLong())
                tvState.text = text
                rlRecordCourseBar.visibility = View.VISIBLE
            }
            2 -> return
            4 -> {
                setLivePaused()
                rlRecordCourseBar.visibility = View.VISIBLE
            }
            else -> rlRecordCourseBar.visibility = View.GONE
        }
        tvState.postDelayed({ refreshBar() }, 1000)
    }

    /**
     * The bar's views live in a ViewStub, so they exist only after this inflate; the tv_end and
     * tv_pause clicks route to onClick.
     */
    override fun onPause() {
        super.onPause()
        val stubRecord = activity.findViewById<ViewStub>(R.id.vs_record_live_bar)
        stubRecord.inflate()
        rlRecordCourseBar = activity.findViewById(R.id.rl_record_course_bar)
        tvEnd = activity.findViewById(R.id.tv_end)
        tvEnd.setOnClickListener(this)
        tvState = activity.findViewById(R.id.tv_state)
        tvPause = activity.findViewById(R.id.tv_pause)
        tvPause.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_end -> showEndDialog()
            R.id.tv_pause -> togglePause()
        }
    }

    /**
     * Starts the refresh loop before calling the superclass.
     */
    override fun onShow() {
        refreshBar()
        super.onShow()
    }
}
