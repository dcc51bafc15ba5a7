/*
 * Loads a case by id, stores the returned CaseBean and picks a manager for it: PersonalManager
 * when the type is 3, NormalManager otherwise. Once created, the manager's refreshCase runs. State
 * codes from the segment data source's LiveData go to that manager, and so do seekTo calls.
 * selectMedia records the chosen media id, its cover and whether it is audio. enterClass,
 * getVideoItems, needsChapterSwitch and coverImageUrl read that selection later. Until requestCase
 * succeeds, the lookups return null or defaults, state codes are dropped and seekTo returns false.
 */
package com.drarotix.qun.activity.room.cases

import com.drarotix.qun.activity.live.model.LiveVideoItem
import android.util.Log
import androidx.lifecycle.Observer
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.cases.control.ICaseTypeManager
import com.drarotix.qun.activity.room.cases.control.NormalManager
import com.drarotix.qun.activity.room.cases.control.PersonalManager
import com.drarotix.qun.activity.room.note.control.media.IGetCoverImage
import com.drarotix.qun.activity.room.point.data.SegmentDataSourceImpl
import com.drarotix.qun.activity.room.supplier.RoomPlaySupplier
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import java.lang.ref.WeakReference

class CaseDataSourceImpl(activity: BaseActivity) : ICaseAction, IGetCoverImage {

    /**
     * A weak reference, so this object does not keep the activity alive. requestCase quietly does
     * nothing once the activity has been collected.
     */
    private var activityRef = WeakReference(activity)

    private val segmentDataSource = SegmentDataSourceImpl(activity)

    private var caseId = 0L
    /**
     * Stays 0 until selectMedia runs. A lookup with 0 can only match an item with no media, whose
     * bean is null, so it yields null.
     */
    private var selectedItemId = 0L
    private var caseBean: CaseBean? = null
    /**
     * Stays null until the first successful detail response, so observer codes and seekTo calls
     * before then are ignored.
     */
    private var manager: ICaseTypeManager? = null

    private var readyListener: OnReadyListener ?= null

    interface OnReadyListener{
        fun onReady()
    }

    fun setReadyListener(listener: OnReadyListener?){
        readyListener = listener
    }

    fun attachActivity(activity: BaseActivity) {
        activityRef = WeakReference(activity)
        segmentDataSource.setActivity(activity)
        // Adds another observer, tied to the new activity's lifecycle, next to any registered
        // earlier.
        segmentDataSource.stateLiveData.observe(activity, createDataObserver())
    }

    init {
        segmentDataSource.stateLiveData.observe(activity, createDataObserver())
    }

    fun enterClass(liveModel : EnterClassModel) {
        // With no selection, or no case loaded yet, bean is null and the room is set up with an
        // empty video list.
        val bean = findMediaById(selectedItemId)
        if (bean != null) {
            startLive(liveModel, bean)
        } else {
            startLiveNormal(liveModel)
        }
    }

    fun getChapterId():Long = caseBean?.chapterId ?: 0

    fun getSegmentDataSource():SegmentDataSourceImpl = segmentDataSource

    fun getVideoItems(): ArrayList<LiveVideoItem>? {
        // Returns null rather than an empty list when nothing matching the selection is found.
        val media = findMediaById(selectedItemId) ?: return null
        val videoItems = media.list.orEmpty().map {
            it.toLiveVideoItem()
        }
        return ArrayList(videoItems)
    }

    /**
     * 准备直播数据(没有具体的课程或章节)
     */
    private fun startLiveNormal(liveModel : EnterClassModel) {
        RoomPlaySupplier.setupFromModel(liveModel, ArrayList())
    }

    /**
     * 准备直播数据(正常信息)
     */
    private fun startLive(liveModel : EnterClassModel, bean: CaseMediaBean) {
        // Copies ids from the selected media into the model; the media's own id becomes the
        // chapter id.
        with(liveModel) {
            qunId = bean.qid
            courseId = bean.courseId
            chapterId = bean.id
            courseCover = bean.cover.orEmpty()
        }
        val videoItems = bean.list.orEmpty().map {
            it.toLiveVideoItem()
        }
        val videoList = ArrayList(videoItems)
        RoomPlaySupplier.setupFromModel(liveModel, videoList)
    }

    fun getCaseId(): Long = caseId

    /**
     * Takes the first media of the first group, whatever that group's type.
     */
    fun getFirstMedia():CaseMediaBean? {
        val case = caseBean ?: return null
        val caseItemList = case.data ?: return null
        if (caseItemList.isEmpty()) {
            return null
        }
        val caseItem = caseItemList[0]
        val items = caseItem.items
        if (!items.isNullOrEmpty()) {
            return items[0]
        }
        return null
    }

    fun getFirstTypedMedia():CaseMediaBean? {
        // Stops at the first group of type 1. If that group has no items, the result is null even
        // when later type-1 groups have media.
        return caseBean?.data?.firstOrNull {
            it.type == 1
        }?.items?.firstOrNull()
    }

    fun getClassQunName(): String {
        return caseBean?.classQun?.name ?: ""
    }

    fun getUserName(): String {
        return caseBean?.user?.name ?: ""
    }

    fun getUserId(): Long {
        return caseBean?.user?.id ?: 0
    }

    /**
     * A group matches when its first media has this id, and that first media is returned.
     */
    fun findMediaById(id: Long) = caseBean?.data?.find { it.getId() == id }?.bean

    fun isPersonalCase(): Boolean {
        return caseBean?.type == 3
    }

    // 进入班级和章节不同
    fun needsChapterSwitch(): Boolean {
        // For example, a personal case with chapterId 12 and selected media 15 gives true. For a
        // case that is not personal, it is always false.
        return isPersonalCase() && selectedItemId != getChapterId()
    }

    private fun createDataObserver(): Observer<Int> = object : Observer<Int> {
        override fun onChanged(code: Int) {
            manager?.onChanged(code)
        }
    }

    fun selectMedia(item: CaseMediaBean) {
        selectedItemId = item.id
        // Only the first entry of the list decides audio; a null or empty list counts as not
        // audio.
        audio = item.list?.getOrNull(0)?.isAudio() ?: false
        cover = item.cover.orEmpty()
    }

    private var audio = false
    private var cover = ""

    override fun coverImageUrl() : String? {
        // A cover is supplied only for audio media; video returns null.
        return if (audio) {
            cover
        } else{
            null
        }
    }

    override fun seekTo(segmentId: Long): Boolean {
        return manager?.seekTo(segmentId) ?: false
    }

    fun notifyReady() {
        readyListener?.onReady()
    }

    fun requestCase(id: Long) {
        val activity = activityRef.get() ?: return
        logDebug("request caseId=$id")
        this.caseId = id
        val api = ApiEnqueue.Builder("/v2/teaching/case/detail")
        api.addLong("id", id)
        ApiWorkflow.request(activity, api, detailListener, true)
    }

    private val detailListener =
        object : BaseOnApiModelListener<CaseDetailResponse>() {

            override fun onSuccess(resp: CaseDetailResponse) {
                caseBean = resp.case
                // Case type 3 gets the personal manager; any other type, including a null case,
                // gets the normal one.
                manager = if (caseBean?.type == 3) {
                    PersonalManager(this@CaseDataSourceImpl)
                } else {
                    NormalManager(this@CaseDataSourceImpl)
                }
                // manager was assigned just above, so it is non-null here.
                manager!!.refreshCase()
            }

            override fun onErrorMessage(response: CaseDetailResponse, code: Int, msg: String?) {
                super.onErrorMessage(response, code, msg)
                // If the request fails, the hosting activity is closed, when it still exists.
                activityRef.get()?.finish()
            }
        }

    companion object {
        fun logDebug(msg: String) {
            Log.d("caseData", msg)
            // Writes the same message both to logcat and to the log file, with a leading line
            // break.
            SdLogUtils.writeLog("caseData", "\r\n $msg")
        }
    }
}
