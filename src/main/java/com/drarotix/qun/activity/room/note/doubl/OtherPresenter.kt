/*
 * Loads another user's shared points for one chapter, turns them into the list the screen shows,
 * and sends requests that replace the current user's points with them or add them to the user's
 * own. setIds must run before any request, because every request sends chapterId and shareUid.
 * observeShowMode links show-mode changes to a refresh: with no user yet it fetches the segment
 * list, and with a user it rebuilds displayList. listListener fills remarks and allRemarks, then
 * calls refreshDisplayList, which copies one of them into displayList and tells the CallBack.
 */
package com.drarotix.qun.activity.room.note.doubl

import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.room.model.OtherPointResponse
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.note.livedata.ShowModeLiveData
import com.drarotix.qun.activity.room.note.livedata.showModeLiveData
import com.drarotix.qun.activity.room.note.teacher2.model.IDoublePoint
import com.drarotix.qun.activity.room.note.utils.NoteUtils
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.activity.room.replay.utils.IGetLivePosition
import com.drarotix.qun.activity.room.replay.utils.ILivePosition
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.model.UserBean
import com.drarotix.qun.utils.SJ
import org.json.JSONObject

class OtherPresenter(
    private val fragment: BaseFragment,
    private val callBack: CallBack
) {
    /**
     * Stays null until a segment-list response sets it, and onShowModeChanged treats null as
     * "nothing loaded yet".
     */
    private var user: UserBean? = null
    /**
     * Defaults to 0 until setIds is called.
     */
    private var chapterId: Long = 0
    private var shareUid: Long = 0

    /**
     * Handed out by reference, so it is cleared and refilled in place, never replaced, and callers
     * are told through onListChanged.
     */
    private val displayList = arrayListOf<PositionMs>()
    /**
     * Holds header entries that have content, then the sorted remarks, then footer entries that
     * have content, in that order.
     */
    private val allRemarks = arrayListOf<Remark>()
    /**
     * The filtered subset left after jump-start remarks and contained remarks are removed.
     */
    private val remarks = arrayListOf<Remark>()

    fun getDisplayList(): ArrayList<PositionMs> = displayList

    fun getUser(): UserBean? = user

    fun setIds(chapterId: Long, shareUid: Long) {
        this.chapterId = chapterId
        this.shareUid = shareUid
    }

    fun setUser(user: UserBean?) {
        this.user = user
    }

    fun observeShowMode() {
        // Bound to viewLifecycleOwner, so call it only after the fragment's view exists; nothing
        // is observed if the activity is gone or gives no show-mode data.
        getShowModeData()?.observe(fragment.viewLifecycleOwner) { onShowModeChanged(it) }
    }

    fun requestSegmentList() {
        val builder = ApiEnqueue.Builder("/v2/course/video/get_segment_list")
        builder.add("chapter_id", chapterId)
        builder.add("uid", shareUid)
        // Deleted points are asked for too, and in the non-20 mode refreshDisplayList drops
        // IDoublePoint entries marked deleted.
        builder.add("include_deleted", 1)
        ApiWorkflow.request(fragment, builder, listListener, false)
    }

    fun requestReplaceMyPoint() {
        val builder = ApiEnqueue.Builder("/v2/course/video/replace_my_point")
        builder.add("chapter_id", chapterId)
        builder.add("share_uid", shareUid)
        ApiWorkflow.request(fragment, builder, replaceListener, false)
    }

    fun requestAddCheck() {
        val builder = ApiEnqueue.Builder("/v2/course/video/add_other_point_to_me")
        builder.add("chapter_id", chapterId)
        builder.add("share_uid", shareUid)
        builder.add("type", 1)
        builder.add("action", "check")
        // The check result only changes loading through addCheckListener: false on success, true
        // on an error response.
        ApiWorkflow.request(fragment, builder, addCheckListener, false, false, false)
    }

    /**
     * The caller chooses type here, while requestAddCheck always sends type 1.
     */
    fun requestAddForce(type: Int) {
        val builder = ApiEnqueue.Builder("/v2/course/video/add_other_point_to_me")
        builder.add("chapter_id", chapterId)
        builder.add("share_uid", shareUid)
        builder.add("type", type)
        builder.add("action", "force")
        ApiWorkflow.request(fragment, builder, addForceListener, false)
    }

    private fun onShowModeChanged(showMode: Int?) {
        val currentUser = user
        if (currentUser == null) {
            // The response ends in refreshDisplayList, using the mode read at that moment.
            requestSegmentList()
        } else {
            refreshDisplayList(showMode == 20)
        }
    }

    private val listListener = object : BaseOnApiModelListener<OtherPointResponse>() {
        // The order matters: positions are moved to replay time before start and end points are
        // resolved and before the sort, so those steps work on the converted values.
        override fun onSuccessInUiThread(data: OtherPointResponse) {
            setUser(data.user)
            val remarkList = data.remarkList
            applyInfoPointList(remarkList)
            val isDouble = getLiveModel(fragment)?.isDoubleCourse() ?: false
            NoteUtils.setImageModes(remarkList, isDouble)
            updatePositions(data)
            NoteUtils.resolveStartPoints(remarkList)
            NoteUtils.resolveEndPoints(remarkList)
            val list = NoteUtils.removeContainedRemarks(
                NoteUtils.filterJumpStartRemarks(remarkList)
            )
            remarks.clear()
            remarks.addAll(list)
            // This sort runs after remarks has been copied, so only remarkList, and from it
            // allRemarks, is in ascending positionMs order, e.g. 5000, 1000 becomes 1000, 5000.
            remarkList.sortBy { it.positionMs }
            NoteUtils.fillPreviewMillis(remarkList, remarks)

            allRemarks.clear()
            for (it in data.headerList) {
                if (it.hasContent()) {
                    allRemarks.add(it)
                }
            }
            allRemarks.addAll(remarkList)
            for (it in data.footerList) {
                if (it.hasContent()) {
                    allRemarks.add(it)
                }
            }

            val showModeData = getShowModeData()
            // With no show-mode data the list falls back to the non-20 branch.
            val isModeTwenty = showModeData?.isModeTwenty ?: false
            refreshDisplayList(isModeTwenty)
        }

        private fun applyInfoPointList(
            remarks: ArrayList<Remark>
        ) {
            // Only a String tag is parsed, and JSONObject throws if the text is not a JSON object.
            val extra = tag

            if (extra is String) {
                val json = extra
                val jo = JSONObject(json)
                val jsonInfoPointList = SJ.getJSONArray(jo, "info_point_list")

                NoteUtils.buildExamList(
                    fragment.context,
                    remarks,
                    jsonInfoPointList
                )
            }
        }
    }

    private fun updatePositions(data: OtherPointResponse) {
        // Positions are converted only when the hosting activity implements IGetLivePosition;
        // otherwise they stay as the server sent them.
        val live = getLivePosition()
        if (live != null) {
            for (it in data.remarkList) {
                it.positionMs = live.toReplayPosition(it.positionMs)
            }
        }
    }

    private fun getLivePosition(): ILivePosition? {
        val activity = fragment.activity
        return if (activity is IGetLivePosition) {
            activity.getLivePositionProvider()
        } else {
            null
        }
    }

    private fun getShowModeData(): ShowModeLiveData? {
        return fragment.activity?.showModeLiveData
    }

    /**
     * true (mode 20) shows all of allRemarks, header and footer included; false shows remarks
     * minus those inside jumps, limited to non-deleted IDoublePoint entries; either way
     * onListChanged fires afterward.
     */
    private fun refreshDisplayList(filterNotBar: Boolean) {
        if (!filterNotBar) {
            // Keep only the double points that are not deleted.
            val mList1 = NoteUtils.removePositionsInJumps(
                remarks,
                allRemarks
            )
            val filtered = arrayListOf<PositionMs>()
            for (it in mList1) {
                if (it is IDoublePoint && !it.isDeleted) {
                    filtered.add(it)
                }
            }
            displayList.clear()
            displayList.addAll(filtered)
        } else {
            displayList.clear()
            displayList.addAll(allRemarks)
        }
        callBack.onListChanged()
    }

    private val replaceListener = object : BaseOnApiModelListener<ApiResponse>() {
        override fun onSuccessInUiThread(data: ApiResponse) {
            callBack.onReplaceSuccess()
        }
    }

    private val addCheckListener = object : BaseOnApiModelListener<ApiResponse>() {
        override fun onSuccessInUiThread(data: ApiResponse) {
            callBack.setLoading(false)
        }

        override fun onErrorMessage(data: ApiResponse, code: Int, msg: String) {
            super.onErrorMessage(data, code, msg)
            callBack.setLoading(true)
        }
    }

    private val addForceListener = object : BaseOnApiModelListener<ApiResponse>() {
        override fun onSuccessInUiThread(data: ApiResponse) {
            callBack.onAddForceSuccess()
        }
    }

    /**
     * The owning screen implements this, and every call comes from a listener's success or error
     * handler.
     */
    interface CallBack {
        fun onListChanged()
        fun setLoading(loading: Boolean)
        fun onReplaceSuccess()
        fun onAddForceSuccess()
    }
}
