/*
 * Makes replay-screen decisions from the class model and the optional chapter: whether a finished
 * live closes the screen, how chat exams are shown and whether the chapter may play.
 * handleLiveFinish either keeps the screen open or shows a dialog whose dismissal finishes the
 * activity with RESULT_OK. The question helper is created on first read and reused afterwards.
 */
package com.drarotix.qun.activity.room.replay

import android.app.Activity
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.detail.widget.LiveFinishedDialog
import com.drarotix.qun.activity.live.model.ChatExamData
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.isOrder
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.live.test.model.QuestionType
import com.drarotix.qun.activity.live.utils.LiveQuestionUtil
import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.activity.room.model.isPaid
import com.drarotix.qun.activity.room.supplier.RoomPlaySupplier
import com.drarotix.qun.databinding.ActivityReplayBinding

class ReplayActivityPresenterImpl(
    private val activity: BaseActivity,
    private var model: EnterClassModel,
    private val chapterItem: ChapterItem?
) {
    /**
     * Returns true only when the finished dialog was shown; an audio order or a non-empty
     * RoomPlaySupplier.videoList keeps the screen open and returns false.
     */
    fun handleLiveFinish(binding: ActivityReplayBinding): Boolean {
        return if (isAudioOrder() || RoomPlaySupplier.videoList.isNotEmpty()) {
            if (model.isLiveClassroom()) {
                binding.layoutContent.setBarBackground(R.color.white)
            }
            false
        } else {
            showLiveFinishedDialog()
            true
        }
    }

    private fun showLiveFinishedDialog() {
        activity.log2sd("liveFinish ")
        val mFinishedDialog = LiveFinishedDialog(activity)
        // The dismiss listener is set before show, so dismissing the dialog by any means sets the
        // result and finishes the activity.
        mFinishedDialog
            .setOnDismissListener {
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
        mFinishedDialog.showCountdown(model.day)
        mFinishedDialog.show()
    }

    fun isAudioOrder() = LearnMethod.isOrderAudio(model.learnMethod)

    /**
     * The getter builds a LiveQuestionUtil on first access, so the ?. calls below always reach an
     * instance; the private setter keeps other classes from replacing it.
     */
    var questionUtil: LiveQuestionUtil? = null
        get() {
            if (field == null) {
                field = LiveQuestionUtil(activity, model)
            }
            return field
        }
        private set

    fun showChatExam(item: ChatExamData) {
        // Supported types report progress 2 and then open the exam; other types only get the
        // unsupported notice.
        if (QuestionType.isSupported(item.questionType)) {
            questionUtil?.onProgress(2)
            questionUtil?.showExam(item, false)
        } else {
            QuestionType.showUnsupported(activity)
        }
    }

    fun canPlayChapter(): Boolean {
        // Only an ordered model with a chapter is gated on payment; every other case, including a
        // null chapter, may play.
        return if (model.isOrder() && chapterItem != null) {
            chapterItem.isPaid()
        } else {
            true
        }
    }
}
