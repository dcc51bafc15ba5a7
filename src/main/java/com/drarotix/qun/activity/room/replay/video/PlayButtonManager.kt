/*
 * Manages the video controller's play/pause button and the replay and next-chapter buttons, all
 * wired in the init block from views found through the owner controller. While casting, a play
 * click goes to the cast presenter; otherwise it toggles local playback and shows the controller
 * for 5000 ms. Replay reuses that same click path, and next-chapter posts a JumpNextChapterFlag
 * event; both then hide the pair of end buttons. showOrderVideoButtons reveals that pair for order
 * videos and then sends an active request with finish set to 1. The companion also finds the next
 * order-video chapter in an outline.
 */
package com.drarotix.qun.activity.room.replay.video

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.fragment.OutlineUtils
import com.drarotix.qun.activity.live.fragment.model.ChapterUnit
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.live.model.isOrderVideo
import com.drarotix.qun.activity.live.model.livedata.CastStateLiveData
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.activity.room.model.JumpNextChapterFlag
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.eventbus.EventBusUtils

/**
 * 播放按钮及回放/跳转按钮管理器
 */
class PlayButtonManager(
    private val owner: VideoMediaController,
    private val button: ImageView
) {
    private val replayView: View
    private val nextChapterView: View

    /**
     * The replay and next-chapter ids are looked up through the owner, so they must exist in its
     * layout when this manager is built.
     */
    init {
        button.setOnClickListener { handlePlayClick() }
        replayView = owner.findViewById(R.id.tv_replay)
        replayView.setOnClickListener { replayAndHideButtons() }
        nextChapterView = owner.findViewById(R.id.tv_next_chapter)
        nextChapterView.setOnClickListener { jumpToNextChapter() }
    }

    private fun jumpToNextChapter() {
        EventBusUtils.post(JumpNextChapterFlag())
        replayView.visibility = View.GONE
        nextChapterView.visibility = View.GONE
    }

    /**
     * The casting check comes first, so while casting the local player is not toggled and the
     * controller is not shown.
     */
    private fun handlePlayClick() {
        if (CastStateLiveData.isCasting()) {
            owner.castPresenter.onPlayPauseClick()
        } else {
            owner.togglePlayPause()
            owner.showController(5000)
        }
    }

    /**
     * Replay goes through the normal play click, so while casting it toggles remote playback
     * rather than restarting locally.
     */
    private fun replayAndHideButtons() {
        handlePlayClick()
        replayView.visibility = View.GONE
        nextChapterView.visibility = View.GONE
    }

    fun showOrderVideoButtons() {
        // If the context does not unwrap to an Activity, the buttons stay as they are and no
        // active request is sent.
        val activity = BaseActivityUtils.unwrapActivity(owner.context) ?: return
        val model = activity.getLiveModel()
        if (model != null && model.isOrderVideo()) {
            replayView.visibility = View.VISIBLE
            nextChapterView.visibility = View.VISIBLE
        }
        sendActiveRequest(activity)
    }

    fun updatePlayButtonVisibility(show: Boolean) {
        // The button is always visible when show is true. With show false, it stays visible only
        // if the player is seekable and paused, and is hidden when the player is playing or not
        // seekable.
        val shouldHide = !show && (!owner.isSeekable || owner.isPlaying)
        button.visibility = if (shouldHide) View.GONE else View.VISIBLE
    }

    fun updatePlayIcon(isPlaying: Boolean) {
        if (isPlaying) {
            button.setImageResource(R.drawable.btn_video_pause)
        } else {
            button.setImageResource(R.drawable.btn_video_start_normal)
        }
    }

    companion object {
        fun sendActiveRequest(activity: Activity) {
            // With no live model the request is skipped silently, and finish is always sent as 1.
            val model = activity.getLiveModel() ?: return
            val builder = ApiEnqueue.Builder("/v1/live/active")
            builder.addLong("qid", model.qunId)
            builder.addLong("course_id", model.courseId)
            builder.addLong("chapter_id", model.chapterId)
            builder.addString("token", model.token)
            builder.addInt("finish", 1)
            ApiWorkflow.request(activity, builder)
        }

        /**
         * Walks chapters in outline order, casting each unit to ChapterUnit, and returns the first
         * item after the one whose id matches that is an order video and a plain course. The match
         * itself is never returned because the flag is set after the check. For example, with
         * items [5, B (not order), C (order, plain)] and chapterId "5", the result is C; it
         * returns null if the id is absent or nothing after it qualifies.
         */
        fun findOrderVideoAfter(units: ArrayList<*>, chapterId: String): ChapterItem? {
            var find = false
            for (obj in units) {
                for (item in (obj as ChapterUnit).list) {
                    if (find && LearnMethod.isOrderVideo(item.learnMethod) && OutlineUtils.isPlainCourse(item)) {
                        return item
                    }
                    if (!find && item.id == chapterId) {
                        find = true
                    }
                }
            }
            return null
        }
    }
}
