/*
 * Loads a chapter's segment list from the server and turns it into several cached point lists for
 * the room screens. requestList runs on the main thread, marks stateLiveData as loading and sends
 * the request. pointRangeListener parses the reply in the background, normalises and filters the
 * remarks, fills pointList and then rebuilds showList, after which the state is posted as done.
 * The getters build visible, double-point, upload, content and playable lists lazily from
 * pointList, showList and the header and footer lists of pointListResponse. parseShowList clears
 * every such cache, so each getter rebuilds from the newest reply on its next call.
 */
package com.drarotix.qun.activity.room.point.data

import android.app.Activity
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.drarotix.productlibrary.thread.NameThreadFactory
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.room.cases.isCaseActivity
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.model.IJumpSegment
import com.drarotix.qun.activity.room.model.resetDatumMedia
import com.drarotix.qun.activity.room.note.getLivePosition
import com.drarotix.qun.activity.room.note.teacher2.model.IDoublePoint
import com.drarotix.qun.activity.room.note.utils.NoteUtils
import com.drarotix.qun.activity.room.note.utils.WeightDataSource
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.TextUtil
import com.drarotix.qun.utils.xson.Xson
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.concurrent.ScheduledThreadPoolExecutor

class SegmentDataSourceImpl(activity: BaseActivity) : INoteList  {
    /**
     * Every use checks get() and falls back (returns false, sends no request, skips position
     * conversion) once the activity has been collected; setActivity swaps in a new one.
     */
    private var activityRef = WeakReference(activity)
    /**
     * Sent as the uid request parameter only when greater than zero.
     */
    private var uid:Long = 0
    /**
     * One worker thread, so runnables passed to executeInBackground run one at a time in
     * submission order.
     */
    private val executor = ScheduledThreadPoolExecutor(1, NameThreadFactory("SegmentDataSource"))
    /**
     * Request state: 1 loading, 2 failed, 10 done; null before the first request.
     */
    val stateLiveData = MutableLiveData<Int>()
    private var chapterId:Long = 0
    private var responseText:String = ""
    private var responseJson: JSONObject? = null
    var pointListResponse: PointListResponse? = null
    private val tooFastUtil = TooFastUtil(1000)
    //缓存所有显示点，包括任务点、结束点、讲义点
    private val showList = ArrayList<PositionMs>()
    //去掉内部包含的切换点后的任务点
    private val pointList = ArrayList<IJumpSegment>()
    /**
     * The lazy caches below are rebuilt only while empty and are all cleared in parseShowList, so
     * a cache whose rebuild yields nothing is recomputed on every call.
     */
    private val visibleRemarks = ArrayList<PositionMs>()
    /**
     * Null means not yet built; parseShowList resets it to null so the next getExamMidList call
     * rebuilds it.
     */
    private var examMidList: ArrayList<Long>? = null
    private val doublePointList = ArrayList<PositionMs>()
    private val uploadRemarks = ArrayList<PositionMs>()
    //过滤掉不符合保存显示的任务点
    private val contentPoints = ArrayList<PositionMs>()
    /**
     * Unlike the other caches, this one is cleared and refilled on every getPlayableRemarks call.
     */
    private val playableRemarks = ArrayList<PositionMs>()


    private fun getContentPoints(): ArrayList<PositionMs> {
        synchronized(contentPoints) {
            if (contentPoints.isEmpty()) {
                contentPoints.clear()
                val list = collectContentPoints()
                contentPoints.addAll(list)
                return  contentPoints
            }
            return  contentPoints
        }
    }

    /**
     * Applies the same rules as collectContentPoints but keeps deleted points. Entries that are
     * not IDoublePoint are dropped, and switch-point remarks are kept only when they have content,
     * a cover without pause, or a non-empty handout datum list.
     */
    fun getPlayableRemarks(): ArrayList<PositionMs>{
        synchronized(playableRemarks){
            val pointList = ArrayList<PositionMs>()
            for (ms in NoteUtils.removePositionsInJumps(getPointList(),showList)){
                if (ms is IDoublePoint){
                    if (ms.isDeleted){
                        pointList.add(ms)
                        continue
                    }
                    if (ms !is Remark){
                        pointList.add(ms)
                        continue
                    }
                    val remark = ms
                    //切换点
                    if (remark.isJumpStart() || remark.isJumpEnd()){
                        //切换点有内容添加
                        if (remark.getContent().isNotEmpty()){
                            pointList.add(ms)
                            continue
                        }
                        //非暂停且有封面添加
                        if (!remark.isPause() && remark.hasCover() ){
                            pointList.add(ms)
                            continue
                        }
                        //讲义
                        val datum =  remark.remark
                        if (datum?.list?.isNotEmpty()==true){
                            pointList.add(ms)
                        }
                        continue
                    }
                    // Remarks that are not switch points are always kept.
                    pointList.add(ms)
                }
            }
            playableRemarks.clear()
            playableRemarks.addAll(pointList)
            return playableRemarks
        }
    }

    /**
     * Collects the mid of each exam attached to a datum item of the Remark entries in the upload
     * list. The result is cached until the next parse sets it back to null, and it is built
     * without a lock.
     */
    fun getExamMidList(): ArrayList<Long>{
        if(examMidList != null) { return examMidList!! }
        examMidList = ArrayList<Long>()
        val uploadRemarkList = getUploadRemarkList()
        for (ms in uploadRemarkList){
            if (ms !is Remark) continue
            val remark = ms
            val datum = remark.remark?:continue
            val list = datum.list?:continue
            list.forEach {
                val exam = it.exam
                if (exam!=null){
                    examMidList!!.add(exam.mid)
                }
            }
        }
        return examMidList!!
    }

    private fun isDoubleCourse(): Boolean{
        val activity = activityRef.get()?:return false
        return getLiveModel(activity)?.isDoubleCourse()?:false
    }

    private fun isTeacher(): Boolean{
        val activity = activityRef.get()?:return false
        return getLiveModel(activity)?.isTeacher?:false
    }

    fun getJsonCache(): JSONObject? {
        return responseJson
    }
    fun isExistPointAfterPositionMs(curPositionMs: Long): Boolean {
        // Works on a fresh copy, so sorting does not reorder pointList.
        val pointList = ArrayList<PositionMs>()
        pointList.addAll(getPointList())
        pointList.addAll(handoutList)
        if (pointList.size > 1) {
            pointList.sortBy { it.get() }
        }
        if (pointList.isNotEmpty()) {
            // After sorting, the last element is the latest point: points at 5000 and 12000 with
            // curPositionMs 10000 give true, and an empty list gives false.
            if (pointList[pointList.size - 1].get() > curPositionMs) {
                return true
            }
        }
        return false
    }

    /**
     * Merges info points, the optional end point and handouts into one time-ordered showList, then
     * drops every derived cache so later reads see this response.
     */
    private fun parseShowList(response:PointListResponse){
        val list = ArrayList<PositionMs>()
        list.addAll(response.infoList)
        // The end point joins the list only for double-course or teacher sessions, and only when
        // finishAction finds a positive id.
        if (isDoubleCourse()||isTeacher()){
            val finishAction = finishAction
            if (finishAction!=null){
                list.add(finishAction)
            }
        }
        list.addAll(response.handoutList)
        if (list.size > 1) {
            // At equal positions the key orders real jump ends, then other remarks, then real jump
            // starts, then everything else. At 1000 ms the keys are 4000, 4001, 4002 and 4003, and
            // a point at 1001 ms starts at 4004, so ranks never pass the next millisecond.
            list.sortBy {
                var value1 = 3
                if (it is Remark){
                    value1 = 1
                    if (it.isJumpRealEnd()){
                        value1 = 0
                    }else if (it.isJumpRealStart()){
                        value1 = 2
                    }
                }
                it.get() * 4 + value1
            }
        }
        //按时间从小到大排序后保存在showList中，在根据showList做各种数据源处理
        showList.clear()
        showList.addAll(list)
        visibleRemarks.clear()
        doublePointList.clear()
        uploadRemarks.clear()
        contentPoints.clear()
        playableRemarks.clear()
        examMidList = null
    }

    fun isAfterFinishAction(millis:Long) : Boolean{
        if (pointListResponse?.endPoint!=null &&
                millis> pointListResponse?.endPoint!!.get()){
            return true
        }
        return false
    }

    private val pointRangeListener: OnWorkflowListener = object : OnWorkflowListener() {

        // Keeps the raw text and decodes it into pointListResponse; the JSON callback below reads
        // that field.
        override fun onSuccessInBackground(response: String) {
            responseText = response
            pointListResponse = Xson().fromJson(responseText, PointListResponse::class.java)
        }

        // Everything here runs off the main thread. If pointListResponse is null only the state is
        // updated, and showList and the caches keep their old contents.
        override fun onSuccessInBackground(response: JSONObject) {
            // Stored before the processing steps because buildExamList reads info_point_list back
            // through getJsonCache.
            responseJson = response
            pointListResponse?.let { respResponse ->
                prepareRemarks(respResponse)
                escapeRemarkContent(respResponse.infoList)
                activityRef.get()?.let { NoteUtils.buildExamList(it,respResponse.infoList,SJ.optJSONArray(getJsonCache(), "info_point_list")) }
                NoteUtils.setImageModes(respResponse.infoList,isDoubleCourse())
                // Positions are converted to replay time before the switch points are resolved and
                // filtered, so those steps and the sort in parseShowList all use replay positions;
                // without a live position the raw values stay.
                activityRef.get()?.getLivePosition()?.let {
                    respResponse.infoList.forEach { value->
                        value.positionMs = it.toReplayPosition(value.positionMs)
                    }
                    respResponse.handoutList.forEach { handout ->
                        handout.positionMs = it.toReplayPosition(handout.positionMs)
                    }
                    respResponse.endPoint?.let{ action ->
                        action.positionMs = it.toReplayPosition(action.positionMs)
                    }
                }
                //解析切换点数据
                NoteUtils.resolveStartPoints(respResponse.infoList)
                NoteUtils.resolveEndPoints(respResponse.infoList)
                // pointList receives only Remark entries that survive the start-point filter and
                // removeContainedRemarks.
                val list = NoteUtils.filterJumpStartRemarks(respResponse.infoList)
                //去掉内部包含的切换点,其他的都需要缓存
                val removeList = NoteUtils.removeContainedRemarks(list)
                pointList.clear()
                removeList.forEach {
                    if (it is Remark){
                        pointList.add(it)
                    }
                }
                // Runs after pointList is refilled, since both calls take the new pointList as
                // input.
                NoteUtils.fillPreviewMillis(respResponse.infoList, pointList)
                NoteUtils.fillPreviewMillis(respResponse.handoutList, pointList)
                // Must come last: it clears the caches, and their rebuild reads the pointList and
                // showList set up above.
                parseShowList(respResponse)
            }
            // postValue is used because this callback is not on the main thread; observers see 10
            // after the main thread handles it.
            setStateDone()
        }

        override fun onSuccessInUiThread(response: JSONObject) {}

        // A failed request sets the state to 2 and leaves the previous response and lists
        // unchanged.
        override fun onFailedInUiThread(jsonObject: JSONObject?, code: Int, msg: String?) {
            super.onFailedInUiThread(jsonObject, code, msg)
            setStateFailed()
        }
    }
    private fun prepareRemarks(respResponse: PointListResponse) {
        respResponse.infoList.forEach { remark -> remark.resetDatumMedia() }
        respResponse.headerList.forEach { it.resetDatumMedia() }
        respResponse.footerList.forEach { it.resetDatumMedia() }
    }
    private fun escapeNewlines(input: String?): String? {
        if (input == null) return null
        // HTML is escaped while tags are kept, then each newline becomes <br>; null stays null.
        return TextUtil.escapeHtmlKeepTags(input).replace("\n", "<br>")
    }
    private fun escapeRemarkContent(infoList: ArrayList<Remark>) {
        infoList.forEach {
            // Each of the three display fields of a remark's datum is rewritten in place, once per
            // response.
            it.remark?.let { datum -> datum.dispContent = escapeNewlines(datum.dispContent) }
            it.remark?.let { datum -> datum.dispAdviceContent = escapeNewlines(datum.dispAdviceContent) }
            it.remark?.let { datum -> datum.dispPauseContent = escapeNewlines(datum.dispPauseContent) }
        }
    }
    /**
     * Non-deleted header remarks, then non-deleted IDoublePoint points outside jump ranges, then
     * non-deleted footer remarks, in that order.
     */
    fun getVisibleRemarks(): ArrayList<PositionMs> {
        synchronized(visibleRemarks) {
            if (visibleRemarks.isEmpty()) {
                val deleteJumps = ArrayList<PositionMs>()
                for (ms in NoteUtils.removePositionsInJumps(getPointList(),showList)){
                    if (ms is IDoublePoint){
                        if (ms.isDeleted) continue
                        deleteJumps.add(ms)
                    }
                }
                visibleRemarks.clear()
                pointListResponse?.let {
                    it.headerList.forEach {remark ->
                        if (!remark.isDeleted){
                            visibleRemarks.add(remark)
                        }
                    }
                }
                visibleRemarks.addAll(deleteJumps)
                pointListResponse?.let {
                    it.footerList.forEach {remark ->
                        if (!remark.isDeleted){
                            visibleRemarks.add(remark)
                        }
                    }
                }
            }
            return visibleRemarks
        }
    }
    /**
     * Same order as getVisibleRemarks but keeps deleted points, including deleted header and
     * footer entries.
     */
    private fun getDoublePointList(): ArrayList<PositionMs> {
        synchronized(doublePointList) {
            if (doublePointList.isEmpty()) {
                val deleteJumps = ArrayList<PositionMs>()
                for (ms in NoteUtils.removePositionsInJumps(getPointList(),showList)){
                    if (ms is IDoublePoint){
                        deleteJumps.add(ms)
                    }
                }
                doublePointList.clear()
                pointListResponse?.headerList?.let {
                    doublePointList.addAll(it)
                }
                doublePointList.addAll(deleteJumps)
                pointListResponse?.footerList?.let {
                    doublePointList.addAll(it)
                }
            }
            return doublePointList
        }
    }
    /**
     * Header and footer remarks count only when not deleted and hasContentAndUpload is true; the
     * middle part is collectContentPoints, built fresh and not taken from the contentPoints cache.
     */
    private fun getUploadRemarks(): ArrayList<PositionMs>{
        synchronized(uploadRemarks) {
            if (uploadRemarks.isEmpty()) {
                val contentPoints = collectContentPoints()
                uploadRemarks.clear()
                pointListResponse?.let {
                    it.headerList.forEach {remark ->
                        if (!remark.isDeleted && remark.hasContentAndUpload()){
                            uploadRemarks.add(remark)
                        }
                    }
                }
                uploadRemarks.addAll(contentPoints)
                pointListResponse?.let {
                    it.footerList.forEach {remark ->
                        if (!remark.isDeleted && remark.hasContentAndUpload()){
                            uploadRemarks.add(remark)
                        }
                    }
                }
            }
            return uploadRemarks
        }
    }

    /**
     * Points that removePositionsInJumps leaves from showList, kept only if they are IDoublePoint
     * and not deleted. Switch-point remarks need content, a cover without pause, or a non-empty
     * datum list; other remarks and non-Remark points always pass.
     */
    private fun collectContentPoints():ArrayList<PositionMs>{
        val uploadRemarks = ArrayList<PositionMs>()
        val list = NoteUtils.removePositionsInJumps(getPointList(),showList)
        for (ms in list){
            if (ms is IDoublePoint){
                if (ms.isDeleted) continue
                //非Remark的点直接添加
                if (ms !is Remark){
                    uploadRemarks.add(ms)
                    continue
                }
                //切换点
                val remark = ms
                if (remark.isJumpStart() || remark.isJumpEnd()){
                    //切换点有内容添加
                    if (remark.getContent().isNotEmpty()){
                        uploadRemarks.add(ms)
                        continue
                    }
                    //非暂停且有封面添加
                    if (!remark.isPause() && remark.hasCover() ){
                        uploadRemarks.add(ms)
                        continue
                    }
                    //讲义
                    val datum =  remark.remark
                    if (datum?.list?.isNotEmpty()==true){
                        uploadRemarks.add(ms)
                    }
                    continue
                }
                uploadRemarks.add(ms)
            }
        }
        return uploadRemarks
    }
    fun getUploadRemarkList(): ArrayList<IDoublePoint> {
        // Unchecked cast of the type 2 list; the list holds whatever getUploadRemarks added.
        return (getNotes(2) as ArrayList<IDoublePoint>)
    }
    /**
     * 返回给需要点位列表的地方
     */
    override fun getNotes(type: Int): List<PositionMs> {
        // Type 2 gives upload points, 6 content points, 1 and 5 visible points, 3 a new empty
        // list, and any other value, such as 4, the double-point list including deleted ones.
        return when (type) {
            2 ->{
                getUploadRemarks()
            }
            6 ->{
                getContentPoints()
            }
            1, 5 -> {
                getVisibleRemarks()
            }
            3 -> {
                ArrayList()
            }
            else -> {
                getDoublePointList()
            }
        }
    }
    val responseText_:String
        get() {
            return responseText
        }
    val pointListResponse_:PointListResponse?
        get() {
            return pointListResponse
        }
    val stateLiveData_:MutableLiveData<Int>
        get() {
            return stateLiveData
        }
    val isShowListEmpty: Boolean
        get() = showList.isEmpty()
    /**
     * Builds a new list on each access, so callers may change it without touching
     * pointListResponse.
     */
    val handoutList: ArrayList<PositionMs>
        get() {
            val list = ArrayList<PositionMs>()
            pointListResponse?.let{
                it.handoutList?.let { list.addAll(it) }
            }
            return list
        }
    /**
     * 获取未删除的点
     * @return
     */
    val visiblePoints: ArrayList<IDoublePoint>
        get() = getNotes(1) as ArrayList<IDoublePoint>
    /**
     * 所有双机位点，包含已删除的点
     * @return
     */
    val doublePoints: ArrayList<IDoublePoint>
        get() {
            // Type 4 falls through to the else branch of getNotes.
            return getNotes(4) as ArrayList<IDoublePoint>
        }

    /**
     * 获取点信息
     */
    @Synchronized
    fun requestList() {
        // When called off the main thread the call is reposted to the activity's UI thread and
        // this call returns; if the activity is gone nothing is requested.
        if (!T.isMainThread()) {
            logMessage("requestList runOnUiThread")
            val activity: Activity? = activityRef.get()
            if (activity != null) {
                activity.runOnUiThread { requestList() }
            }
            return
        }
        val activity = activityRef.get()?:return
        logMessage("requestList state=" + stateLiveData.value + " null json is "+(responseJson==null))
        // A request already in flight (state 1) makes further calls no-ops until it succeeds or
        // fails.
        if(stateLiveData.value!=null && stateLiveData.value == 1) return

        // When tooFastUtil.isTooFast() is true and a JSON response is already cached, the cached
        // data is reported as done and no request is sent.
        if(tooFastUtil.isTooFast()&&responseJson!=null){
            setStateDone()
            logMessage("requestList isTooFast $responseJson ")
            return
        }
        setStateLoading()
        val builder = ApiEnqueue.Builder("/v2/course/video/get_segment_list")
        builder.addLong("chapter_id", chapterId)
        if (uid > 0) {
            builder.addLong("uid", uid)
        }
        //同时返回已删除的点
        builder.addInt("include_deleted", 1)
        // pointRangeListener receives the reply, so a new response replaces all cached lists once
        // it is parsed.
        ApiWorkflow.request(activity,builder, pointRangeListener,false)
    }

    fun setChapterId(chapterId: Long) {
        this.chapterId = chapterId
    }

    fun setChapterAndUid(chapterId: Long, uid: Long) {
        this.chapterId = chapterId
        this.uid = uid
    }

    fun executeInBackground(runnable: Runnable) {
        executor.execute(runnable)
    }
    fun setActivity(activity: BaseActivity) {
        this.activityRef = WeakReference(activity)
    }

    fun findRemarkAt(millis:Long):Remark?{
        // Walks showList in time order and returns the first non-deleted remark for which isSame
        // and isRemark both hold.
        showList.forEach {
            if (it is Remark){
                if (it.isSame(millis)&&!it.isDeleted&&it.isRemark()){
                     return it
                }
            }
        }
        return null
    }

    fun containsHandoutAt(millis:Long):Boolean{
        // Checks only Handout entries of a fresh handoutList copy.
        handoutList.forEach {
            if(it is Handout){
                if (it.isSame(millis)){
                    return true
                }
            }
        }
        return false
    }

    fun containsRemarkAt(millis:Long):Boolean{
        // Uses contain rather than isSame, so a remark that covers a range matches any millis that
        // contain accepts.
        getPointList().forEach {
            if(it is Remark){
                if (it.contain(millis)){
                    return true
                }
            }
        }
        return false
    }

    val finishAction: FinishAction?
        get() = pointListResponse?.let { response->
            if (response.endPoint!=null&&response.endPoint.id>0){
                return response.endPoint
            }
            return null
        }

    val isNotInCase: Boolean
        get() {
            activityRef.get()?.let{
                if (it.isCaseActivity()){
                    return false
                }
            }
            return true
        }

    private fun setStateFailed() {
        // setValue here and in setStateLoading must run on the main thread, which requestList and
        // the failure callback ensure.
        stateLiveData.value = 2
    }

    private fun setStateLoading() {
        stateLiveData.value = 1
    }

    private fun setStateDone() {
        stateLiveData.postValue(10)
    }

    fun getPointList(): ArrayList<IJumpSegment> {
        // Returns the live list that the response callback clears and refills, not a copy.
        return pointList
    }
    companion object {
        fun logMessage(msg: String) {
            // Each message goes to both Logcat and SdLogUtils under the same tag.
            Log.d("segmentD", msg)
            SdLogUtils.writeLog("segmentD", "\r\n $msg")
        }
    }

}
