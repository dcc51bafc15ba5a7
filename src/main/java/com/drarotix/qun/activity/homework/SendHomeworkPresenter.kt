/*
 * Presenter for the homework compose screen: it gathers receivers, course, attachments and
 * evaluation settings into one SendHomeworkBean and then queues the homework for sending. The
 * constructor fills the bean from the starting group. Attachment changes arrive through update()
 * from four observable event objects, so registerObservers must run before attachments are picked
 * and unregisterObservers when the screen goes away. The selection screens are started for a
 * result, and handleActivityResult writes what they return back into the bean. submitHomework
 * checks the input and hands sizes to CheckWriteSize, whose callback runs sendHomework to build
 * the request pairs, queue them with AutoSend, store the course and close the activity.
 */
package com.drarotix.qun.activity.homework

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import androidx.core.util.Pair
import android.text.TextUtils
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.evaluation.SolutionManager
import com.drarotix.qun.activity.evaluation.interfaces.IGetHomeworkMethod
import com.drarotix.qun.activity.homework.Contract.SendHomeworkContract
import com.drarotix.qun.activity.homework.event.AudioEvent
import com.drarotix.qun.activity.homework.event.FileEvent
import com.drarotix.qun.activity.homework.event.PhotoEvent
import com.drarotix.qun.activity.homework.event.VideoEvent
import com.drarotix.qun.activity.live.utils.SPUtils
import com.drarotix.qun.activity.model.AudioInfo
import com.drarotix.qun.activity.photo.OrderedImageList
import com.drarotix.qun.activity.qun.QunUtils
import com.drarotix.qun.activity.qun.model.SendHomeworkBean
import com.drarotix.qun.activity.weibo.CheckWriteSize
import com.drarotix.qun.activity.weibo.ClassQunReceiverType
import com.drarotix.qun.activity.weibo.noticeandhomework.QunSelectionFromClassActivity
import com.drarotix.qun.activity.weibo.noticeandhomework.QunSelectionFromCommonActivity
import com.drarotix.qun.activity.weibo.personselection.homework.clss.HomeworkMemberClassActivity
import com.drarotix.qun.activity.weibo.personselection.homework.common.HomeworkMemberCommonActivity
import com.drarotix.qun.controller.AutoSend
import com.drarotix.qun.datadefine.QunWithSelectedMember
import com.drarotix.qun.db.DbSending
import com.drarotix.qun.db.QunsContentProvider
import com.drarotix.qun.dialog.DisableWriteMgr
import com.drarotix.qun.utils.RequestServerUtil
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import com.drarotix.qun.view.common.MyAlertDialog
import java.lang.ref.WeakReference
import java.util.Observable
import java.util.Observer
import java.util.UUID

/**
 * fromQunInfo only picks the branch in init and is not kept; qunType 2 switches screens, labels
 * and the target_type to the class variants throughout.
 */
class SendHomeworkPresenter(activity: Activity, fromQunInfo: Boolean, private val qunType: Int, private val qunId: Long, private val view: SendHomeworkContract.IView) : SendHomeworkContract.Presenter, Observer {
    /**
     * Held weakly so the presenter does not keep the activity alive; most uses check get() for
     * null and then do nothing.
     */
    private val activityRef: WeakReference<Activity> = WeakReference(activity)
    /**
     * Accumulates every value the user picks; sendHomework reads only from this bean and the
     * attachment fields.
     */
    private val sendBean: SendHomeworkBean = SendHomeworkBean()
    /**
     * Sent to member selection as the preselected entries and replaced by that screen's result.
     */
    private val selectedQuns = ArrayList<QunWithSelectedMember>()
    /**
     * Replaced in place on each AudioEvent, and the same list object is handed to the bean on
     * submit.
     */
    private var audioList: ArrayList<AudioInfo> = ArrayList()
    /**
     * Null means no video; a value starting with "{" is wrapped by DbSending.makeVideoInfo on
     * submit, any other value is sent as it is.
     */
    private var videoPath: String? = null
    private val filePaths = ArrayList<String>()

    /**
     * Each read builds a new callback; CheckWriteSize passes firstExceedIndex, which reaches
     * AutoSend.queueType4 as its last argument.
     */
    private val doSend: CheckWriteSize.IDoSend
        get() = object : CheckWriteSize.IDoSend {
            override fun onSend(firstExceedIndex: Int) {
                sendHomework(firstExceedIndex)
            }
        }

    /**
     * Coming from group info with a positive qunId fixes the send to that one group for all
     * members and shows its stored name. Otherwise the group, if any, is preselected with an empty
     * name and no members, and the last course used for it is restored.
     */
    init {
        if (fromQunInfo) {
            if (qunId > 0) {
                sendBean.qid = qunId.toString()
                // qid and targetList are kept exclusive; openQunInfo checks qid first.
                sendBean.targetList = null
                sendBean.receiverType = "all"
                val name = SJ.optString(QunsContentProvider.getQunJSON(activity, Xnw.getCurrentUid(), qunId), "name")
                view.showReceivers(name)
                view.setQunId(sendBean.qid)
                // Always true here, since qid was set just above.
                view.setSingleQun(sendBean.qid != null)
            }
        } else {
            if (qunId > 0) {
                selectedQuns.add(QunWithSelectedMember(qunId, "", LongArray(0)))
                sendBean.qid = qunId.toString()
            }
            sendBean.receiverType = "all"
            // Course restore runs only on this branch, not when opened from group info.
            setSPData()
        }
    }

    /**
     * Stores the course under key "text" in a store named by the group id, so the next compose for
     * that group starts with it; called only after the send was queued.
     */
    private fun saveSPData() {
        if (qunId > 0) {
            val activity = activityRef.get()
            if (activity != null) {
                SPUtils.put(activity, qunId.toString(), "text", sendBean.course)
            }
        }
    }

    /**
     * For class groups (qunType 2), a restored course also triggers a lookup of whether class or
     * group answers exist, which turns the evaluation option on or off.
     */
    private fun setSPData() {
        if (qunId > 0) {
            val activity = activityRef.get()
            if (activity != null) {
                if (SPUtils.contains(activity, qunId.toString(), "text")) {
                    val text = SPUtils.get(activity, qunId.toString(), "text", "") as String
                    sendBean.course = text
                    if (qunType == 2) {
                        sendBean.qid?.let {
                            // The result may arrive off the main thread, hence runOnUiThread; it
                            // is dropped once the activity is gone.
                            SolutionManager.getHomeworkMethod(it.toLong(), text, object : IGetHomeworkMethod {
                                override fun onResult(hasClassAnswer: Boolean, hasGroupAnswer: Boolean) {
                                    val act: Activity? = activityRef.get()
                                    if (act != null) {
                                        act.runOnUiThread {
                                            view.setEvaluationEnabled(hasClassAnswer || hasGroupAnswer)
                                            sendBean.hasClassAnswer = hasClassAnswer
                                            sendBean.hasGroupAnswer = hasGroupAnswer
                                        }
                                    }
                                }
                            })
                        }
                    }
                    // The course is shown right away, before the answer lookup returns.
                    view.showCourse(text)
                }
            }
        }
    }

    fun registerObservers() {
        PhotoEvent.addObserver(this)
        VideoEvent.addObserver(this)
        AudioEvent.addObserver(this)
        FileEvent.addObserver(this)
    }

    fun unregisterObservers() {
        PhotoEvent.deleteObserver(this)
        VideoEvent.deleteObserver(this)
        AudioEvent.deleteObserver(this)
        FileEvent.deleteObserver(this)
    }

    /**
     * Events are matched by identity against the event objects. A null argument is ignored for
     * photos, audio and files, but for video it clears the path. setAttachmentState receives only
     * the latest event's state, so removing the video while photos remain still passes false.
     */
    override fun update(observable: Observable?, arg: Any?) {
        if (observable != null) {
            if (observable === PhotoEvent) {
                if (arg != null) {
                    // The photo argument is a count, e.g. 3 gives true and 0 gives false.
                    view.showPhotoState((arg as Int) > 0)
                    view.setAttachmentState(arg as Int > 0)
                }
            } else if (observable === VideoEvent) {
                this.videoPath = arg as String?
                view.showVideoState(arg != null)
                view.setAttachmentState(arg != null)
            } else if (observable === AudioEvent) {
                if (arg != null) {
                    this.audioList.clear()
                    this.audioList.addAll(arg as ArrayList<AudioInfo>)
                    view.showAudioState(this.audioList.isNotEmpty())
                    view.setAttachmentState(this.audioList.isNotEmpty())
                }

            } else if (observable === FileEvent) {
                if (arg != null) {
                    this.filePaths.clear()
                    this.filePaths.addAll(arg as ArrayList<String>)
                    val size = this.filePaths.size
                    view.showFileState(size > 0)
                    view.setAttachmentState(size > 0)
                }
            }
        }
    }

    /**
     * The chosen groups come back in handleActivityResult under selectQunRequest.
     */
    fun openQunSelection() {
        val activity = activityRef.get()
        val intent = Intent(activity, if (qunType == 2) QunSelectionFromClassActivity::class.java else QunSelectionFromCommonActivity::class.java)
        intent.putExtra("qun_type", qunType)
        intent.putExtra("receiver_type", ClassQunReceiverType.ALL)
        intent.putExtra("type", "zuoye")
        activity?.startActivityForResult(intent, Codes.Companion.selectQunRequest())
    }

    /**
     * Returns without sending if writing is disabled for qunId, or if the course is empty and
     * qunType is not 4. Everything else goes into sendBean before the size check.
     */
    override fun submitHomework(text: String, course: String?, deadline: String, need_commit: Int, guardian_visible: Int, channels: String?, committed_work_public: Int) {
        if (DisableWriteMgr.isDisabled(qunId)) {
            DisableWriteMgr.showDisabledTip(activityRef.get())
            return
        }
        if (TextUtils.isEmpty(course) && qunType != 4) {
            Xnw.showToast(activityRef.get(), T.getString(R.string.XNW_AddQuickLogActivity_30), true)
            return
        }
        sendBean.content = text
        sendBean.course = course
        sendBean.deadline = deadline
        sendBean.needCommit = need_commit
        sendBean.guardianVisible = guardian_visible
        sendBean.committedWorkPublic = committed_work_public
        // A null channels keeps any value set earlier.
        if (channels != null) {
            sendBean.channels = channels
        }
        // Photos come from the shared OrderedImageList, which is cleared only after a successful
        // send.
        val imageList = OrderedImageList.getInstance().getItems().map { it.toValue() }
        sendBean.photoList = imageList as ArrayList<String>
        val files = ArrayList(filePaths)
        videoPath?.let {
            // For example "{...}" becomes makeVideoInfo("{...}", 0), and "/a/b.mp4" is added
            // directly.
            if (it.startsWith("{")) {
                // The video goes into a copy of filePaths, so a second submit on the same screen
                // does not add the same video again.
                files.add(DbSending.makeVideoInfo(it, 0))
            } else {
                files.add(it)
            }
        }
        sendBean.audioList = audioList
        // With no files the bean's fileList is left as it was.
        if (files.isNotEmpty()) sendBean.fileList = files
        // CheckWriteSize gets the text length and every attachment, and calls doSend when it lets
        // the send go ahead.
        CheckWriteSize.check(activityRef.get(), doSend, text.length, null, videoPath, sendBean.photoList, files)
    }

    /**
     * Builds the form pairs from sendBean; target_type is "3" for class groups and "1" otherwise,
     * and a new uuid is made on each call.
     */
    private fun sendHomework(what: Int) {
        val params = ArrayList<Pair<String, Any>>()
        params.add(Pair("target_type", if (qunType == 2) 3.toString() else 1.toString()))
        params.add(Pair("course", sendBean.course))
        params.add(Pair("committed_work_public", sendBean.committedWorkPublic.toString()))
        params.add(Pair("deadline", sendBean.deadline))
        params.add(Pair("need_commit", 1.toString()))
        params.add(Pair("need_remind", sendBean.needRemind.toString()))
        params.add(Pair("guardian_visible", sendBean.guardianVisible.toString()))
        params.add(Pair("channels", sendBean.channels))
        params.add(Pair("uuid", UUID.randomUUID().toString()))
        // zp_type can be added twice: once from the bean field and once from the computed values
        // below.
        sendBean.zpType?.let {
            params.add(Pair("zp_type", sendBean.zpType))
        }
        // Joins the positive evaluation values, e.g. count 2 and quality 1 give "2,1"; with both 0
        // the string is empty and no pair is added.
        val zpType = listOfNotNull(if (sendBean.countValue > 0) sendBean.countValue else null, if (sendBean.qualityValue > 0) sendBean.qualityValue else null).joinToString(",")
        if (zpType.isNotEmpty()) {
            params.add(Pair("zp_type", zpType))
        }
        // Optional fields are sent only when non-null; the selection handlers set either qid or
        // targetList, not both.
        sendBean.receiverType?.let {
            params.add(Pair("receiver_type", sendBean.receiverType))
        }
        sendBean.qid?.let {
            params.add(Pair("qid", sendBean.qid))
        }
        sendBean.receiver?.let {
            params.add(Pair("receiver", sendBean.receiver))
        }
        sendBean.targetList?.let {
            params.add(Pair("target_list", sendBean.targetList))
        }
        // success becomes true only after queueType4 returns. If it throws, saveSPData is skipped,
        // finally reports failure, and the exception still propagates.
        var success = false
        try {
            AutoSend.queueType4(sendBean.content, RequestServerUtil.toBasicPairs(params), sendBean.fileList, sendBean.photoList, sendBean.audioList, what)
            success = true
            saveSPData()
        } finally {
            onSendFinished(success)
        }
    }

    /**
     * On success it shows a toast, clears the shared image list and finishes the screen; on
     * failure nothing changes, so the user can submit again.
     */
    private fun onSendFinished(success: Boolean) {
        if (success) {
            val activity = activityRef.get()
            if (activity != null) {
                Xnw.showToast(activity, activity.getString(R.string.XNW_AddQuickLogActivity_2), false)
                OrderedImageList.getInstance().clear()
                activity.finish()
            }
        }
    }

    /**
     * The current selection is passed as "selected" so the member screen opens with it; the result
     * comes back under selectMemberRequest.
     */
    fun openMemberSelection(qunId: Long) {
        val activity = activityRef.get()
        val intent = Intent(activity, if (qunType == 2) HomeworkMemberClassActivity::class.java else HomeworkMemberCommonActivity::class.java)
        intent.putExtra("qun_id", qunId)
        intent.putExtra("qun_type", qunType)
        intent.putExtra("receiver_type", ClassQunReceiverType.ALL)
        intent.putExtra("type", "zuoye")
        intent.putParcelableArrayListExtra("selected", selectedQuns)
        activity?.startActivityForResult(intent, Codes.Companion.selectMemberRequest())
    }

    /**
     * The course picker gets the single qid when there is one, otherwise the comma-joined
     * targetList; with neither set it is not opened.
     */
    fun openQunInfo() {
        if (sendBean.qid != null) {
            QunUtils.startCourseSelection(activityRef.get(), sendBean.qid, Codes.Companion.selectCourseRequest())
        } else if (sendBean.targetList != null) {
            QunUtils.startCourseSelection(activityRef.get(), sendBean.targetList, Codes.Companion.selectCourseRequest())
        }
    }

    /**
     * With an evaluation already chosen, a two-item dialog offers index 0 to choose again and
     * index 1 to clear both values and the shown text; with none chosen the selection opens
     * directly.
     */
    fun showEvaluationDialog() {
        val activity = activityRef.get()
        if (activity != null) {
            if (sendBean.countValue > 0 || sendBean.qualityValue > 0) {
                val listener: DialogInterface.OnClickListener = DialogInterface.OnClickListener { _, which ->
                    when (which) {
                        0 -> {
                            startEvaluationSelection(activity)
                        }
                        1 -> {
                            sendBean.countValue = 0
                            sendBean.qualityValue = 0
                            view.showEvaluation("")
                        }
                    }
                }
                MyAlertDialog.Builder(activity).setItems(R.array.array_zp_modify, listener).create().show()
            } else {
                startEvaluationSelection(activity)
            }
        }
    }

    /**
     * Passes the current course, the answer flags and the values so the selection screen can show
     * the present state.
     */
    private fun startEvaluationSelection(activity: Activity) {
        SelectEvaluationMethodActivity.start(activity, sendBean.course, sendBean.hasClassAnswer, sendBean.hasGroupAnswer, sendBean.countValue, sendBean.qualityValue, Codes.Companion.selectEvaluationRequest())
    }

    /**
     * Dispatches on request code; results with null data are ignored, except for code 1428, where
     * data goes to the view unchanged.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == Codes.Companion.selectQunRequest()) {
            // A cancelled group selection finishes the screen only when it was opened without a
            // group (qunId 0).
            if (resultCode == Activity.RESULT_OK || qunId != 0L) {
                if (data != null) {
                    val selected = data.getParcelableArrayListExtra<QunWithSelectedMember>("selected")
                    val qunIds = selected.joinToString(",") { it.qunId.toString() }
                    // One group, e.g. 12, gives qid "12"; two groups, 12 and 34, give targetList
                    // "12,34" and a null qid. Names are shown joined with "/".
                    if (selected.size == 1) {
                        sendBean.qid = qunIds
                        sendBean.targetList = null
                    } else {
                        sendBean.qid = null
                        sendBean.targetList = qunIds
                    }
                    sendBean.receiverType = "all"
                    val qunNames = selected.joinToString("/") { it.qunName }
                    view.showReceivers(qunNames)
                    view.setQunId(sendBean.qid)
                    view.setSingleQun(sendBean.qid != null)
                }
            } else {
                activityRef.get()?.finish()
            }
        } else if (requestCode == Codes.Companion.selectMemberRequest()) {
            if (data != null) {
                // Both counts are strings compared by value; equal means every member was chosen,
                // so receiver_type is "all", otherwise "part".
                val countAll = data.getStringExtra("count_all")
                val countSelected = data.getStringExtra("count_selected")
                val allClass = T.getString(R.string.XNW_WeiboEditTargetsHelper_5)
                val partClass = T.getString(R.string.XNW_WeiboEditTargetsHelper_7)
                val allCommon = T.getString(R.string.XNW_WeiboEditTargetsHelper_3)
                val partCommon = T.getString(R.string.XNW_AddQuickLogActivity_70)
                val selected = data.getParcelableArrayListExtra<QunWithSelectedMember>("selected")
                if (selected.size > 0) {
                    // Only the first entry's members become the receiver list, joined by commas,
                    // e.g. "5,8,9".
                    val selectedMemberUids = selected[0].memberIds
                    sendBean.receiver = selectedMemberUids.joinToString(",")
                }
                selectedQuns.clear()
                selectedQuns.addAll(selected)
                // Member selection always targets the constructor's group, so qid is reset to
                // qunId.
                sendBean.qid = qunId.toString()
                if (qunType == 2) {
                    val disp: String
                    if (countAll == countSelected) {
                        sendBean.receiverType = "all"
                        // For example 40 of 40 shows the all-class label plus "40)".
                        disp = allClass + countAll + ")"
                    } else {
                        sendBean.receiverType = "part"
                        disp = partClass + countSelected + ")"
                    }
                    view.showReceivers(disp)
                } else {
                    val disp: String
                    if (countAll == countSelected) {
                        sendBean.receiverType = "all"
                        disp = allCommon + countAll + ")"
                    } else {
                        sendBean.receiverType = "part"
                        // For example 5 of 40 shows the partial label plus "5/40)".
                        disp = partCommon + countSelected + "/" + countAll + ")"
                    }
                    view.showReceivers(disp)
                }
            }

        } else if (requestCode == Codes.Companion.selectCourseRequest()) {
            if (data != null) {
                // A new course reruns the answer lookup for class groups, for the single qid or
                // for every id in targetList.
                val course = data.getStringExtra("course")
                sendBean.course = course
                if (qunType == 2) {
                    sendBean.qid?.let {
                        SolutionManager.getHomeworkMethod(it.toLong(), course, object : IGetHomeworkMethod {
                            override fun onResult(hasClassAnswer: Boolean, hasGroupAnswer: Boolean) {
                                val act: Activity? = activityRef.get()
                                if (act != null) {
                                    act.runOnUiThread {
                                        view.setEvaluationEnabled(hasClassAnswer || hasGroupAnswer)
                                        sendBean.hasClassAnswer = hasClassAnswer
                                        sendBean.hasGroupAnswer = hasGroupAnswer
                                    }
                                }
                            }
                        })
                    }
                    sendBean.targetList?.let {
                        // "12,34" becomes the ids [12, 34].
                        SolutionManager.getHomeworkMethods(it.split(",").map { s -> s.toLong() }.toMutableList() as ArrayList<Long>, course, object : IGetHomeworkMethod {
                            override fun onResult(hasClassAnswer: Boolean, hasGroupAnswer: Boolean) {
                                val act: Activity? = activityRef.get()
                                if (act != null) {
                                    act.runOnUiThread {
                                        view.setEvaluationEnabled(hasClassAnswer || hasGroupAnswer)
                                        sendBean.hasClassAnswer = hasClassAnswer
                                        sendBean.hasGroupAnswer = hasGroupAnswer
                                    }
                                }
                            }
                        })
                    }
                }
                view.showCourse(course)
            }
        } else if (requestCode == Codes.Companion.selectEvaluationRequest()) {
            if (data != null) {
                // Missing extras read as 0, which means that kind of evaluation is not chosen.
                val countValue = data.getIntExtra("countValue", 0)
                val qualityValue = data.getIntExtra("qualityValue", 0)
                sendBean.countValue = countValue
                sendBean.qualityValue = qualityValue
                val zpTypeCount = activityRef.get()?.getString(R.string.homework_count)
                val zpTypeQuality = activityRef.get()?.getString(R.string.homework_quality)
                val list = listOf(countValue, qualityValue).filter { it > 0 }
                // Each positive value of 1 shows the quality label and any other shows the count
                // label, joined with ", ", e.g. count 2 and quality 1 give "count label, quality
                // label".
                val disp = list.map { if (it == 1) zpTypeQuality else zpTypeCount }.joinToString()
                view.showEvaluation(disp)
            }
        } else if (requestCode == 1428) {
            view.handleResult(data)
        }
    }
}
