/*
 * Sends a complaint to the server, first uploading any selected images to the CDN behind a
 * progress dialog. submit() chooses the path. With images, uploadPictures builds the image list
 * and starts a CdnUploader, and uploadListener.onCompleted then calls submitComplaint. Without
 * images, submitComplaint runs at once. The methods share uploader, progressDialog and uploadDone,
 * and a cancel during upload sets uploadDone so that a later completion does not submit. When the
 * server call succeeds, a ComplainFinishFlag is posted on the event bus and the activity finishes.
 */
package com.drarotix.qun.activity.complain.control

import android.widget.Toast
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.complain.model.ComplainFinishFlag
import com.drarotix.qun.activity.complain.presenter.ComplainEditContact
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.dialog.RoundProgressDialog
import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.engine.cdn.CdnUploader
import com.drarotix.qun.engine.cdn.IProgressListener
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.ImageUtils
import com.drarotix.qun.utils.SettingHelper
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.ValueUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.utils.log.LogWriteBlog
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.Locale

class ImgUploader(private val activity: BaseActivity,
                  private val model: ComplainEditContact.IModel) {

    private var uploader: CdnUploader? = null
    private var progressDialog: RoundProgressDialog? = null

    /**
     * uploadDone becomes true when the user cancels a running upload. It is reset to false
     * whenever a new upload starts, and onCompleted reads it to decide whether to submit.
     */
    private var uploadDone = false

    /**
     * The dialog's cancel callback is routed to onDialogCancel.
     */
    private val progressCallback: RoundProgressDialog.OnProgressListener = RoundProgressDialog.OnProgressListener { onDialogCancel() }

    init {
        progressDialog = RoundProgressDialog().apply {
            setOnProgressListener(progressCallback)
        }
    }

    /**
     * When no upload is running, a cancel simply dismisses the dialog.
     */
    private fun onDialogCancel() {
        // When an upload is running, it is stopped and uploadDone is set. apply returns the
        // non-null uploader, so the elvis dismiss is not reached on this branch.
        uploader?.takeIf { it.isUploading }?.apply {
            stopUpload()
            uploadDone = true
        } ?: progressDialog?.dismiss()
    }

    /**
     * 开始上传图片
     */
    private fun uploadPictures() {
        progressDialog?.show(activity.fragmentManager, "roundProgressDialog")
        //启动上传图片
        val images = ArrayList<XImageData>()
        val items = model.getSelectedImages()
        if (!ValueUtil.isNonEmptyArrayList(items)) {
            return
        }
        for (i in 0 until items!!.size) {
            val imageItem = items[i]
            val image = XImageData(imageItem.getImagePath(), imageItem.getDegree())
            // Rotated images are re-compressed with the stored degree applied. A "same" or null
            // result keeps the original image, and an image with degree 0 is added
            // unchanged.
            if (imageItem.getDegree() != 0) {
                try {
                    // Compression uses the user's picture quality setting plus 10.
                    val newPhoto = ImageUtils.compressImageData(image, SettingHelper.getPicQuality(Xnw.getInstance()) + 10)
                    if (newPhoto != null) {
                        if ("same" != newPhoto) {
                            LogWriteBlog.logText("AutoSend.startUploadPicture  newPhoto=$newPhoto")
                            // The new file's degree comes from createWithDegree(newPhoto,
                            // 0).displayDegree, not from the item's stored degree.
                            val displayDegree = XImageData.createWithDegree(newPhoto, 0).displayDegree
                            val compressed = XImageData(newPhoto, displayDegree)
                            images.add(compressed)
                        } else {
                            images.add(image)
                        }
                    } else {
                        images.add(image)
                    }
                } catch (ignored: NullPointerException) {
                }
            } else {
                images.add(image)
            }
        }
        // create may return null, in which case start is not called. The progress listener is
        // attached after start.
        uploader = CdnUploader.create(images, null, null, null)?.apply {
            start()
        }
        uploader?.setProgressListener(uploadListener)
        uploadDone = false
    }

    /**
     * 上传完成事件
     */
    private val uploadListener = object : IProgressListener {

        // Callbacks are ignored once the activity is finishing. After a cancel, the dialog is
        // still dismissed, but submission is skipped.
        override fun onCompleted() {
            if (activity.isFinishing) {
                return
            }
            if (progressDialog!!.isVisible) {
                progressDialog!!.dismiss()
            }
            if (uploadDone) {
                return
            }
            submitComplaint()
        }

        override fun onError(code: Int, msg: String) {
            if (activity.isFinishing) {
                return
            }
            // An empty server message is replaced by the submit_answer_fail string formatted with
            // the code. For example, code 500 is inserted into that template.
            val message = if (!Macro.isNotEmptyString(msg)) {
                String.format(Locale.CHINESE, activity.getString(R.string.submit_answer_fail), code)
            } else msg

            ToastUtil.show(message, Toast.LENGTH_LONG)
            progressDialog!!.dismiss()
        }

        override fun onProgress(progress: Int) {
            if (activity.isFinishing) {
                return
            }
            progressDialog!!.setProgress(progress)
        }
    }

    /**
     * 提交投诉
     */
    private fun submitComplaint() {
        try {
            val contentIds = StringBuilder()
            var chatIds: String? = null
            // Evidence ids are joined with commas and the trailing comma is cut off. For example,
            // ids 12 and 34 give "12,34," and then "12,34".
            model.getEvidenceList()?.takeIf { ValueUtil.isNonEmptyArrayList(it) }?.forEach {
                contentIds.append(it).append(",")
            }
            if (contentIds.isNotEmpty()) {
                chatIds = contentIds.substring(0, contentIds.length - 1)
            }

            val builder = ApiEnqueue.Builder("/v2/complaint/save")

            builder.addInt("type", model.getListType())
            builder.addLong("target", model.getTargetId())
            builder.addInt("reason_type", model.getComplainType())
            //选择的具体原因

            var flag = 0

            chatIds?.takeIf { ValueUtil.isNotEmpty(chatIds) }?.let {
                builder.addString("chat_id_text", it)
                flag++
            }
            val description = model.getEditContent()
            if (ValueUtil.isNotEmpty(description)) {
                builder.addString("description", description)
            }

            // Images are taken from the uploader's result map, not from model.getSelectedImages(); that
            // list only gates this block.
            val map = uploader?.imageFileIds
            // 上传图片
            if (ValueUtil.isNonEmptyArrayList(model.getSelectedImages()) && map != null) {
                // Each uploaded image becomes one JSON object holding big, middle and small values
                // from the upload result, with orig copied from big. The degree comes from the
                // key's userDegree. When the key has a non-empty upload path, it also gets the
                // file name, the size in bytes and the dimensions as width x height, such as
                // "1080x1920".
                val array = JSONArray()
                for (image in map.entries) {
                    val key = image.key
                    val value = image.value
                    val `object` = JSONObject()
                    `object`.put("big", value?.big)
                    `object`.put("middle", value?.middle)
                    `object`.put("small", value?.small)
                    `object`.put("orig", value?.big)
                    `object`.put("degree", key.userDegree.toString())
                    var filePath: String? = key.getUploadPathFile()
                    if (filePath == null) {
                        filePath = ""
                    }
                    val fileName: String
                    val fileSize: String
                    val fileSize1: String
                    if (ValueUtil.isNotEmpty(filePath)) {
                        val file = File(filePath!!)
                        fileName = file.name
                        `object`.put("filename", fileName)
                        fileSize = file.length().toString()
                        `object`.put("size", fileSize)
                        val rect = ImageUtils.getRect(filePath)
                        fileSize1 = rect.width().toString() + "x" + rect.height().toString()
                        `object`.put("wxh", fileSize1)
                    }
                    array.put(`object`)
                }

                if (ValueUtil.isNonEmptyJsonArray(array)) {
                    builder.addString("image_info", array.toString())
                    flag++
                }
            }

            // The request is sent only when at least one counted part was added.
            if (flag != 0) {
                ApiWorkflow.request(activity, builder, workflowListener, true, true)
            }
        } catch (e: Exception) {
        }

    }


    /**
     * This is the entry point. Selected images go through upload first, and otherwise the
     * complaint is submitted directly.
     */
    fun submit() {
        if (ValueUtil.isNonEmptyArrayList(model.getSelectedImages())) {
            uploadPictures()
        } else {
            submitComplaint()
        }
    }

    private val workflowListener = object : OnWorkflowListener() {

        // Failure handling is left entirely to the base listener.
        override fun onFailedInUiThread(`object`: JSONObject?, httpCode: Int, msg: String?) {
            super.onFailedInUiThread(`object`, httpCode, msg)
        }

        // On success, listeners are told through the event bus, and then the editing activity is
        // closed.
        override fun onSuccessInUiThread(json: JSONObject?) {
            EventBusUtils.post(ComplainFinishFlag())
            activity.finish()
        }

    }

}
