/*
 * Uploads the images and audio that still lack server file ids through a CdnUploader while a
 * cancellable round progress dialog shows its progress, then calls back once the upload completes
 * without being cancelled. startUpload must run first: it creates the uploader, and the uploader's
 * imageFileIds and audioFileIds maps are what getAudioInfoJson, convertToImageInfos and
 * buildPictureJsonArray read afterwards. Until an upload has started, uploader is null, so those
 * builders fall back to each item's stored JSON or to an empty id. The cancelled flag is shared
 * between cancelUpload and the listener's completion handler.
 */
package com.drarotix.qun.activity.live.util

import androidx.collection.ArrayMap
import com.google.gson.Gson
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.model.AudioInfo
import com.drarotix.qun.activity.photo.model.ImageItem
import com.drarotix.qun.db.DbSending
import com.drarotix.qun.dialog.RoundProgressDialog
import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.engine.cdn.CdnUploader
import com.drarotix.qun.engine.cdn.IProgressListener
import com.drarotix.qun.pojo.ImageFileId
import com.drarotix.qun.pojo.ImageInfo
import com.drarotix.qun.utils.CqObjectUtils
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.xson.Xson
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONStringer
import java.util.Locale

class UploadProgressManager(private val activity: BaseActivity, private val callback: ICallback) {

    private val progressDialog: RoundProgressDialog = RoundProgressDialog()
    private var uploader: CdnUploader? = null
    /**
     * Set only when the user cancels a running upload, so onCompleted skips the callback;
     * startUpload clears it before each new upload.
     */
    private var cancelled = false
    private val progressListener: IProgressListener

    interface ICallback {
        fun onNothingToUpload()
    }

    init {
        // Cancelling from the dialog routes to cancelUpload, which stops the uploader and marks
        // the upload as cancelled.
        progressDialog.setOnProgressListener(RoundProgressDialog.OnProgressListener { cancelUpload() })

        progressListener = object : IProgressListener {
            override fun onError(errorCode: Int, msg: String) {
                if (activity.isFinishing) return
                var error = msg
                // An empty server message is replaced by the localized failure text formatted with
                // the error code. The dialog is dismissed, but the callback is not invoked on
                // error.
                if (!Macro.isNotEmptyString(msg)) {
                    val fmt = activity.getString(R.string.submit_answer_fail)
                    error = String.format(Locale.CHINESE, fmt, errorCode)
                }
                ToastUtil.showToastWithDuration(error, 1)
                progressDialog.dismiss()
            }

            override fun onProgress(progress: Int) {
                if (activity.isFinishing) return
                progressDialog.setProgress(progress)
            }

            override fun onCompleted() {
                if (activity.isFinishing) return

                // Dismiss only when the dialog is visible, since the user may already have closed
                // it through cancel.
                if (progressDialog.isVisible) {
                    progressDialog.dismiss()
                }
                if (!cancelled) {
                    callback.onNothingToUpload()
                }
            }
        }
    }

    private fun cancelUpload() {
        // Only a running upload is stopped and flagged, so a cancel after the upload has finished
        // leaves cancelled false.
        if (uploader!!.isUploading) {
            uploader!!.stopUpload()
            cancelled = true
        }
    }

    /**
     * Prefers the local file over the remote url and returns "" when neither is set. startUpload
     * uses the same path as the key, and getAudioInfoJson looks it up in audioFileIds.
     */
    private fun getAudioPath(info: AudioInfo): String {
        if (!info.local.isNullOrEmpty()) {
            return info.local
        }
        return if (!info.url.isNullOrEmpty()) {
            info.url
        } else {
            ""
        }
    }

    fun getAudioInfoJson(audioInfos: ArrayList<AudioInfo>): String? {
        // Returns null rather than "[]" for an empty list.
        if(audioInfos.isEmpty()) return null
        for (audioInfo in audioInfos) {
            // Fills each missing audioId in place on the caller's objects. An entry that was never
            // uploaded, or a call made before any upload, gets "".
            if (audioInfo.audioId.isEmpty()) {
                val id = uploader?.audioFileIds?.get(getAudioPath(audioInfo)) ?: ""
                audioInfo.audioId = id
            }
        }
        return Gson().toJson(audioInfos)
    }

    fun convertToImageInfos(list: ArrayList<ImageItem>): List<ImageInfo> {
        val imageInfos = ArrayList<ImageInfo>()
        // Keeps the input order. A freshly uploaded item gets CDN urls built from its big, middle
        // and small ids. Otherwise its stored JSON is parsed, and an item that has neither is
        // dropped from the result.
        for (item in list) {
            val imageInfo = ImageInfo()
            val fileId = matchImageFileId(item, uploader?.imageFileIds)
            if (fileId != null) {
                imageInfo.big = CqObjectUtils.buildCdnUrl(fileId.big)
                imageInfo.medium = CqObjectUtils.buildCdnUrl(fileId.middle)
                imageInfo.small = CqObjectUtils.buildCdnUrl(fileId.small)
                imageInfos.add(imageInfo)
            } else {
                val old = parseImageInfoJson(item) ?: continue
                imageInfos.add(old)
            }
        }
        return imageInfos
    }

    fun buildPictureJsonArray(list: ArrayList<ImageItem>): String? {
        // Builds the array by string concatenation, not with a JSON library. For items A and B the
        // text grows "[A", then "[A,B", and finally "[A,B]". An empty list yields null.
        var jsonArray: String? = null
        var comma: String
        for (item in list) {
            comma = if (jsonArray.isNullOrEmpty()) "[" else "$jsonArray,"
            val fileId = matchImageFileId(item, uploader?.imageFileIds)
            val picJson = if (fileId != null) {
                // The trailing true is passed only on this branch, for images whose ids came from
                // this upload; previously stored images go through buildImageJson instead.
                DbSending.makePictureJsonObject(item.getUploadPathFile(), fileId.big, fileId.middle, fileId.small, true)
            } else {
                buildImageJson(item.getJson())
            }
            jsonArray = comma + picJson
        }
        if (!jsonArray.isNullOrEmpty()) {
            jsonArray += "]"
        }
        return jsonArray
    }

    /**
     * Rewrites an already stored image JSON into the picture fields, turning each size's url back
     * into its stored form with extractJsonFromUrl and resetting degree to "0". Returns "" for
     * null input or on a JSONException.
     */
    private fun buildImageJson(json: JSONObject?): String {
        if (json != null) {
            try {
                val jsonStringer = JSONStringer()
                jsonStringer.`object`()
                jsonStringer.key("content").value(json.optString("content"))
                jsonStringer.key("pic_max").value(CqObjectUtils.extractJsonFromUrl(json.optString("big")))
                jsonStringer.key("pic_thumb").value(CqObjectUtils.extractJsonFromUrl(json.optString("medium")))
                jsonStringer.key("pic_min_thumb").value(CqObjectUtils.extractJsonFromUrl(json.optString("small")))
                jsonStringer.key("pic_wxh").value(json.optString("pic_wxh"))
                jsonStringer.key("degree").value("0")
                jsonStringer.endObject()
                return jsonStringer.toString()
            } catch (e: JSONException) {
                e.printStackTrace()
                return ""
            }
        }
        return ""
    }

    fun startUpload(imageItems: ArrayList<ImageItem>?, audioInfos: ArrayList<AudioInfo>?) {
        val images = ArrayList<XImageData>()
        if (imageItems != null) {
            for (item in imageItems) {
                // An image needs uploading when it has no stored JSON yet or when the user rotated
                // it (degree not 0). Rotated images are re-uploaded even if they were stored
                // before.
                if (!item.hasJson() || 0 != item.getDegree()) {
                    images.add(XImageData(item.getImagePath(), item.getDegree()))
                }
            }
        }
        val audio = ArrayList<String>()
        if (audioInfos != null) {
            for (audioInfo in audioInfos) {
                // Audio is uploaded only when it has no id yet and has a usable path; entries with
                // neither a local file nor a url are skipped.
                if (audioInfo.audioId.isNullOrEmpty()) {
                    val path = getAudioPath(audioInfo)
                    if (path.isNotEmpty()) {
                        audio.add(path)
                    }
                }
            }
        }
        // With nothing to send, the callback fires at once and no dialog is shown.
        if (images.isEmpty() && audio.isEmpty()) {
            callback.onNothingToUpload()
            return
        }

        // The dialog is shown before the uploader exists. The listener is attached and cancelled
        // is reset before start(), so no progress or completion event can miss them.
        progressDialog.show(activity.fragmentManager, "roundProgressDialog")
        uploader = CdnUploader.create(images, audio, null, null)
        uploader!!.setProgressListener(progressListener)
        cancelled = false
        uploader!!.start()
    }

    companion object {

        /**
         * Scans the map linearly and returns the first entry whose rotation equals the item's
         * degree and whose path matches either the original image path or the file actually
         * uploaded. A null map or no match gives null.
         */
        private fun matchImageFileId(item: ImageItem, fileIdMap: ArrayMap<XImageData, ImageFileId?>?): ImageFileId? {
            if (null == fileIdMap) return null
            if (fileIdMap.isNotEmpty()) for ((f, value) in fileIdMap.entries) {
                if (f.userDegree == item.getDegree()) {
                    val path = item.getImagePath()
                    if (f.path == path || f.uploadFile == path) {
                       return value
                    }
                }
            }
            return null
        }

        /**
         * Sets big_pic on each passed ImageInfo, which mutates the caller's objects, before
         * serializing it with Xson into a new ImageItem. A null list gives an empty one.
         */
        fun toImageItems(oldImages: List<ImageInfo>?): List<ImageItem> {
            val imageItems = ArrayList<ImageItem>()
            if (oldImages != null) {
                for (image in oldImages) {
                    image.big_pic = CqObjectUtils.extractJsonFromUrl(image.big)
                    val item = ImageItem()
                    item.parseJson(Xson().toJson2(image))
                    imageItems.add(item)
                }
            }
            return imageItems
        }

        /**
         * Null when the item carries no JSON string; otherwise the string is deserialized by Xson.
         */
        private fun parseImageInfoJson(item:ImageItem): ImageInfo? {
            val json = item.getJsonString()
            if (json != null) {
                return Xson().fromJsonClass(json, ImageInfo::class.java)
            }
            return null
        }
    }
}
