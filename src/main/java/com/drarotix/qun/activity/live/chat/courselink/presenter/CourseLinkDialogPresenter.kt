/*
 * Drives the course-link dialog. showDialog creates the fragment and makes it the view, and
 * onRefresh asks the server for the chapter's sent marketing list. On success the model is
 * refilled and its visible items are recomputed from the live position. The view, the live model's
 * course count and the chat tab are then updated. The adapter reads items through a data source
 * backed by the model's visible items. Clicking an item grabs its course through a GrabCourseTask
 * created once, and setLivePosition re-filters the visible items as playback moves.
 */
package com.drarotix.qun.activity.live.chat.courselink.presenter

import android.view.View
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.chat.LiveChatFragment
import com.drarotix.qun.activity.live.chat.courselink.CourseLinkDialogFragment
import com.drarotix.qun.activity.live.chat.courselink.adapter.CourseLinkAdapter
import com.drarotix.qun.activity.live.chat.courselink.model.BaseItemData
import com.drarotix.qun.activity.live.chat.courselink.model.CourseData
import com.drarotix.qun.activity.live.chat.courselink.model.CourseItemData
import com.drarotix.qun.activity.live.chat.courselink.task.GrabCourseTask
import com.drarotix.qun.activity.live.chat.listener.IChatListener
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.room.live.getTabFragment
import com.drarotix.qun.activity.room.replay.utils.IGetLivePosition
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.BaseActivityUtils
import org.json.JSONObject

class CourseLinkDialogPresenter(val activity: BaseActivity,
                                private val model: CourseLinkListModel,
                                private val chapterId: Long): CourseLinkDialogContract.IPresenter {

    /**
     * Null until showDialog. Each call replaces it with the new fragment.
     */
    private var view: CourseLinkDialogContract.IView? = null
    /**
     * Cleared on the first successful load, so the current-course play hook below runs at most
     * once.
     */
    private var firstShow = true
    private var grabbing = false
    private var grabTask: GrabCourseTask? = null

    override fun showDialog() {
        val dialog = CourseLinkDialogFragment.create()
        dialog.setPresenter(this)
        view = dialog
        dialog.show(activity)
    }

    override fun isDialogShowing(): Boolean {
        // false when no dialog has been created yet.
        return view?.isViewActive()?: false
    }

    override fun setGrabbing(grabbing: Boolean) {
        this.grabbing = grabbing
    }

    private fun notifyContentChanged() {
        // firstShow is cleared before the type checks, so if the activity is not in live mode on
        // the first load, later loads still skip the play call.
        if (firstShow) {
            firstShow = false
            if (activity is IGetLiveModel) {
                if (activity.getModel().isLiveMode) {
                    model.getCurrentCourse()?.let {
                        if (activity is IChatListener) {
                            activity.fragmentListener?.getPlayPushListener()?.onCoursePlay(it)
                        }
                    }
                }
            }
        }
        if (activity is IGetLiveModel) {
            activity.getModel().updateLinkCourseCount(size())
        }
        // The chat tab is looked up at index 1 and is only refreshed when that fragment is a
        // LiveChatFragment.
        activity.getTabFragment(1)?.let {
            if (it is LiveChatFragment) {
                it.updateCourseLink()
            }
        }
    }

    override fun getOnAdapterListener(): CourseLinkAdapter.OnAdapterListener {
        return onAdapterListener
    }

    private val onAdapterListener: CourseLinkAdapter.OnAdapterListener = object : CourseLinkAdapter.OnAdapterListener{
        override fun onItemClick(view: View?, itemData: CourseItemData?) {
            grabCourse(itemData?.getCourseData())
        }
    }

    override fun getDataSource(): CourseLinkAdapter.DataSource {
        return adapterDataSource
    }

     private val adapterDataSource: CourseLinkAdapter.DataSource = object : CourseLinkAdapter.DataSource {
         override fun getItemData(position: Int): BaseItemData? {
             // Positions outside the visible range give null; for example, with itemCount 3,
             // position 3 returns null.
             if (position in 0 until itemCount) {
                 return model.getVisibleItem(position)
             }
             return null
         }

         override val baseActivity: BaseActivity
             get() = activity

         override val itemCount: Int
             get() = size()

         override fun getItemViewType(position: Int): Int {
             return model.getItemType(position)
         }
     }

    override fun setLivePosition(livePosition: Long) {
        // The model is re-filtered first; the view is refreshed with the new count only while it
        // is active.
        model.updateVisibleIndices(activity,livePosition)
        view?.apply {
            if (isViewActive()) {
                onItemCountChanged(size())
                notifyDataChanged()
            }
        }
    }

    override fun getCourseData(courseId: Long): CourseData? {
        return model.getCourseById(courseId)
    }

    override fun isGrabbing(): Boolean {
        return grabbing
    }

    override fun grabCourse(data: CourseData?) {
        // A tap that BaseActivityUtils reports as too fast is dropped before any task work.
        if (BaseActivityUtils.isTooFastLongTap()) return
        // The task and its listener are created once and reused. The callback only ever sets
        // grabbing to true, and a false result does not reset it here.
        if (grabTask == null) {
            grabTask = GrabCourseTask()
            grabTask?.setNextPageListener() {
                if (it) setGrabbing(it)
            }
        }
        grabTask?.apply {
            grabCourse(activity,data, activity as IGetLiveModel)
        }
    }

    override fun onRefresh() {
        requestMarketingList()
    }

    override fun size(): Int {
        return model.visibleCount
    }

    private fun requestMarketingList() {
        try {
            val enqueue = ApiEnqueue.Builder("/v2/chapter/marketing/sented_list")
            enqueue.addLong("chapter_id",chapterId)
            // true only when nothing is visible yet; for example, size() 0 gives true.
            val isEmpty = size() <= 0
            ApiWorkflow.request(activity,enqueue,workflowListener, isEmpty,false)
        } catch (e: Exception) {
        }
    }

    private val workflowListener: OnWorkflowListener = object : OnWorkflowListener() {

        override fun onFailedInUiThread(`object`: JSONObject?, errCode: Int, message: String?) {
            super.onFailedInUiThread(`object`, errCode, message)
            view?.setLoadingState(true)
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            if (activity is IGetLiveModel) {
                val enterModel = activity.getModel()
                // Replay, record and AI courses are parsed with the same flag.
                val isRO = enterModel.isReplayOrRecordCourse() || enterModel.isAiCourse()
                model.setCourseList(json,isRO)

                // Only an AI course in live mode filters by the current live position, using 0
                // when there is no provider or it returns null. All other cases pass -1.
                if (enterModel.isAiCourse() && enterModel.isLiveMode) {
                    if (activity is IGetLivePosition) {
                        model.updateVisibleIndices(activity, activity.getLivePositionProvider()?.getLivePosition() ?: 0L)
                    } else {
                        model.updateVisibleIndices(activity, 0)
                    }
                } else {
                    model.updateVisibleIndices(activity, -1)
                }
                // The view is updated before notifyContentChanged, so the host's course count and
                // chat tab see the recomputed visible size.
                view?.onItemCountChanged(size())
                view?.setLoadingState(true)
                view?.notifyDataChanged()
                notifyContentChanged()
            }
        }
    }
}
