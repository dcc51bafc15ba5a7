/*
 * Drives the in-chat practice panel. It fetches the question list, keeps read and submitted marks
 * in PracticeModelImpl and tells the view which panel state to show. Both list adapters read the
 * model through delegates, so their count is visibleCount rather than the full list size. A
 * request goes from requestPracticeList to workflowListener, which parses and counts the questions
 * before its UI-thread callback picks the panels; EventBus events then delete questions or move
 * the visible window with the playback position. The constructor registers with EventBus, so
 * release must be called afterwards.
 */
package com.drarotix.qun.activity.live.practice

import android.os.Bundle
import android.view.View
import com.drarotix.qun.activity.live.chat.adapter.LiveChatPractiseCardListAdapter
import com.drarotix.qun.activity.live.chat.adapter.PractiseLandscapeAdapter
import com.drarotix.qun.activity.live.chat.control.PractiseInChatManager
import com.drarotix.qun.activity.live.chat.listener.OnClickPracticeListener
import com.drarotix.qun.activity.live.chat.listener.OnItemClickListener
import com.drarotix.qun.activity.live.chat.model.ScrollPositionFlag
import com.drarotix.qun.activity.live.chat.utils.PractiseCardListDataParser
import com.drarotix.qun.activity.live.live.reversepage.model.LiveChatDeleteFlag
import com.drarotix.qun.activity.live.live.reversepage.model.SubmitAnswerSuccessFlag
import com.drarotix.qun.activity.live.model.ChatBaseData
import com.drarotix.qun.activity.live.model.ChatExamData
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.room.live.showExamInChat
import com.drarotix.qun.activity.room.supplier.RoomChatSetSupplier
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class PracticePresenterImpl(iView: PracticeContract.IView, bundle: Bundle) : PracticeContract.IPresenter {

    private val view: PracticeContract.IView = iView
    private var requestListener: PractiseInChatManager.OnRequestListener? = null
    private var countChangeListener: PractiseInChatManager.OnPracticeCountChangeListener? = null
    private val modelImpl: PracticeModelImpl = PracticeModelImpl(view.fragmentHolder)

    /**
     * Serves the portrait card list. Items beyond visibleCount come back null, and answer mode is
     * on only for a master teacher.
     */
    private val delegate: LiveChatPractiseCardListAdapter.AdapterDelegate =
        object : LiveChatPractiseCardListAdapter.AdapterDelegate {
            override fun getItem(i: Int): ChatBaseData? {
                return modelImpl.getExam(i)
            }

            override fun getCount(): Int {
                return modelImpl.getVisibleCount()
            }

            override fun getModel(): EnterClassModel {
                return modelImpl.enterClassModel
            }

            override fun isAnswerMode(): Boolean {
                return modelImpl.isMasterTeacher
            }
        }

    /**
     * Behaves the same as delegate, for the landscape adapter.
     */
    private val landscapeDelegate: PractiseLandscapeAdapter.AdapterDelegate =
        object : PractiseLandscapeAdapter.AdapterDelegate {
            override fun getItem(i: Int): ChatBaseData? {
                return modelImpl.getExam(i)
            }

            override fun getCount(): Int {
                return modelImpl.getVisibleCount()
            }

            override fun getModel(): EnterClassModel {
                return modelImpl.enterClassModel
            }

            override fun isAnswerMode(): Boolean {
                return modelImpl.isMasterTeacher
            }
        }

    init {
        // A missing "is_living" entry counts as false.
        modelImpl.setLiving(bundle.getBoolean("is_living", false))
        EventBusUtils.register(this)
        val baseActivity = view.fragmentHolder.fragmentContext?.baseActivity
        // Without an IGetLiveModel activity the model stays unset until setModel, so the counts
        // fall back to the full list size.
        if (baseActivity is IGetLiveModel) {
            modelImpl.setModel(baseActivity.getModel())
        }
    }

    override val landscapeAdapterDelegate: PractiseLandscapeAdapter.AdapterDelegate
        get() {
            return landscapeDelegate
        }

    private val workflowListener = object : OnWorkflowListener() {
        // Parses the response into the shared exam list and reapplies read marks from questionMap.
        // It then recomputes visibleCount with -1, so the current playback position is used
        // wherever a time cut applies.
        override fun onSuccessInBackground(json: JSONObject) {
            super.onSuccessInBackground(json)
            val baseActivity = view.fragmentHolder.fragmentContext?.baseActivity
            PractiseCardListDataParser.parseQuestionList(baseActivity, json, modelImpl.enterClassModel, modelImpl.getExamList())
            PractiseCardListDataParser.markQuestionsRead(modelImpl.getExamList(), modelImpl.getQuestionMap())
            modelImpl.updateVisibleCount(-1)
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            // When a request listener is set, it takes over and no panel state is changed.
            if (requestListener != null) {
                requestListener?.onSuccess()
                return
            }
            if (isLandscape) {
                view.showTeacherPanel()
            } else {
                view.showStudentPanel()
            }
            // tag holds the showLoading value stored by requestPracticeList. False hides the
            // panel, while true or any non-Boolean scrolls to the last visible item.
            if (tag is Boolean) {
                val show = tag as Boolean
                if (!show) {
                    view.hidePractise()
                } else {
                    view.scrollToPosition(modelImpl.getVisibleCount() - 1)
                }
            } else {
                view.scrollToPosition(modelImpl.getVisibleCount() - 1)
            }
            updateVisibility()
        }

        override fun onFailedInUiThread(json: JSONObject, status: Int, errMsg: String) {
            super.onFailedInUiThread(json, status, errMsg)
            // A set request listener gets the same onSuccess call as on success; otherwise only
            // the list or empty state is refreshed.
            if (requestListener != null) {
                requestListener?.onSuccess()
                return
            }
            updateVisibility()
        }
    }

    private fun hasVisibleItems(): Boolean {
        return modelImpl.getVisibleCount() > 0
    }

    /**
     * With no visible items, landscape shows the teacher empty state and portrait shows the
     * no-practice state.
     */
    private fun updateVisibility() {
        if (isLandscape) {
            if (hasVisibleItems()) {
                view.showPractiseList()
            } else {
                view.showEmptyTeacher()
            }
        } else {
            if (hasVisibleItems()) {
                view.showPractiseList()
            } else {
                view.showNoPractise()
            }
        }
    }

    override val clickPracticeListener: OnClickPracticeListener =
        object : OnClickPracticeListener() {
            // Forwards the exam to the chat listener every time. Only the first open of an unread
            // exam clears its map entry, marks it read and redraws.
            override fun onExamClick(exam: ChatExamData) {
                exam ?: return
                val listener = view.getChatListener()
                listener?.onExamReceived(exam)
                if (exam.hasRead) return
                // Captured before the removal below, so the exam is shown in chat whenever any
                // unopened question was tracked, not only this one.
                val hasMap = modelImpl.getQuestionMap().size() > 0
                modelImpl.removeQuestion(exam.questId)
                exam.hasRead = true
                view.notifyDataChanged()
                if (hasMap) {
                    val activity = view.fragmentHolder.fragmentContext?.baseActivity
                    activity?.showExamInChat(exam)
                }
            }
        }

    override val isLandscape: Boolean
        get() {
            return modelImpl.isLandscape
        }

    override fun addQuestion(jsonObject: JSONObject) {
        // Ignored while the panel is hidden, and also when the question id is 0 or below or msgId
        // fails its check.
        if (!view.isPractiseVisible()) return
        val msgId = SJ.getStringByKeys("", jsonObject, "id", "mid")
        val questionJson = SJ.getJSONObject(jsonObject, "question")
        if (!T.isNonEmptyJsonObject(questionJson)) return
        val qId = SJ.getIntByKeys(questionJson, 0, "id")
        if (qId <= 0 || !T.isNotEmpty(msgId)) return
        // After the pair is recorded, read marks are reapplied across the whole exam list before
        // redrawing.
        modelImpl.getQuestionMap().put(qId, msgId)
        PractiseCardListDataParser.markQuestionsRead(modelImpl.getExamList(), modelImpl.getQuestionMap())
        view.notifyDataChanged()
    }

    override fun markExamRead(data: ChatExamData?) {
        // Redraws only when a matching item was found and marked.
        if (modelImpl.markRead(data)) {
            view.notifyDataChanged()
        }
    }

    override fun refreshPanel(contentView: View?) {
        val model = modelImpl.enterClassModel
        // Nothing happens without a content view. Only a portrait teacher during a lesson sees the
        // not-in-lesson state, and every other case goes to updateVisibility.
        if (null != contentView) {
            if (model.isInLesson()) {
                if (isLandscape) {
                    updateVisibility()
                } else if (model.isTeacher) {
                    view.showNotInLesson()
                } else {
                    updateVisibility()
                }
            } else {
                updateVisibility()
            }
        }
    }

    override fun onSubmitAnswerSuccess(flag: SubmitAnswerSuccessFlag?) {
        // Redraws only when some question's id matched the flag.
        if (flag != null && modelImpl.markSubmitted(flag)) {
            view.notifyDataChanged()
        }
    }

    override val adapterDelegate: LiveChatPractiseCardListAdapter.AdapterDelegate
        get() {
            return delegate
        }

    override fun requestPracticeList(showLoading: Boolean) {
        // Skipped while the panel is hidden, and no request is sent when the fragment has no
        // activity.
        if (!view.isPractiseVisible()) return
        val activity = view.fragmentHolder.fragmentContext?.baseActivity
        val model = modelImpl.enterClassModel
        val qid = model.qunId
        val builder = ApiEnqueue.Builder("/v1/live/get_sent_question_list").apply {
            addLong("qid", qid)
            addLong("course_id", model.courseId)
            addLong("chapter_id", model.chapterId)
            if (T.isNotEmpty(model.token)) {
                addString("token", model.token)
            }
        }
        // Stored so that onSuccessInUiThread can choose between hiding the panel and scrolling to
        // the end.
        workflowListener.tag = showLoading
        activity?.let { ApiWorkflow.request(it, builder, workflowListener, showLoading) }
    }

    override fun refreshLayout() {
        // Landscape marks the panel visible and uses the teacher panel; portrait hides it and uses
        // the student panel.
        if (isLandscape) {
            view.setPractiseVisible(true)
            refreshPanel(view.getView())
            refreshPanel(view.getView())
            view.showTeacherPanel()
        } else {
            view.setPractiseVisible(false)
            refreshPanel(view.getView())
            view.showStudentPanel()
        }
    }

    override val itemClickListener: OnItemClickListener =
        object : OnItemClickListener {
            // Follows the same steps as clickPracticeListener, but the exam is looked up by
            // adapter position, so positions at or past visibleCount do nothing.
            override fun onItemClick(view: View, position: Int) {
                val exam = modelImpl.getExam(position)
                if (exam != null) {
                    val listener = this@PracticePresenterImpl.view.getChatListener()
                    listener?.onExamReceived(exam)
                    if (!exam.hasRead) {
                        val hasMap = modelImpl.getQuestionMap().size() > 0
                        modelImpl.getQuestionMap().remove(exam.questId)
                        exam.hasRead = true
                        this@PracticePresenterImpl.view.notifyDataChanged()
                        if (hasMap) {
                            val activity = this@PracticePresenterImpl.view.fragmentHolder.fragmentContext?.baseActivity
                            activity?.showExamInChat(exam)
                        }
                    }
                }
            }
        }

    /**
     * Runs on the main thread. Removing the exam shrinks visibleCount when it was inside the
     * window, and then the empty state and the list are refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: LiveChatDeleteFlag) {
        modelImpl.removeExam(flag.examData)
        updateVisibility()
        view.notifyDataChanged()
    }

    /**
     * A negative ms uses the current playback position, as in PracticeModelImpl.getCount.
     */
    fun getPositionCount(ms: Long): Int {
        return modelImpl.getCount(ms)
    }

    fun getModel(): PracticeContract.IModel {
        return modelImpl
    }

    override fun release() {
        EventBusUtils.unregister(this)
    }

    fun setCountChangeListener(listener: PractiseInChatManager.OnPracticeCountChangeListener?) {
        countChangeListener = listener
    }

    /**
     * When set, this listener replaces the default panel handling in both UI-thread callbacks of
     * workflowListener.
     */
    fun setRequestListener(listener: PractiseInChatManager.OnRequestListener?) {
        requestListener = listener
    }

    fun setModel(model: EnterClassModel) {
        modelImpl.setModel(model)
    }

    /**
     * Only replay, recorded and AI courses react. With chatMode_old 1 the visible window is left
     * alone, and only a positive count of questions up to the position is reported. Otherwise the
     * window is recut at the position; live mode then hides the panel, and other modes select the
     * last question at or before it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: ScrollPositionFlag) {
        if (RoomChatSetSupplier.chatMode_old == 1) {
            if (modelImpl.enterClassModel.isReplayOrRecordCourse() || modelImpl.enterClassModel.isAiCourse()) {
                val count = getPositionCount(flag.position)
                if (count > 0) {
                    countChangeListener?.onPractiseCountChanged(count)
                }
            }
        } else if (modelImpl.enterClassModel.isReplayOrRecordCourse() || modelImpl.enterClassModel.isAiCourse()) {
            if (modelImpl.enterClassModel.isLiveMode) {
                modelImpl.updateVisibleCount(flag.position)
                updateVisibility()
                view.notifyDataChanged()
                view.hidePractise()
            } else {
                modelImpl.updateVisibleCount(flag.position)
                updateVisibility()
                view.notifyDataChanged()
                view.setCurrentIndex(modelImpl.findIndexByMs(flag.position))
            }
        }
    }
}
