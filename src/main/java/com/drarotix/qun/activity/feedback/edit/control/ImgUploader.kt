/*
 * Submits a feedback entry, first uploading any selected images to the CDN behind a progress
 * dialog that can cancel the upload. start() chooses the path: with images it runs uploadImages,
 * whose completion callback then calls submitFeedbackRequest; without images it submits straight
 * away. The request carries the feedback type, the text if there is any, and the comma-joined file
 * ids the uploader returns, and on success it closes the activity. The uploader and cancelled
 * fields are shared between the dialog's cancel callback, the progress callbacks and the submit
 * step.
 */
package com.drarotix.qun.activity.feedback.edit.control

import android.widget.Toast
import androidx.core.content.ContextCompat

import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.feedback.edit.presenter.EditContact
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.dialog.RoundProgressDialog
import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.engine.cdn.CdnUploader
import com.drarotix.qun.engine.cdn.IProgressListener
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.pojo.ImageFileId
import com.drarotix.qun.utils.ImageUtils
import com.drarotix.qun.utils.SettingHelper
import com.drarotix.qun.utils.ValueUtil
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.log.LogWriteBlog

import java.util.Locale

import org.json.JSONObject

class ImgUploader(private val activity: BaseActivity, private val model: EditContact.IModel) {

    private val progressDialog = RoundProgressDialog()
    /**
     * Set for each upload by uploadImages; submitFeedbackRequest reads its file ids after
     * completion.
     */
    private var uploader: CdnUploader? = null
    /**
     * Set only when a cancel stops an upload in progress, after which onCompleted skips
     * submission.
     */
    private var cancelled = false

    /**
     * 取消
     */
    private val cancelListener = RoundProgressDialog.OnProgressListener { cancelUpload() }

    /**
     * Links the dialog's cancel action to cancelUpload.
     */
    init {
        progressDialog.setOnProgressListener(cancelListener)
    }

    /**
     * A cancel while no upload is running changes nothing, so cancelled stays false.
     */
    private fun cancelUpload() {
        if (uploader!!.isUploading) {
            uploader!!.stopUpload()
            cancelled = true
        }
    }

    /**
     * 上传 Cdn 监听
     */
    private val uploadProgressListener: IProgressListener = object : IProgressListener {
        override fun onCompleted() {
            // Each callback returns early once the activity is finishing, so no dialog or toast
            // work runs on a closing screen.
            if (activity.isFinishing) {
                return
            }
            if (progressDialog.isVisible) {
                progressDialog.dismiss()
            }
            // Completion after a cancel only dismisses the dialog, and the feedback itself is not
            // sent.
            if (!cancelled) {
                submitFeedbackRequest()
            }
        }

        override fun onError(code: Int, msg: String) {
            if (activity.isFinishing) {
                return
            }
            // The uploader's message is preferred; an empty one is replaced by the failure string
            // formatted with the numeric code.
            val errorMsg = if (Macro.isNotEmpty(msg)) msg else (String.format(Locale.CHINESE, activity.getString(R.string.submit_answer_fail), code))
            ToastUtil.show(errorMsg, Toast.LENGTH_LONG)
            progressDialog.dismiss()
        }

        override fun onProgress(progress: Int) {
            if (activity.isFinishing) {
                return
            }
            progressDialog.setProgress(progress)
        }

    }

    /**
     * 上传图片
     */
    private fun uploadImages() {
        if (progressDialog != null) {
            progressDialog.show(activity.fragmentManager, "roundProgressDialog")
        }

        // Builds the upload list in selection order, and an image can be dropped here by the
        // compression step.
        val xImages: MutableList<XImageData> = ArrayList()
        val images = model.getSelectedImages()
        if (ValueUtil.isNonEmptyArrayList(images)) {
            for (i in images!!.indices) {
                val item = images[i]
                val imageData = XImageData(item.getImagePath(), item.getDegree())
                // Rotated images are recompressed at the saved quality plus 10, and the new file's
                // own display degree is used. A "same" result keeps the original image; a null result
                // or a NullPointerException leaves that image out of the upload.
                if (item.getDegree() != 0) {
                    try {
                        val compressedPath = ImageUtils.compressImageData(imageData, SettingHelper.getPicQuality(Xnw.getInstance()) + 10)
                        if (null != compressedPath) {
                            if ("same" != compressedPath) {
                                LogWriteBlog.logText("AutoSend.startUploadPicture  newPhoto=$compressedPath")
                                val newDegree = XImageData.createWithDegree(compressedPath, 0).displayDegree
                                xImages.add(XImageData(compressedPath, newDegree))
                            } else {
                                xImages.add(imageData)
                            }
                        }
                    } catch (e: NullPointerException) {
                    }
                } else {
                    xImages.add(imageData)
                }
            }
            uploader = CdnUploader.create(xImages, null, null, null)
            uploader?.start()
            uploader?.setProgressListener(uploadProgressListener)
            // cancelled is cleared for each new upload so that an earlier cancel does not block
            // this submission.
            cancelled = false
        }
    }

    /**
     * 问题反馈接口
     */
    private val submitListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            val msg = activity.getString(R.string.feedback_submit_success)
            // On success the message is shown and the activity is finished, which ends the screen.
            ToastUtil.showWithOptions(msg, 1500, true, true)
            activity.finish()
        }

        override fun onFailedInUiThread(`object`: JSONObject?, holdReason: Int, code: String?) {
            // Failures are left to the base listener's handling.
            super.onFailedInUiThread(`object`, holdReason, code)
        }
    }

    /**
     * 提交反馈到服务器
     */
    private fun submitFeedbackRequest() {
        try {
            // type is always sent, while content and fileid_str are added only when present.
            val args = ApiEnqueue.Builder("/v2/feedback/add")
            args.addInt("type", model.getFeedbackType())

            // Tracks whether content or file ids were added; with neither, no request is made.
            var add = false
            val content = model.getContent()
            if (ValueUtil.isNotEmpty(content)) {
                args.addString("content", content)
                add = true
            }
            if (uploader != null) {
                val images = uploader!!.imageFileIds
                // File ids are sent only while the model still has a selection and the uploader
                // has returned ids.
                if (ValueUtil.isNonEmptyArrayList(model.getSelectedImages()) && images != null) {
                    val sb = StringBuilder()
                    // Only each entry's big id is joined. For ids 11 and 12 the loop builds
                    // "11,12," and the trim below leaves "11,12".
                    for ((_, value) in images) {
                        sb.append((value as ImageFileId).big).append(",")
                    }
                    if (sb.endsWith(",")) {
                        sb.deleteCharAt(sb.length - 1)
                    }
                    if (sb.isNotEmpty()) {
                        args.addString("fileid_str", sb.toString())
                        add = true
                    }
                }
            }
            if (add) {
                ApiWorkflow.request(activity, args, submitListener, true, false)
            }
        } catch (e: Exception) {
        }
    }

    fun start() {
        if (ValueUtil.isNonEmptyArrayList(model.getSelectedImages())) {
            uploadImages()
        } else {
            submitFeedbackRequest()
        }
    }
}
