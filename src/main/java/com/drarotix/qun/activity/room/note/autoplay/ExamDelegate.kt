/*
 * Shows a remark's first exam question when playback resumes, progresses or seeks onto it. The
 * hooks route to checkPopup, which skips non-exam remarks, remarks for which isBlockedFromUpload
 * is true, positions within 100 ms of the last popup, the last shown id and the continue-play
 * state. It then calls showExam. showExam stores lastPointId and lastPosition, which reset and
 * onRemarkRemoved clear. Resume and progress also show nothing while isDisablePopup holds.
 */
package com.drarotix.qun.activity.room.note.autoplay

import android.app.Activity
import android.view.View
import com.drarotix.qun.activity.live.chat.interact.OnChatFragmentInteractionListener
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.utils.LiveQuestionUtil
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.room.model.ExamItemBean
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.model.isBlockedFromUpload
import com.drarotix.qun.activity.room.note.teacher2.model.IDoublePoint
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.utils.BaseActivityUtils
import kotlin.math.abs

class ExamDelegate(private val view: View) : IAutoPlay {

    /**
     * Id of the last exam shown, or 0 when cleared, so the same id does not pop up twice until
     * reset.
     */
    private var lastPointId = 0L
    /**
     * Starts at -10000 so that a first check at position 0 passes the 100 ms window.
     */
    private var lastPosition: Long = -10000L

    @Synchronized
    private fun checkPopup(remark: Remark, positionMs: Long): Boolean {
        if (!remark.isExam()) {
            log(" checkPopup NOT exam id=${remark.id} ")
            return false
        }
        if (remark.isBlockedFromUpload()) {
            log(" checkPopup isExamAnswered id=${remark.id} ")
            return false
        }
        // Ignore positions within 100 ms of the last triggered one
        if (abs(positionMs - lastPosition) < 100) {
            return false
        }
        if (remark.id == lastPointId) {
            log(" checkPopup return id=${remark.id} lastPointId=$lastPointId")
            return false
        }
        if (LiveStatusSupplier.getContinuePlay()) {
            return false
        }
        log(" checkPopup showExam id=${remark.id} position=$positionMs")
        showExam(remark, positionMs)
        // Returning true stops AutoHelper from passing the event on to the video and audio
        // delegates.
        return true
    }

    /**
     * True when the hosting activity's live model has isMaster set; resume and progress then show
     * nothing.
     */
    private fun isDisablePopup(): Boolean {
        val activity: Activity? = BaseActivityUtils.unwrapActivity(view.context)
        activity?.let {
            val model: EnterClassModel? = activity.getLiveModel()
            if (model != null && model.isMaster) return true
        }
        return false
    }

    private fun setLastPointId(point: IDoublePoint?) {
        lastPointId = point?.pointId ?: 0
    }

    /**
     * When the remark has no first question, this records nothing and shows nothing.
     */
    private fun showExam(remark: Remark, positionMs: Long) {
        val firstQuestion: ExamItemBean? = remark.getFirstQuestion()
        if (firstQuestion != null) {
            setLastPointId(remark)
            lastPosition = positionMs
            log("  showExam id=${remark.id} position=$positionMs")
            val activity: Activity? = BaseActivityUtils.unwrapActivity(view.context)
            if (activity != null) {
                // An activity that implements OnChatFragmentInteractionListener receives the
                // question converted with toChat(). Any other activity gets a new LiveQuestionUtil
                // built from its live model; onProgress(2) is called on it before it shows the
                // item.
                if (activity is OnChatFragmentInteractionListener) {
                    activity.onExamReceived(firstQuestion.toChat())
                } else {
                    log("  showExam new id=${remark.id} position=$positionMs")
                    val util = LiveQuestionUtil(activity, activity.getLiveModel())
                    util.onProgress(2)
                    util.showExamItem(firstQuestion)
                }
            }
        }
    }

    override fun onBeforeResume(remark: Remark): Boolean {
        if (isDisablePopup()) {
            log(" onBeforeResume isDisablePopup id=${remark.id}")
            return false
        }
        log(" onBeforeResume lastPointId=$lastPointId id=${remark.id}")
        return checkPopup(remark, remark.get())
    }

    /**
     * State is cleared only when the removed remark's id matches the one last shown, which lets
     * that id pop up again later.
     */
    override fun onRemarkRemoved(remark: Remark) {
        if (lastPointId == remark.id) {
            reset()
        }
    }

    override fun onBeforeProgress(remark: Remark, positionMs: Long): Boolean {
        if (isDisablePopup()) return false
        return checkPopup(remark, positionMs)
    }

    override fun onBeforeSeek(remark: Remark, positionMs: Long): Boolean {
        log(" onBeforeSeek positionMs=$positionMs lastPointId=$lastPointId id=${remark.id}")
        return checkPopup(remark, positionMs)
    }

    override fun reset() {
        lastPosition = -10000L
        lastPointId = 0
    }

    companion object {
        private fun log(s: String) {
            AutoHelper.log(" ..ExamDelegate: $s")
        }
    }
}
