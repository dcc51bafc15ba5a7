/*
 * Uploads one local audio file to the CDN and then registers it with the server as background
 * music, reporting each stage to a listener keyed by localId. startUpload attaches the progress
 * listener and starts the uploader, and upload progress is passed on as it arrives. On completion
 * it reports 99, waits one second and calls requestAddMusic, which sends the file id, name, size
 * and duration. A server success turns the first music_list entry into a MusicBean, while a
 * failure at either stage goes to onUploadFail.
 */
package com.drarotix.qun.activity.room.live.mix.data

import android.media.MediaPlayer
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.live.mix.bean.MusicBean
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.cdn.CdnUploader
import com.drarotix.qun.engine.cdn.IProgressListener
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.SJ
import org.json.JSONObject
import org.json.JSONStringer
import java.io.File

class UploadSingleMusicMgr(
    private val activity: BaseActivity,
    private val localMusic: String,
    private val localId: Int,
    private val listener: MusicUploadDataSource.IMusicProgressListener) {
    /**
     * The uploader gets a single path, and getFileId looks up the resulting id by that same path.
     */
    private val uploader: CdnUploader = CdnUploader.create(null, listOf(localMusic), null, null)
    private val mListener = object : IProgressListener {
        override fun onProgress(progress: Int) {
            listener.onProgress(localId, progress)
        }

        override fun onCompleted() {
            // Progress stops at 99 here because the item only counts as finished once the add
            // request answers through onUploadSuccess.
            listener.onProgress(localId,99)
            //等待一秒后再提交
            try {
                // This blocks whichever thread calls onCompleted for one second; if the thread is
                // interrupted, the wait ends early and the request is still sent.
                Thread.sleep(1000)
            }catch (e:InterruptedException) {

            }
            requestAddMusic()
        }

        override fun onError(code: Int, description: String) {
            listener.onUploadFail(localId,code,description)
        }
    }
    fun getFileId(): String {
        // Returns an empty string when the uploader has no id map or no entry for this path.
        return uploader.audioFileIds?.get(localMusic)?: ""
    }
    fun startUpload() {
        uploader.setProgressListener(mListener)
        uploader.start()
    }
    private val appendListener = object : OnWorkflowListener() {
        override fun isWeak(): Boolean = false
        override fun onFailedInUiThread(obj: JSONObject?, code: Int, description: String?) {
            super.onFailedInUiThread(obj, code, description)
            listener.onUploadFail(localId,code,description)
        }
        override fun onSuccessInUiThread(json: JSONObject) {
            // If the response has no music_list array, neither success nor failure is reported.
            SJ.getJSONArray(json, "music_list")?.let {

                listener.onUploadSuccess(localId,
                    MusicBean().apply { MusicBean.parseFromJson(this, it.optJSONObject(0)) }.apply {
                        this.localId = localId
                        localPath = localMusic
                    })
            }
        }
    }

    private fun requestAddMusic() {
        with(ApiEnqueue.Builder("/v1/live/background_music_add")) {
            // music_json is a one-element JSON array; filesize is File.length in bytes, which is 0
            // for a missing file.
            addParam("music_json", JSONStringer().array().`object`()
                .key("fileid").value(getFileId())
                .key("filename").value(File(localMusic).name)
                .key("filesize").value(File(localMusic).length())
                .key("duration").value(getAudioDuration(localMusic))
                .endObject().endArray().toString())
            ApiWorkflow.request(activity, this, appendListener, false)
        }
    }

    companion object {
        /**
         * Returns the duration in milliseconds as reported by MediaPlayer, or 0 for a null or
         * empty path or when loading the file throws.
         */
        fun getAudioDuration(path: String?): Int {
            if (path.isNullOrEmpty()) {
                return 0
            }
            val mediaPlayer = MediaPlayer()
            var audioDuration = 0
            try {
                mediaPlayer.setDataSource(path)
                mediaPlayer.prepare()
                audioDuration = mediaPlayer.duration
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                // stop throws IllegalStateException if prepare never succeeded; catching it lets
                // reset and release still run.
                mediaPlayer.stop()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
            mediaPlayer.reset()
            mediaPlayer.release()
            return audioDuration
        }
    }
}
