/*
 * Keeps a course outline as a paged list of units, each holding chapter items, and fills it from
 * chapter-list requests sent through the host fragment's activity. Each request type has its own
 * listener object, and those listeners replace, prepend to or append to the shared units list,
 * update course, hasLate and totalCount, then report through the callback. An initial load, by
 * chapter or by recommended chapter, replaces the list; refresh prepends the page before the first
 * chapter; load more appends the page after the last one, merging the boundary unit when both
 * sides share its id. A separate status request patches fields of chapters already held without
 * changing the list shape. setIds should come first, since every request sends courseId.
 */
package com.drarotix.qun.activity.live.fragment.model

import android.os.Build
import android.util.Log
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.model.livedata.SceneTypeLiveData
import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.utils.ToastUtil

/**
 * Every callback receives this same units instance, so callers see later merges in place.
 */
class OutlineDataSourceImpl(
    private val fragment: BaseFragment,
    private val callback: OutlineDataContract.ICallback
) : OutlineDataContract.IDataSource {

    /**
     * Both start empty; an empty chapterId makes requestFirst load the recommended chapter
     * instead.
     */
    private var courseId: String = ""
    private var chapterId: String = ""

    /**
     * Shared by all listeners and mutated in place; ChapterUnit objects from responses are added
     * by reference, so merges also change the lists inside those response objects.
     */
    val units: ArrayList<ChapterUnit> = ArrayList()
    var course: Course? = null
        private set
    /**
     * Starts true so load more is allowed before any response; the initial loads and lateListener
     * reset it.
     */
    var hasLate: Boolean = true
    /**
     * Stays 0 until recommendListener reads one from a response; requestRecommendChapter sends
     * this value.
     */
    private var recommendChapterId: Long = 0
    /**
     * Overwritten by every Response listener except singleListener.
     */
    private var totalCount: Int = 0

    companion object {
        private const val PAGE_SIZE = 20
        fun log(text: String) {
            Log.d("OutlineDS", text)
        }
    }

    /**
     * Unit and chapter counts that earlyListener reports after a refresh merge.
     */
    data class Serial(
        var unit: Int = 0,
        var chapter: Int = 0
    ) : Comparable<Serial> {
        /**
         * A unit difference outweighs any chapter difference: Serial(2, 5) against Serial(3, 0)
         * gives -10, Serial(3, 4) against Serial(3, 2) gives 1; only the sign matters for
         * ordering.
         */
        override fun compareTo(other: Serial): Int = when {
            unit > other.unit -> 10
            unit < other.unit -> -10
            chapter > other.chapter -> 1
            chapter < other.chapter -> -1
            else -> 0
        }
    }

    /**
     * Omitting chapterId resets it to empty, so a later requestFirst falls back to the recommended
     * chapter.
     */
    fun setIds(courseId: String, chapterId: String = "") {
        this.chapterId = chapterId
        this.courseId = courseId
    }

    /**
     * A leading unit with id "0" is not counted as real, which changes how canRefresh judges the
     * start of the outline.
     */
    override fun hasRealFirstUnit(): Boolean =
        units.isNotEmpty() && units[0].id != "0"

    override fun hasUnits(): Boolean = units.isNotEmpty()

    override fun canLoadMore(): Boolean = hasLate

    // ========================================================================
    // Response Listeners
    // ========================================================================

    private val earlyListener = object : BaseOnApiModelListener<Response>() {
        override fun onErrorMessage(response: Response?, errCode: Int, errMsg: String?) {
            super.onErrorMessage(response, errCode, errMsg)
            // Refresh reports failure through onUnitsLoaded, the same callback as success, with
            // units unchanged.
            callback.onUnitsLoaded(false, units)
        }

        override fun onSuccess(model: Response) {
            totalCount = model.total
            // Prepends the new page; serial says where the previously first position now sits, as
            // traced in mergeFirstPage.
            val serial = mergeFirstPage(model)
            log("earlyListener position=$serial")
            callback.onUnitsLoaded(true, units, serial.chapter, serial.unit)
        }
    }

    private val lateListener = object : BaseOnApiModelListener<Response>() {
        override fun onErrorMessage(response: Response?, errCode: Int, errMsg: String?) {
            super.onErrorMessage(response, errCode, errMsg)
            callback.onRefreshFinished(false, units)
        }

        override fun onSuccess(model: Response) {
            totalCount = model.total
            val chapterSum = countChapters(model.unit_list)
            // A full page of 20 or more chapters, summed over all units in the reply, means more
            // may follow; fewer ends load more.
            hasLate = chapterSum >= PAGE_SIZE
            mergeLateUnits(model)
            log("lateListener chapterSum=$chapterSum")
            callback.onRefreshFinished(true, units)
        }
    }

    private val chapterListener = object : BaseOnApiModelListener<Response>() {
        override fun onErrorMessage(response: Response?, errCode: Int, errMsg: String?) {
            super.onErrorMessage(response, errCode, errMsg)
            callback.onCourseLoaded(null, units, 0L)
        }

        override fun onSuccess(model: Response) {
            totalCount = model.total
            model.course?.let { c -> course = c }
            // removeIf needs API 24, so on older devices units with no chapters are kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                model.unit_list?.removeIf { u -> u.list.isEmpty() }
            }
            // An empty or missing list leaves units untouched while the course is still reported
            // below; the return keeps the callback from running twice.
            model.unit_list?.let { newUnits ->
                if (newUnits.isNotEmpty()) {
                    // Here later pages exist when the course total exceeds one page.
                    hasLate = totalCount > PAGE_SIZE
                    log("chapterListener chapterId=$chapterId isHasLate=$hasLate")
                    units.clear()
                    units.addAll(newUnits)
                    val isDoubleCourse = model.course?.isDoubleCourse() == true
                    // Tells the activity's scene type LiveData whether the course is double;
                    // skipped when the activity supplies none.
                    findSceneTypeLiveData()?.value = isDoubleCourse
                    callback.onCourseLoaded(model.course, units, 0L)
                    return
                }
            }
            callback.onCourseLoaded(model.course, units, 0L)
        }
    }

    private val recommendListener = object : BaseOnApiModelListener<Response>() {
        override fun onErrorMessage(response: Response?, errCode: Int, errMsg: String?) {
            super.onErrorMessage(response, errCode, errMsg)
            callback.onCourseLoaded(null, units, 0L)
        }

        override fun onSuccess(model: Response) {
            // A missing recommended chapter yields 0, which is then passed to onCourseLoaded.
            recommendChapterId = model.recommendChapter?.id?.toLong() ?: 0L
            totalCount = model.total
            model.course?.let { c -> course = c }
            model.unit_list?.let { newUnits ->
                if (newUnits.isNotEmpty() && newUnits[0].list.isNotEmpty()) {
                    // Later pages are allowed only when the total exceeds 20 and the list begins
                    // at the recommended chapter itself; e.g. total 35, first chapter id "812" and
                    // recommendChapterId 812 give true.
                    hasLate = totalCount > PAGE_SIZE &&
                            newUnits[0].list[0].id == recommendChapterId.toString()
                    log("recommendListener recommendChapterId=$recommendChapterId isHasLate=$hasLate")
                    units.clear()
                    units.addAll(newUnits)
                    val isDoubleCourse = model.course?.isDoubleCourse() == true
                    findSceneTypeLiveData()?.value = isDoubleCourse
                    callback.onCourseLoaded(model.course, units, recommendChapterId)
                    return
                }
            }
            callback.onCourseLoaded(model.course, units, recommendChapterId)
        }
    }

    /**
     * There is no error override, so failures never reach onChapterList; a null chapterList is
     * ignored too.
     */
    private val openListListener = object : BaseOnApiModelListener<StatusResponse>() {
        override fun onSuccess(model: StatusResponse) {
            model.chapterList?.let { chapters ->
                callback.onChapterList(chapters)
            }
        }
    }

    private val statusListener = object : BaseOnApiModelListener<StatusResponse>() {
        // Carries the result of onReceived to onSuccess; it stays on the listener between
        // requests, so onSuccess reads whatever onReceived last set.
        private var isChanged: Boolean = false

        override fun onReceived(model: StatusResponse) {
            super.onReceived(model)
            // Patching happens here, so units are already updated even when nothing is reported
            // afterwards.
            isChanged = applyStatusUpdates(model)
            log("statusListener isChanged=$isChanged ")
        }

        override fun onSuccess(model: StatusResponse) {
            // Fires only when at least one field of a held chapter changed.
            if (isChanged) {
                callback.onCourseLoaded(null, units)
            }
        }
    }

    /**
     * Failures are only logged; the caller gets no callback.
     */
    private val singleListener = object : BaseOnApiModelListener<Response>() {
        override fun onErrorMessage(response: Response?, errCode: Int, errMsg: String?) {
            super.onErrorMessage(response, errCode, errMsg)
            log("singleListener errMsg=$errMsg ")
        }

        override fun onSuccess(model: Response) {
            model.unit_list?.let { newUnits ->
                if (newUnits.isNotEmpty()) {
                    if (newUnits[0].list.isNotEmpty()) {
                        // Only the first chapter of the first unit is used; the rest of the reply
                        // is ignored.
                        val newItem = newUnits[0].list[0]
                        log("singleListener $newItem ")
                        replaceChapterItem(newItem)
                        // Reported even when no held chapter matched and nothing was replaced.
                        callback.onCourseLoaded(model.course, units, recommendChapterId)
                    }
                }
            }
        }
    }

    /**
     * Puts newItem in place of the first held chapter with the same id, at the same position: the
     * add shifts the old item one slot right, where removeAt(index + 1) drops it. Stops at the
     * first match across all units; no match leaves units as they are.
     */
    private fun replaceChapterItem(newItem: ChapterItem) {
        for (u in units) {
            val len = u.list.size
            for (index in 0 until len) {
                if (u.list[index].id == newItem.id) {
                    u.list.add(index, newItem)
                    u.list.removeAt(index + 1)
                    log("replace pos=$index id=${newItem.id} ")
                    return
                }
            }
        }
    }

    /**
     * When the fragment has no activity the request is dropped and no listener or callback runs.
     */
    private fun sendRequest(builder: ApiEnqueue.Builder, listener: BaseOnApiModelListener<*>) {
        getActivityOrNull()?.let { activity ->
            ApiWorkflow.request(activity, builder, listener, false)
        }
    }

    /**
     * Same as sendRequest; used for the opened-list and status requests.
     */
    private fun sendOpenRequest(builder: ApiEnqueue.Builder, listener: BaseOnApiModelListener<*>) {
        getActivityOrNull()?.let { activity ->
            ApiWorkflow.request(activity, builder, listener, false)
        }
    }

    // ========================================================================
    // Public API
    // ========================================================================

    override fun requestOutline() {
        requestOutlineList()
    }

    override fun requestByChapter(id: String) {
        log("requestByChapter $id")
        chapterId = id
        // Stores the id first so requestFirst reuses it later; the initial loads enable the
        // database cache, while the paging requests do not.
        val builder = ApiEnqueue.Builder("/v5/unit/chapter/list").enableDbCache()
        builder.put("course_id", courseId)
        builder.put("chapter_id", chapterId)
        builder.put("include", 1)
        builder.put("count", PAGE_SIZE)
        sendRequest(builder, chapterListener)
    }

    override fun requestFirst() {
        log("requestFirst")
        // An explicit chapter wins; otherwise the recommended chapter is loaded.
        if (chapterId.isNotEmpty()) {
            requestByChapter(chapterId)
        } else {
            requestRecommendChapter()
        }
    }

    override fun requestOpenedList() {
        val builder = ApiEnqueue.Builder("/v2/opened/chapter/list")
        builder.put("course_id", courseId)
        sendOpenRequest(builder, openListListener)
    }

    /**
     * Asks for one chapter only, which singleListener swaps in; chapterId is left unchanged.
     */
    fun requestSingleChapter(id: Long) {
        log("requestSingleChapter $id")
        val builder = ApiEnqueue.Builder("/v5/unit/chapter/list").enableDbCache()
        builder.put("course_id", courseId)
        builder.put("chapter_id", id)
        builder.put("include", 1)
        builder.put("count", 1)
        sendRequest(builder, singleListener)
    }

    override fun onLoadMore() {
        // Out of pages: the caller still gets onRefreshFinished with false.
        if (!canLoadMore()) {
            ToastUtil.show(R.string.no_more_data)
            callback.onRefreshFinished(false, units)
            return
        }
        // With no units or an empty last unit, neither a request nor a callback happens.
        if (units.isNotEmpty()) {
            val chapterList = units.last().list
            if (chapterList.isNotEmpty()) {
                val lastChapter = chapterList.last()
                // Forward paging is keyed by the id of the last chapter held.
                requestNextChapters(lastChapter.id)
            }
        }
    }

    override fun onRefresh() {
        if (!canRefresh()) {
            ToastUtil.show(R.string.no_more_data)
            callback.onUnitsLoaded(false, units)
            return
        }
        if (units.isNotEmpty()) {
            val chapterList = units[0].list
            if (chapterList.isNotEmpty()) {
                val firstChapter = chapterList[0]
                // Backward paging is keyed by the id of the first chapter held.
                requestPreviousChapters(firstChapter.id)
                return
            }
        }
        callback.onUnitsLoaded(false, units)
    }

    fun findFirstChapterItem(unitId: String): ChapterItem? {
        for (unit in units) {
            if (unit.id == unitId) {
                return if (unit.list.isNotEmpty()) unit.list[0] else null
            }
        }
        return null
    }

    /**
     * True only when something exists before the first chapter held. With a real first unit, unit
     * seq or chapter seq above 1 counts; e.g. unit seq 1 and chapter seq 3 give true, 1 and 1 give
     * false. Otherwise only the chapter seq is checked.
     */
    override fun canRefresh(): Boolean {
        if (units.isEmpty() || units[0].list.isEmpty()) return false
        return if (hasRealFirstUnit()) {
            units[0].seq > 1 || units[0].list[0].seq > 1
        } else {
            units[0].list[0].seq > 1
        }
    }

    // ========================================================================
    // Private Helpers
    // ========================================================================

    private fun requestPreviousChapters(id: String) {
        val builder = ApiEnqueue.Builder("/v5/unit/chapter/list")
        builder.put("course_id", courseId)
        builder.put("chapter_id", id)
        // The negative count pairs with earlyListener, which places the reply ahead of the units
        // held.
        builder.put("count", -PAGE_SIZE)
        sendRequest(builder, earlyListener)
    }

    private fun requestNextChapters(id: String) {
        val builder = ApiEnqueue.Builder("/v5/unit/chapter/list")
        builder.put("course_id", courseId)
        builder.put("chapter_id", id)
        builder.put("count", PAGE_SIZE)
        sendRequest(builder, lateListener)
    }

    private fun requestRecommendChapter() {
        val builder = ApiEnqueue.Builder("/v5/unit/chapter/list").enableDbCache()
        builder.put("course_id", courseId)
        // Sends 0 until a recommendListener response has set the id.
        builder.put("chapter_id", recommendChapterId)
        builder.put("count", PAGE_SIZE)
        sendRequest(builder, recommendListener)
    }

    private fun requestOutlineList() {
        val builder = ApiEnqueue.Builder("/v2/chapter/list")
        builder.put("course_id", courseId)
        sendOpenRequest(builder, statusListener)
    }

    private fun applyStatusUpdates(response: StatusResponse): Boolean {
        var isChanged = false
        // A null list counts as no change.
        val chapters = response.chapterList ?: return false
        for (localUnit in units) {
            for (localItem in localUnit.list) {
                for (statusItem in chapters) {
                    if (localItem.id == statusItem.id) {
                        if (updateChapterItem(localItem, statusItem)) {
                            isChanged = true
                        }
                        // Each status item matches at most one local item and later searches get
                        // shorter; the break has to follow the remove because this loop walks the
                        // same list. Matched entries are removed from the response's own list.
                        chapters.remove(statusItem)
                        break
                    }
                }
            }
        }
        return isChanged
    }

    private fun updateChapterItem(target: ChapterItem, source: ChapterItem): Boolean {
        var isChanged = false
        if (target.liveStatus != source.liveStatus) {
            target.liveStatus = source.liveStatus
            isChanged = true
        }
        // The end time is copied only along with a start time change, so a change to aiEndTime
        // alone is neither copied nor reported.
        if (target.aiStartTime != source.aiStartTime) {
            target.aiStartTime = source.aiStartTime
            target.aiEndTime = source.aiEndTime
            isChanged = true
        }
        if (target.isLearned != source.isLearned) {
            target.isLearned = source.isLearned
            isChanged = true
        }
        if (target.segmentLearnNum != source.segmentLearnNum) {
            target.segmentLearnNum = source.segmentLearnNum
            isChanged = true
        }
        // Segments are compared by startTime only, then replaced as a whole.
        if (target.nextSegment?.startTime != source.nextSegment?.startTime) {
            target.nextSegment = source.nextSegment
            isChanged = true
        }
        return isChanged
    }

    /**
     * Replaces units with the new page followed by the old units. When the old first unit has the
     * new last unit's id they merge: old [U3: c7, c8] and new [U2: c4, c5; U3: c6] give [U2; U3:
     * c6, c7, c8] and Serial(2, 1), the chapter count taken before the merge. Otherwise serial is
     * (size + 1, 0). A null or empty reply leaves units alone and returns (0, 0).
     */
    private fun mergeFirstPage(response: Response): Serial {
        val serial = Serial()
        val newUnits = response.unit_list
        if (newUnits != null && newUnits.isNotEmpty()) {
            val tempUnits = ArrayList<ChapterUnit>()
            tempUnits.addAll(units)
            units.clear()
            units.addAll(newUnits)
            // tempUnits[0] needs at least one held unit; onRefresh only requests this page when
            // units is non-empty.
            if (tempUnits[0].id == newUnits.last().id) {
                serial.unit = newUnits.size
                serial.chapter = newUnits.last().list.size
                units.last().list.addAll(tempUnits[0].list)
                tempUnits.removeAt(0)
            } else {
                serial.unit = newUnits.size + 1
                serial.chapter = 0
            }
            units.addAll(tempUnits)
        }
        return serial
    }

    /**
     * Appends the new page; a first new unit with the last held unit's id hands its chapters to
     * that unit instead of being added again, e.g. held [U5: c1] plus new [U5: c2; U6: c3] gives
     * [U5: c1, c2; U6: c3].
     */
    private fun mergeLateUnits(response: Response) {
        val newUnits = response.unit_list
        if (newUnits != null && newUnits.isNotEmpty()) {
            val tempUnits = ArrayList<ChapterUnit>()
            tempUnits.addAll(newUnits)
            // units.last() needs held units; onLoadMore only requests when units is non-empty.
            if (units.last().id == tempUnits[0].id) {
                units.last().list.addAll(tempUnits[0].list)
                tempUnits.removeAt(0)
            }
            units.addAll(tempUnits)
        }
    }

    /**
     * Null or empty input gives 0.
     */
    private fun countChapters(list: ArrayList<ChapterUnit>?): Int {
        var total = 0
        if (list != null && list.isNotEmpty()) {
            for (u in list) {
                total += u.list.size
            }
        }
        return total
    }

    /**
     * A null activity gives null, so sendRequest and sendOpenRequest drop the request.
     */
    private fun getActivityOrNull(): BaseActivity? =
        fragment.getActivity() as BaseActivity?

    private fun findSceneTypeLiveData(): SceneTypeLiveData? {
        val activity = fragment.getActivity()
        // Only an activity implementing IGetLiveData supplies it; otherwise the scene type is not
        // updated.
        return if (activity is SceneTypeLiveData.IGetLiveData) {
            activity.getSceneTypeLiveData()
        } else {
            null
        }
    }
}
