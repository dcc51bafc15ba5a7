/*
 * Drives the screen that composes and sends a homework post by gathering receivers, course,
 * evaluation method and attachments into one SendHomeworkBean and queueing it for sending. The
 * constructor fixes the starting receiver, and the select* methods launch pickers whose results
 * come back through onActivityResult, which writes them into the bean and shows them through the
 * view. submit validates the callback's parameters, copies them and the attachments into the bean
 * and hands them to CheckWriteSize, whose callback builds the request pairs, queues them with
 * AutoSend and closes the screen. Drafts live in SharedPreferences under a key built from the user
 * id and qunId, and cacheSaved records whether the current state is already stored. Attachment
 * events reach update only between onCreate and onDestroy.
 */
package com.drarotix.qun.activity.homework

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.core.util.Pair
import com.drarotix.qun.R
import com.drarotix.qun.activity.evaluation.SolutionManager
import com.drarotix.qun.activity.homework.Contract.SendHomeworkContract
import com.drarotix.qun.activity.homework.event.AudioEvent
import com.drarotix.qun.activity.homework.event.FileEvent
import com.drarotix.qun.activity.homework.event.PhotoEvent
import com.drarotix.qun.activity.homework.event.VideoEvent
import com.drarotix.qun.activity.homework.model.SendHomeworkParams
import com.drarotix.qun.activity.photo.model.OrderedImageList
import com.drarotix.qun.activity.qun.QunUtils
import com.drarotix.qun.activity.qun.model.SendHomeworkBean
import com.drarotix.qun.activity.weibo.CheckWriteSize
import com.drarotix.qun.activity.weibo.noticeandhomework.QunSelectionFromClassActivity
import com.drarotix.qun.activity.weibo.noticeandhomework.QunSelectionFromCommonActivity
import com.drarotix.qun.activity.weibo.personselection.homework.clss.HomeworkMemberClassActivity
import com.drarotix.qun.activity.weibo.personselection.homework.common.HomeworkMemberCommonActivity
import com.drarotix.qun.controller.AutoSend
import com.drarotix.qun.datadefine.QunWithSelectedMember
import com.drarotix.qun.db.DbSending
import com.drarotix.qun.db.QunsContentProvider
import com.drarotix.qun.dialog.DisableWriteMgr
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.RequestServerUtil
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.xson.Xson
import com.drarotix.qun.view.common.MyAlertDialog
import java.util.Observable
import java.util.Observer
import java.util.UUID

/**
 * Presenter for the send-homework screen, and also an Observer of the photo, video, audio and file
 * events. qunId is mutable because a single-qun pick in handleSelectResult replaces it, and the
 * draft key follows that change.
 */
class SendHomeworkPresenterImpl(
    private val activity: Activity,
    isQunMode: Boolean,
    private val qunType: Int,
    private var qunId: Long,
    private val view: SendHomeworkContract.IView,
    private val callback: SendHomeworkContract.ICallback
) : SendHomeworkContract.Presenter, Observer {

    companion object

    /**
     * Receivers chosen in the member picker, one entry per qun with its member ids; selectMembers
     * hands this list back to the picker so it opens with the current choice.
     */
    private val selectedMembers = ArrayList<QunWithSelectedMember>()
    /**
     * Holds every value that goes into the request; the picker results and submit fill it in piece
     * by piece, and sendHomework reads it.
     */
    private val homeworkBean = SendHomeworkBean()
    /**
     * True once the current draft is written; any attachment change sets it back to false so a
     * later saveCache writes again.
     */
    private var cacheSaved = false

    init {
        // In qun mode with a known qun, the receiver is that whole qun, so the view gets its name
        // from the content provider and is told it is a single qun.
        if (isQunMode) {
            if (qunId > 0) {
                homeworkBean.qid = qunId.toString()
                homeworkBean.targetList = null
                homeworkBean.receiverType = "all"
                val qun = QunsContentProvider.getQunJSON(activity, OnlineData.getUid(), qunId)
                val qunName = SJ.optString(qun, "name")
                view.showReceivers(qunName)
                view.setQunId(homeworkBean.qid)
                view.setSingleQun(homeworkBean.qid != null)
            }
        } else {
            if (qunId > 0) {
                // Outside qun mode a known qun becomes a placeholder selection with an empty name
                // and no member ids, so the member picker starts from that qun.
                selectedMembers.add(QunWithSelectedMember(qunId, "", LongArray(0)))
                homeworkBean.qid = qunId.toString()
            }
            // Set even when qunId is 0, so the request always carries a receiver type.
            homeworkBean.receiverType = "all"
        }
    }

    override fun submit() {
        // Checks run in order and the first failure returns, so a finishing screen or a qun with
        // writing disabled never reaches validation.
        if (activity.isFinishing) return

        if (DisableWriteMgr.isWriteDisabled(qunId)) {
            DisableWriteMgr.showDisableWriteDialog(activity)
            return
        }

        val params = callback.getParams()
        val contentEx = callback.getContentEx()

        // 内容验证
        if (params.course.isNullOrEmpty() && qunType != 4) {
            ToastUtil.show(T.getStringById(R.string.XNW_AddQuickLogActivity_30), Toast.LENGTH_LONG)
            return
        }
        // getServerTime is divided by 1000 so both sides are in seconds; for example a server time
        // of 5,000,000 gives 5000, and any deadline below 5000 is refused.
        if (params.deadlineSecond < OnlineData.getServerTime() / 1000) {
            ToastUtil.show(T.getStringById(R.string.homework_deadline_early), Toast.LENGTH_LONG)
            return
        }

        // 设置作业信息
        homeworkBean.apply {
            content = params.content
            course = params.course
            deadline = params.deadlineSecond.toString()
            needCommit = 1  // need_commit 固定为 1
            needRemind = params.needRemind
            guardianVisible = params.guardianVisible
            needSelfAppraisal = params.isNeedSelfComment
            committedWorkPublic = params.submitedPublic
            channels = params.channels
        }

        // 处理图片
        val imageList = OrderedImageList.getOrCreate()
        // Images come from the shared OrderedImageList in their display order, each turned into
        // its stored value.
        val imageData = imageList.images.map { it.toValue() }
        homeworkBean.images = ArrayList(imageData)

        // 处理视频
        val files = ArrayList(contentEx.mFiles)
        if (contentEx.videoPath != null) {
            val path = contentEx.videoPath!!
            // A path that starts with "{" is taken as video info and goes through makeVideoInfo;
            // any other string is added as a plain file path.
            if (path.startsWith("{")) {
                // The video goes into a copy of contentEx.mFiles, so a second submit does not add
                // it again to the attached files.
                files.add(DbSending.makeVideoInfo(path, 0))
            } else {
                files.add(path)
            }
            homeworkBean.allowDownloadVideo = params.isAllowDownloadVideo
        }

        // 处理音频
        homeworkBean.audioInfos = contentEx.audioInfos

        // 处理文件
        if (files.isNotEmpty()) {
            // Files are assigned only when at least one exists, so an empty selection does not
            // overwrite the bean's files.
            homeworkBean.files = files
        }

        // 使用 CheckWriteSize 检查并发送
        CheckWriteSize.checkAndSend(
            activity,
            createSendCallback(),
            params.content.length,
            contentEx.audioInfos,
            contentEx.videoPath,
            homeworkBean.images,
            files
        )
    }

    private fun createSendCallback(): CheckWriteSize.IDoSend {
        // CheckWriteSize calls this with a confirm type, which is passed unchanged to sendHomework
        // and then to AutoSend.
        return CheckWriteSize.IDoSend { sendHomework(it) }
    }

    private fun sendHomework(confirmType: Int) {
        val list = mutableListOf<Pair<String, Any?>>().apply {
            // Class quns (qunType 2) are sent with target type "3", every other type with "1".
            add(Pair("target_type", if (qunType == 2) "3" else "1"))
            add(Pair("course", homeworkBean.course))
            add(Pair("committed_work_public", homeworkBean.committedWorkPublic.toString()))
            add(Pair("deadline", homeworkBean.deadline))
            add(Pair("need_commit", "1"))
            add(Pair("need_remind", homeworkBean.needRemind.toString()))
            add(Pair("need_self_appraisal", if (homeworkBean.needSelfAppraisal) "1" else "0"))
            add(Pair("guardian_visible", homeworkBean.guardianVisible.toString()))
            add(Pair("channels", homeworkBean.channels))
            // A new uuid is made for each send, so two sends of the same content are separate
            // requests.
            add(Pair("uuid", UUID.randomUUID().toString()))
            add(Pair("video_allow_download", if (homeworkBean.allowDownloadVideo) "1" else "0"))

            homeworkBean.zpType?.let {
                add(Pair("zp_type", it))
            }
            // 合并两个评分方式
            val types = listOf(homeworkBean.countValue, homeworkBean.qualityValue).filter { it > 0 }
            // Only evaluation values above 0 are joined; for example countValue 2 and qualityValue
            // 0 give "2", while both set to 2 and 1 give "2,1".
            if (types.isNotEmpty()) {
                add(Pair("zp_type", types.joinToString(",") { it.toString() }))
            }

            // Receiver fields are added only when set, so a single qun sends qid while several
            // quns send target_list.
            homeworkBean.receiverType?.let { add(Pair("receiver_type", it)) }
            homeworkBean.qid?.let { add(Pair("qid", it)) }
            homeworkBean.receiver?.let { add(Pair("receiver", it)) }
            homeworkBean.targetList?.let { add(Pair("target_list", it)) }
        }

        // finishWithToast runs only once queueType4 has returned, so a failed queue leaves the
        // draft and the screen as they were.
        AutoSend.queueType4(
            homeworkBean.content,
            RequestServerUtil.toBasicPairs(list),
            homeworkBean.files,
            homeworkBean.images,
            homeworkBean.audioInfos,
            confirmType
        )
        finishWithToast()
    }

    private fun finishWithToast() {
        // Clears the saved draft and the shared image list before finishing, so the next compose
        // screen starts empty.
        clearCacheRoot()
        OrderedImageList.getOrCreate().clear()
        ToastUtil.show(activity.getString(R.string.XNW_AddQuickLogActivity_2), Toast.LENGTH_LONG)
        activity.finish()
    }

    override fun selectEvaluation() {
        // When an evaluation method is already chosen, the menu lets the user either reopen the
        // picker or clear both values and the shown label.
        if (homeworkBean.countValue > 0 || homeworkBean.qualityValue > 0) {
            MyAlertDialog.Builder(activity)
                .setItems(R.array.array_zp_modify) { _, which ->
                    when (which) {
                        0 -> openEvaluationMethod(activity)
                        1 -> {
                            homeworkBean.countValue = 0
                            homeworkBean.qualityValue = 0
                            view.showEvaluation("")
                        }
                    }
                }
                .create().show()
        } else {
            openEvaluationMethod(activity)
        }
    }

    private fun openEvaluationMethod(activity: Activity) {
        // The picker opens with the current course (empty string when none) and the paper and mark
        // flags that handleCourseResult stored.
        SelectEvaluationMethodActivity.start(
            activity,
            homeworkBean.course ?: "",
            homeworkBean.showPaper,
            homeworkBean.showMark,
            homeworkBean.countValue,
            homeworkBean.qualityValue,
            Codes.selectEvaluationRequest()
        )
    }

    override fun selectQun() {
        // Class quns (qunType 2) and other quns each use their own picker; the extras tell it this
        // is a homework selection.
        val intent = Intent(
            activity,
            if (qunType == 2)
                QunSelectionFromClassActivity::class.java
            else
                QunSelectionFromCommonActivity::class.java
        ).apply {
            putExtra("qun_type", qunType)
            putExtra("receiver_type", 1)
            putExtra("type", "zuoye")
        }
        activity.startActivityForResult(intent, Codes.selectQunRequest())
    }

    override fun selectMembers(qunId: Long) {
        val intent = Intent(
            activity,
            if (qunType == 2)
                HomeworkMemberClassActivity::class.java
            else
                HomeworkMemberCommonActivity::class.java
        ).apply {
            putExtra("qun_id", qunId)
            putExtra("qun_type", qunType)
            putExtra("receiver_type", 1)
            putExtra("type", "zuoye")
            putParcelableArrayListExtra("selected", selectedMembers)
        }
        // selectedMembers goes along as "selected" so the picker can show the current choice, and
        // the result comes back to handleTimeResult.
        activity.startActivityForResult(intent, Codes.selectMemberRequest())
    }

    override fun selectCourse() {
        // The course picker is keyed by the single qid first, then by the joined target list, then
        // by qunId; with none of them set nothing is launched.
        val qid = homeworkBean.qid
        if (qid != null) {
            QunUtils.startClassSubjectSelectByStr(activity, qid, Codes.selectCourseRequest())
            return
        }
        val targetList = homeworkBean.targetList
        if (targetList != null) {
            QunUtils.startClassSubjectSelectByStr(activity, targetList, Codes.selectCourseRequest())
            return
        }
        if (qunId > 0) {
            QunUtils.startClassSubjectSelectById(activity, qunId, Codes.selectCourseRequest())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            Codes.selectQunRequest() -> {
                // Leaving the qun picker without a result while no qun is known closes the screen,
                // since there is no receiver to send to; with a known qun the screen stays.
                if (resultCode != Activity.RESULT_OK && qunId == 0L) {
                    activity.finish()
                    return
                }
                data?.let { handleSelectResult(it) }
            }

            Codes.selectMemberRequest() -> {
                // The member picker result is handled by handleTimeResult.
                data?.let { handleTimeResult(it) }
            }

            Codes.selectCourseRequest() -> {
                data?.let { handleCourseResult(it) }
            }

            Codes.selectEvaluationRequest() -> {
                data?.let { handleScoreResult(it) }
            }

            1428 -> {
                // This request code's result is passed to the view as it is, with data possibly
                // null.
                view.handleResult(data)
            }
        }
    }

    private fun handleCourseResult(data: Intent) {
        val course = data.getStringExtra("course")
        homeworkBean.course = course

        // Only class quns (qunType 2) ask SolutionManager which evaluation options the course
        // allows; the answer arrives in a callback and is applied on the UI thread.
        if (qunType == 2) {
            homeworkBean.qid?.let { qid ->
                SolutionManager.getHomeworkMethodForQun(qid.toLong(), course) { showPaper, showMark ->
                    activity.runOnUiThread {
                        view.setVisible(showPaper || showMark)
                        homeworkBean.showPaper = showPaper
                        homeworkBean.showMark = showMark
                    }
                }
            }
            homeworkBean.targetList?.let { qids ->
                val qidList = qids.split(",").map { it.toLong() }
                SolutionManager.getHomeworkMethod(qidList, course) { showPaper, showMark ->
                    activity.runOnUiThread {
                        view.setVisible(showPaper || showMark)
                        homeworkBean.showPaper = showPaper
                        homeworkBean.showMark = showMark
                    }
                }
            }
        }
        // The course label is shown right away; the evaluation-option visibility follows later
        // from the callbacks.
        view.showCourse(course)
    }

    private fun handleScoreResult(data: Intent) {
        val count = data.getIntExtra("countValue", 0)
        val quality = data.getIntExtra("qualityValue", 0)
        homeworkBean.countValue = count
        homeworkBean.qualityValue = quality

        val types = arrayOf(count, quality)
        val countStr = activity.getString(R.string.homework_count)
        val qualityStr = activity.getString(R.string.homework_quality)

        // Each value above 0 becomes a label, 1 showing the quality label and any other value the
        // count label; for example count 2 and quality 1 give the count label, then the quality
        // label.
        val info = types
            .filter { it > 0 }
            .map { if (it == 1) qualityStr else countStr }
            .joinToString()

        view.showEvaluation(info)
    }

    private fun handleTimeResult(data: Intent) {
        val allCount = data.getStringExtra("count_all")
        val selectedCount = data.getStringExtra("count_selected")
        val classCountAll = T.getStringById(R.string.XNW_WeiboEditTargetsHelper_5)
        val classCountSelect = T.getStringById(R.string.XNW_WeiboEditTargetsHelper_7)
        val commonCountAll = T.getStringById(R.string.XNW_WeiboEditTargetsHelper_3)
        val commonCountSelect = T.getStringById(R.string.XNW_AddQuickLogActivity_70)

        // A missing list counts as empty, which clears selectedMembers and leaves receiver as it
        // was.
        val selected = data.getParcelableArrayListExtra<QunWithSelectedMember>("selected") ?: ArrayList()
        if (selected.isNotEmpty()) {
            // The receiver ids come only from the first selected entry, joined with commas, for
            // example ids 3 and 8 give "3,8".
            homeworkBean.receiver = selected[0].memberIds.toList().joinToString(",")
        }
        selectedMembers.clear()
        selectedMembers.addAll(selected)

        homeworkBean.qid = qunId.toString()
        val title = if (qunType == 2) {
            // The counts are compared as strings; equal counts mean the whole qun and receiver
            // type "all", otherwise "part". In common quns the title shows both numbers, for
            // example 12 of 30 gives the label followed by "12/30)".
            if (allCount == selectedCount) {
                homeworkBean.receiverType = "all"
                "$classCountAll$allCount)"
            } else {
                homeworkBean.receiverType = "part"
                "$classCountSelect$selectedCount)"
            }
        } else {
            if (allCount == selectedCount) {
                homeworkBean.receiverType = "all"
                "$commonCountAll$allCount)"
            } else {
                homeworkBean.receiverType = "part"
                "$commonCountSelect$selectedCount/$allCount)"
            }
        }
        view.showReceivers(title)
    }

    private fun handleSelectResult(data: Intent) {
        val selected = data.getParcelableArrayListExtra<QunWithSelectedMember>("selected") ?: ArrayList()
        val ids = selected.joinToString(",") { it.qunId.toString() }

        // Exactly one qun makes it the single qid and the new qunId, then loads that qun's draft;
        // several quns, or none, clear qid and store the joined ids, an empty list giving an empty
        // target list.
        if (selected.size == 1) {
            homeworkBean.apply {
                qid = ids
                targetList = null
            }
            qunId = ids.toLong()
            loadCache()
        } else {
            homeworkBean.apply {
                qid = null
                targetList = ids
            }
        }

        homeworkBean.receiverType = "all"
        // The title is the names of the chosen quns joined with "/".
        val title = selected.joinToString("/") { it.qunName }
        view.showReceivers(title)
        view.setQunId(homeworkBean.qid)
        view.setSingleQun(homeworkBean.qid != null)
    }

    override fun getContext(): Context {
        return activity
    }

    override fun saveCache() {
        // Nothing is saved without a qun, since the key would be empty, nor when the current state
        // is already stored.
        if (qunId <= 0 || isCacheSaved()) return

        val sp = getContext().getSharedPreferences(getCacheKey(), Context.MODE_PRIVATE)
        val editor = sp.edit()
        val params = callback.getParams()
        val json = Xson().toJson2(params)
        editor.putString("params", json)
        // The cursor position is saved as the end of the content, so a loaded draft places the
        // cursor after the text.
        editor.putInt("selectionStart", params.content.length)
        editor.apply()

        callback.onDraftSaved(getCacheKey())
        // Marking the state saved stops repeat calls from writing again until an attachment event
        // or the draft menu clears the flag.
        setCacheSaved(true)
    }

    override fun loadCache() {
        if (qunId <= 0) return

        val sp = getContext().getSharedPreferences(getCacheKey(), Context.MODE_PRIVATE)
        val json = sp.getString("params", "")

        // With no stored JSON the view is left untouched and onDraftLoaded is not called.
        if (!json.isNullOrEmpty()) {
            val params = Xson().fromJsonClass(json, SendHomeworkParams::class.java)
            params?.let {
                view.setContentText(it.content, sp.getInt("selectionStart", 0))
                view.showCourse(it.course)
                view.setDeadline(it.deadlineSecond)
                view.setRemind(it.needRemind == 1)
                view.setSubmittedPublic(it.submitedPublic == 1)
                view.setNeedSelfComment(it.isNeedSelfComment)
                view.setGuardianVisible(it.guardianVisible == 1)
            }
            callback.onDraftLoaded(getCacheKey())
        }
    }

    override fun getCacheKey(): String {
        // The key joins the user id, a fixed word and qunId, for example user 7 and qun 42 give
        // "7SendHomework42"; without a qun it is an empty string.
        return if (qunId > 0) "${OnlineData.getUid()}SendHomework$qunId" else ""
    }

    override fun clearCacheRoot() {
        // Uses the default clearing from the Presenter contract.
        super.clearCacheRoot()
    }

    override fun showSaveDraftMenu() {
        // Taps that come too fast are ignored, so only one menu opens.
        if (BaseActivityUtils.isTooFastTap()) return

        MyAlertDialog.Builder(activity)
            .setItems(R.array.questionnaire_draft_save_menu) { dialog, which ->
                when (which) {
                    0 -> {
                        // The flag is reset first so saveCache does not skip the write because of
                        // an earlier save.
                        setCacheSaved(false)
                        saveCache()
                        activity.finish()
                    }

                    1 -> {
                        clearCacheRoot()
                        activity.finish()
                    }

                    2 -> dialog?.dismiss()
                }
                // Runs after every item, so the dialog closes whichever choice was made.
                dialog?.dismiss()
            }
            .create().show()
    }

    override fun isCacheSaved(): Boolean {
        return cacheSaved
    }

    override fun setCacheSaved(saved: Boolean) {
        cacheSaved = saved
    }

    /**
     * Removes the observers added in onCreate so the events no longer hold this presenter.
     */
    override fun onDestroy() {
        PhotoEvent.deleteObserver(this)
        VideoEvent.deleteObserver(this)
        // 删除音频观察者
        AudioEvent.deleteObserver(this)
        // 删除文件观察者
        FileEvent.deleteObserver(this)

    }

    override fun onCreate() {
        // Must be paired with onDestroy; until it runs, attachment changes do not reach update.
        PhotoEvent.addObserver(this)
        VideoEvent.addObserver(this)
        // 添加音频观察者
        AudioEvent.addObserver(this)
        // 添加文件观察者
        FileEvent.addObserver(this)
    }

    override fun update(observable: Observable?, args: Any?) {
        // Each event type leads to the same check, which marks the draft as changed and refreshes
        // the send button.
        when (observable) {
            PhotoEvent -> checkSaveStateAfterChanged()
            VideoEvent -> checkSaveStateAfterChanged()
            AudioEvent -> checkSaveStateAfterChanged()
            FileEvent -> checkSaveStateAfterChanged()

        }
    }
    private fun checkSaveStateAfterChanged() {
        setCacheSaved(false)
        view.setSendEnabled(checkSave())
    }

    private fun checkSave(): Boolean {
        // 检查文本内容
        if (callback.getParams().content.isNotEmpty()) {
            return true
        }

        // 检查图片
        val imageList = OrderedImageList.getOrCreate()
        if (imageList.images.isNotEmpty()) {
            return true
        }

        // 检查视频和其他内容
        val contentEx = callback.getContentEx()
        if (contentEx.hasContent()) {
            return true
        }

        return false
    }
}
