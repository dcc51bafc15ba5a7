/*
 * Saves notes for the current chapter by posting to the remark save endpoint, choosing the request
 * from the AddNoteFlag. A non-empty fileId is sent at once; otherwise a non-empty filePath is
 * first uploaded by AddImageNoteHelper, and only then sent with the returned image param;
 * otherwise a plain note is sent. Every request shares addListener. On success it dismisses the
 * dialog, reloads the point list, notifies callback and may show a star reward; on error it asks
 * the dialog for its retry view. Upload failures from the image helper enter the same error path,
 * so both kinds of failure look alike to the user.
 */
package com.drarotix.qun.activity.room.note.data

import android.util.Log
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.contract.AddNoteFlag
import com.drarotix.qun.activity.room.note.AddNoteDialogFragment
import com.drarotix.qun.activity.room.note.getLivePosition
import com.drarotix.qun.activity.room.note.control.AddRemarkResponse
import com.drarotix.qun.activity.room.note.control.MasterModifyManager
import com.drarotix.qun.activity.room.note.utils.NoteUtils
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.activity.room.point.data.fromActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.behavior.AppLife
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.utils.ToastUtil
import kotlin.math.max

class AddNoteHelper(private val activity: BaseActivity) : AddImageNoteHelper.ICallback {
    /**
     * Sent with every request, so it must be set before addNote; it stays 0 otherwise.
     */
    var chapterId = 0L

    var callback: ICallback? = null
        private set

    //是否展示成功的toast
    var successToastEnabled = true
        private set

    private var dialogFragment: AddNoteDialogFragment? = null

    interface ICallback {
        fun onNoteSaved()
    }

    /**
     * This helper is its callback, so upload results come back through onUploadCompleted and
     * onUploadError.
     */
    private val imageHelper = AddImageNoteHelper(this)

    private val saveUrl = "/v2/course/remark/save"

    companion object {
        fun log(text: String) {
            // Does nothing when logging is off; otherwise it writes to logcat and appends to the
            // log file with a line break.
            if (!AppLife.getLogEnabled()) return
            Log.d("AddNoteH", text)
            SdLogUtils.writeLog("AddNoteH", "\r\n$text")
        }
    }

    private val addListener =
        object : BaseOnApiModelListener<AddRemarkResponse>() {
            override fun onErrorMessage(response: AddRemarkResponse?, errorCode: Int, errorMsg: String?) {
                super.onErrorMessage(response, errorCode, errorMsg)
                log("addListener onFailedInUiThread $errorCode, $errorMsg")
                (dialogFragment as? AddNoteDialogFragment)?.showTryView()
            }

            override fun onSuccess(data: AddRemarkResponse) {
                log("addListener ${data.remark}")
                // A response without a remark is treated as a failure even though the request
                // succeeded.
                if (successToastEnabled && data.remark != null) {
                    ToastUtil.show(R.string.str_note_success)
                }
                // The dialog is dismissed whether or not the response carries a remark.
                dialogFragment?.dismiss()
                if (data.remark != null) {
                    // Reloads the point list so the saved note replaces any local placeholder.
                    activity.fromActivity()?.requestList()
                    callback?.onNoteSaved()

                    val bean = data.starBean
                    if (bean != null) {
                        NoteUtils.showStarReward(activity, bean, chapterId)
                    }
                } else {
                    ToastUtil.show(R.string.err_param_is_null)
                }
            }
        }


    /**
     * With no server response, a null model is passed into the shared error handler.
     */
    override fun onUploadError(error: Int, message: String?) {
        log("onUploadError error=$error message=$message")
        addListener.onErrorMessage(null, error, message)
    }

    /**
     * msec is the flag's lessonMs, not the value clamped by adjustPosition, because the image
     * helper receives the flag itself.
     */
    override fun onUploadCompleted(localPath: String, msec: Long, param: String) {
        log("onUploadCompleted $localPath")
        requestImage(msec, param)
    }

    /**
     * With datumList, the request sends a weight and the datum through MasterModifyManager;
     * without it, a default content string from resources is sent.
     */
    private fun sendRemarkRequest(msec: Long, datumList: String? = null, extra: String? = null) {
        val builder = ApiEnqueue.Builder(saveUrl).apply {
            addLong("chapter_id", chapterId)
            addLong("msec", msec)
            addInt("type", 8)
            if (datumList != null) {
                addInt("weight", 80)
                appendDatumList(this, datumList)
            } else {
                addString("content", activity.getString(R.string.str_hint_important))
            }
        }
        ApiWorkflow.request(activity, builder, addListener, false)
    }


    /**
     * Unlike sendRemarkRequest, the image param is sent directly as datum_list.
     */
    private fun requestImage(msec: Long, imageParam: String) {
        log("addRequestImage mills=$msec, $imageParam")
        val builder = ApiEnqueue.Builder(saveUrl).apply {
            addLong("chapter_id", chapterId)
            addLong("msec", msec)
            addInt("type", 8)
            addInt("weight", 80)
            addString("datum_list", imageParam)
        }
        ApiWorkflow.request(activity, builder, addListener, false)
    }

    private fun appendDatumList(builder: ApiEnqueue.Builder, datumList: String) {
        MasterModifyManager.addScreenshotDatum(builder, datumList)
    }


    private fun addRemarkOnly(msec: Long) {
        sendRemarkRequest(msec, null)
    }

    /**
     * The content travels as datumList, so it goes through appendDatumList rather than the content
     * field.
     */
    private fun addRemarkWithContent(msec: Long, content: String) {
        sendRemarkRequest(msec, content)
    }

    /**
     * Clamps to the live position of 0, or 0 when there is none; for example, 2000 against a
     * minimum of 5000 gives 5000.
     */
    private fun adjustPosition(originalTime: Long): Long {
        val minimumTime = activity.getLivePosition()?.toLivePosition(0L) ?: 0L
        return max(originalTime, minimumTime)
    }

    /**
     * fileId takes precedence over filePath, and a plain note is sent only when both are empty.
     */
    fun addNote(flag: AddNoteFlag) {
        log("add $flag")
        val msec = adjustPosition(flag.lessonMs)
        val fileId = flag.fileId
        if (fileId.isNotEmpty()) {
            addRemarkWithContent(msec, fileId)
            return
        }

        val filePath = flag.filePath
        val hasImage = filePath.isNotEmpty()
        if (hasImage) {
            imageHelper.startUpload(flag)
            return
        }
        addRemarkOnly(msec)
    }

    /**
     * Inserts or removes the pending image placeholder in the given list in place.
     */
    fun updateShowList(list: ArrayList<PositionMs>) {
        val old = list.size
        imageHelper.updateList(list)
        val size = list.size
        log("updateShowList old=$old size=$size")
    }
}
