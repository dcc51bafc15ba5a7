/*
 * Lets the user place and edit points on a replay video: pauses, questions, handouts, a finish
 * mark and jump ranges that are skipped. Each action reads the playback position from
 * mediaController and checks it against dataSource. A clash shows a notice on view. Otherwise
 * dataSource is changed, and it reports the new list through dataSourceCallback into showList,
 * which redraws the list and the seek bar markers. pendingJumpPoint holds an open jump whose end
 * is still -1, and hasData tracks whether any point exists. start() must run first so the callback
 * is registered before the first load.
 */
package com.drarotix.qun.activity.room.point.point

import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.chat.utils.SendPracticeUtil
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.point.ModifyTextActivity
import com.drarotix.qun.activity.room.point.data.FinishAction
import com.drarotix.qun.activity.room.point.data.Handout
import com.drarotix.qun.activity.room.point.data.JumpPoint
import com.drarotix.qun.activity.room.point.data.PauseAction
import com.drarotix.qun.activity.room.point.data.PointsDataSource
import com.drarotix.qun.activity.room.point.data.PointsDataSourceCallback
import com.drarotix.qun.activity.room.point.data.Question
import com.drarotix.qun.activity.room.point.data.Second
import com.drarotix.qun.activity.room.point.handout.HandoutActivity
import com.drarotix.qun.activity.room.replay.widget.IMediaController
import com.drarotix.qun.activity.room.widget.PointSeekBar
import com.drarotix.qun.cache.FirstStore

class PointFragmentPresenterImpl(
        private val activity: BaseActivity,
        private val enterClassModel: EnterClassModel,
        private val view: PointFragmentContract.IView,
        private val dataSource: PointsDataSource,
        private val mediaController: IMediaController
) : PointFragmentContract.IPresenter {
    /**
     * Created on the first test() call and reused for every later question request.
     */
    private var sendPracticeUtil: SendPracticeUtil? = null
    /**
     * Set by pausePlayer so that refresh() restarts playback only if the presenter paused a
     * running player.
     */
    private var wasPlayingBeforePause = false
    /**
     * An open jump whose end is -1 and which is not yet stored in dataSource; showList appends it
     * to every list it draws, and null means no jump is in progress.
     */
    private var pendingJumpPoint: JumpPoint? = null
    private var hasData = false

    private val dataSourceCallback = object : PointsDataSourceCallback {
        // showList runs first, so its placeholder check sees the old hasData; because showList
        // appends to this same list, hasData ends up true whenever a pending or placeholder point
        // was added.
        override fun onLoaded(list: ArrayList<Second>) {
            showList(list)
            hasData = list.isNotEmpty()
        }
    }

    /**
     * Position truncated to whole seconds, e.g. 12999 ms gives 12.
     */
    private val currentSecond: Int
        get() = (mediaController.currentPosition / 1000).toInt()

    /**
     * Returns true when a notice was shown, so the caller must not set the finish; the first
     * matching case wins, and the jump check converts seconds to milliseconds.
     */
    private fun handleSecondAction(second: Int): Boolean {
        return when {
            second == 0 -> {
                view.showDelayNotice()
                true
            }
            dataSource.isInJumpPoint(second * 1000L) -> {
                view.showEndNotice()
                true
            }
            dataSource.isJumpEdge(second) -> {
                view.showSecondJumpNotice()
                true
            }
            else -> false
        }
    }

    /**
     * The flag key includes the user id, so the guide appears once per account on this device.
     */
    private fun showTeacherGuideOnce() {
        val uid = Xnw.getApp().uid
        val key = "teacher_point${uid}"
        if (FirstStore.isFirst(key)) {
            view.showFirstEnter()
            FirstStore.setFirst(key, false)
        }
    }

    /**
     * Reads isPlaying before pausing, because afterwards it would always be false.
     */
    private fun pausePlayer() {
        wasPlayingBeforePause = mediaController.isPlaying
        mediaController.pause()
    }

    //重新加载数据并更新视图，此处需要注意四种情况
    //第一种情况，正在新加跳转节点时，把pendingJumpPoint添加到列表末尾
    //第二种情况，插入操作后需要根据时间重新排序
    //第三种情况，数据为空且还没有数据时添加一个0,-1作为标志
    //第四种情况，重新更新数据源，更改进度条
    private fun showList(list: ArrayList<Second>) {
        pendingJumpPoint?.let {
            list.add(it)
        }
        // Sorting by get() puts the appended pending point into its time order.
        if (list.size > 1) {
            list.sortBy {
                it.get()
            }
        }
        if (list.isEmpty() && !hasData) {
            JumpPoint(0L, -1L)
                    .apply {
                        pendingJumpPoint = this
                        list.add(this)
                    }
        }
        view.showSeconds(list)
        showTeacherGuideOnce()
        // The jump button is enabled only while no jump is open, including the placeholder.
        view.updateJumpButton(pendingJumpPoint == null)
        view.dismissSelectProgress()
        updateSeekBar(list)
    }

    /**
     * JumpPoint bounds are already in milliseconds, while other points are converted from seconds,
     * e.g. a point at 5 s gives 5000 and JumpPoint(3000, 8000) gives 3000 and 8000.
     */
    private fun updateSeekBar(list: List<Second>) {
        val timeList = arrayListOf<Long>()
        list.forEach {
            if (it is JumpPoint) {
                timeList.add(it.beginSecond)
                timeList.add(it.endSecond)
            } else {
                timeList.add(it.get() * 1000L)
            }
        }
        mediaController.setPointTimes(PointSeekBar.ShowType.TEACHER, timeList)
    }

    override fun deletePoint(id: Long) {
        dataSource.delete(id)
    }

    /**
     * Dropping the pending reference stops showList from appending the skipped point again.
     */
    override fun skipPoint(jumpPoint: JumpPoint) {
        dataSource.skipJumpPoint(jumpPoint)
        if (jumpPoint == pendingJumpPoint) {
            pendingJumpPoint = null
        }
    }

    /**
     * Adds a pause at the current second unless that second is inside a jump range or already has
     * a pause.
     */
    override fun pause() {
        val s = currentSecond
        when {
            dataSource.isInJumpRange(s) -> {
                view.showSecondJumpNotice()
            }
            dataSource.hasPauseAt(s) -> {
                view.showPauseNotice()
            }
            else -> dataSource.addPause(s)
        }
    }

    /**
     * hasData is set first so the placeholder is not recreated; confirming the pending point only
     * discards it and redraws from stored data, while any other point goes to applyJumpPoint.
     */
    override fun jumpToPoint(jumpPoint: JumpPoint) {
        hasData = true
        view.dismissSelectProgress()
        if (jumpPoint == pendingJumpPoint) {
            pendingJumpPoint = null
            showList(dataSource.getSeconds())
        } else {
            dataSource.applyJumpPoint(jumpPoint)
        }
    }

    /**
     * progress is in seconds, and the type of any picks the branch; the first match wins.
     * FinishAction marks a dragged finish mark and bypasses the jump range check, leaving
     * handleSecondAction to veto it. A type matching no branch changes nothing.
     */
    override fun setProgress(progress: Int, any: Any) {
        val isScroll = any is FinishAction
        when {
            !isScroll && dataSource.isInJumpRange(progress) -> {
                view.showSecondJumpNotice()
            }
            any is PointAdapter.EditJumpPoint -> {
                // Jump bounds are kept in milliseconds, so the second is scaled here.
                adjustJumpPoint(any.point, any.isStart, progress * 1000L)
            }
            any is Handout -> {
                if (dataSource.hasHandoutAt(progress)) {
                    view.showPlayNotice()
                } else {
                    dataSource.moveTo(any.id, progress)
                }
            }
            any is Question -> {
                if (dataSource.hasQuestionAt(progress)) {
                    view.showStopNotice()
                } else {
                    dataSource.moveTo(any.id, progress)
                }
            }
            any is PauseAction -> {
                if (dataSource.hasPauseAt(progress)) {
                    view.showRunningNotice()
                } else {
                    dataSource.moveTo(any.id, progress)
                }
            }
            isScroll && !handleSecondAction(progress) -> {
                dataSource.setFinish(progress)
            }
        }
    }

    /**
     * Inserts a question at the current second unless that second is inside a jump range or
     * already has a question.
     */
    override fun test() {
        val second = currentSecond
        when {
            dataSource.isInJumpRange(second) -> {
                view.showSecondJumpNotice()
            }
            dataSource.hasQuestionAt(second) -> {
                view.showAllPauseNotice()
            }
            else -> {
                pausePlayer()
                if (sendPracticeUtil == null) {
                    sendPracticeUtil = SendPracticeUtil(activity, EnterClassBean(enterClassModel), 4)
                }
                // The second is read again after pausing and widened to Long for the request.
                sendPracticeUtil?.requestExamList(currentSecond * 1L)
            }
        }
    }

    /**
     * Pauses so that refresh() can resume playback after the text editor returns.
     */
    override fun startPauseAction(any: PauseAction) {
        pausePlayer()
        ModifyTextActivity.start(activity, enterClassModel.chapterId.toString(), any)
    }

    /**
     * Reports whether a jump is open once data exists; it does not read the player state.
     */
    override fun isPlaying() =
            hasData && pendingJumpPoint != null

    /**
     * Works as a toggle: the first call opens a jump at the current millisecond position and the
     * next call closes it.
     */
    override fun jump() {
        val pos = mediaController.currentPosition
        val second = (pos / 1000).toInt()
        if (dataSource.isInJumpRange(second)) {
            view.showSecondJumpNotice()
        } else if (pendingJumpPoint == null) {
            startJumpPoint(pos)
        } else {
            endCurrentJumpPoint(pos)
        }
    }

    /**
     * The end must come after the begin and must not overlap another range. If the range would
     * cover existing points, the user is asked to confirm, e.g. begin 10000 and pos 25000 propose
     * JumpPoint(10000, 25000), and the pending point stays open.
     */
    fun endCurrentJumpPoint(pos: Long) {
        val jump = pendingJumpPoint ?: return
        when {
            pos <= jump.beginSecond -> {
                view.showTimeRangeNotice()
            }
            dataSource.isOverlapping(jump, pos) -> {
                view.showSliceNotice()
            }
            dataSource.containsPoints(JumpPoint(jump.beginSecond, pos)) -> {
                view.showSkipConfirm(JumpPoint(jump.beginSecond, pos))
            }
            else -> {
                jump.endSecond = pos
                dataSource.addJumpPoint(jump)
                hasData = true
                pendingJumpPoint = null
            }
        }
    }

    /**
     * pos is in milliseconds; a start inside an existing jump range is refused.
     */
    fun startJumpPoint(pos: Long) {
        when {
            dataSource.isInJumpPoint(pos) -> {
                view.showSliceNotice()
            }
            else -> {
                //这里先添加一个正在进行中的标志，结束时间为-1
                pendingJumpPoint = JumpPoint(pos, -1L)
                // Here the new pending point is appended, so the list is not empty and no
                // placeholder is added.
                showList(dataSource.getSeconds())
                hasData = true
            }
        }
    }

    override fun updateCountDown(any: PauseAction, countDownSecond: String) {
        dataSource.updateCountDown(any, countDownSecond)
    }

    /**
     * Runs on return from another screen, and resumes only if pausePlayer had found the player
     * running.
     */
    override fun refresh() {
        if (wasPlayingBeforePause) {
            mediaController.start()
            wasPlayingBeforePause = false
        }
    }

    /**
     * Opens the progress selector for the item, with the media duration as its range.
     */
    override fun deleteItem(any: Any) {
        view.showSelectProgress(any, mediaController.duration)
    }

    /**
     * Only one finish mark may exist; after that check, handleSecondAction can still refuse the
     * second.
     */
    override fun finishPoint() {
        val second = currentSecond
        when {
            dataSource.hasFinish() -> {
                view.showJumpNotice()
            }
            handleSecondAction(second) -> Unit
            else -> {
                dataSource.setFinish(second)
            }
        }
    }

    /**
     * Opens the handout screen at the current second unless it is inside a jump range or already
     * has a handout there.
     */
    override fun openSlice() {
        val second = currentSecond
        when {
            dataSource.isInJumpRange(second) -> {
                view.showSecondJumpNotice()
            }
            dataSource.hasHandoutAt(second) -> {
                view.showCancelNotice()
            }
            else -> {
                pausePlayer()
                HandoutActivity.start(activity, EnterClassBean(enterClassModel), second)
            }
        }
    }

    /**
     * The callback is registered before load() so the first result is delivered.
     */
    override fun start() {
        dataSource.setCallback(dataSourceCallback)
        dataSource.load()
    }

    /**
     * pos is in milliseconds. An open jump (end -1) only moves its begin and is redrawn without
     * saving. Otherwise start must stay before end and end after begin. The confirmation carries
     * the proposed range, e.g. moving the start of 10000..30000 to 5000 offers JumpPoint(5000,
     * 30000).
     */
    fun adjustJumpPoint(event: JumpPoint, isStart: Boolean, pos: Long) {
        when {
            event.endSecond == -1L -> {
                event.beginSecond = pos
                showList(dataSource.getSeconds())
            }
            isStart && pos >= event.endSecond -> {
                view.showTimeRangeNotice()
            }
            !isStart && pos <= event.beginSecond -> {
                view.showTimeRangeNotice()
            }
            dataSource.isOverlapping(event, pos) -> {
                view.showSliceNotice()
            }
            dataSource.containsPoints(event) -> {
                when {
                    isStart -> view.showSkipConfirm(JumpPoint(pos, event.endSecond))
                    else -> view.showSkipConfirm(JumpPoint(event.beginSecond, pos))
                }
            }
            else -> {
                // The point is changed in place and then the whole set is saved.
                if (isStart) {
                    event.beginSecond = pos
                } else {
                    event.endSecond = pos
                }
                dataSource.saveJumpPoints()
            }
        }
    }
}
