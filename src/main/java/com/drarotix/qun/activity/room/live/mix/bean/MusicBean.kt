/*
 * Holds one background music entry, either listed by the server or being uploaded from a local
 * file. The local fields carry Expose with serialize false, and the upload code refreshes a local
 * bean in place from the server result through update.
 */
package com.drarotix.qun.activity.room.live.mix.bean

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.drarotix.qun.utils.SJ
import org.json.JSONObject

@Keep
data class MusicBean(
        var id: Long = 0,
        var fileid: String = "",
        var filename: String = "",
        var duration: Long = 0,

        @Expose(deserialize = true, serialize = false)
        var localId: Long = 0,
        @Expose(deserialize = true, serialize = false)
        var localPath: String = "",
        @Expose(deserialize = true, serialize = false)
        var status: Int = STATUS_SEND_SUCCESS,
        @Expose(deserialize = true, serialize = false)
        var progress: Int = 0) {

    /**
     * A positive localId wins over the server id, so an uploading bean keeps one identity; for
     * example, localId 1000 and id 57 give 1000.
     */
    fun getRealId():Long{
        return if(localId > 0){
            localId
        }else{
            id
        }
    }

    /**
     * Copies the server fields plus status and progress, but keeps localId and localPath; a null
     * bean changes nothing.
     */
    fun update(bean: MusicBean?){
        bean ?: return
        id = bean.id
        fileid = bean.fileid
        filename = bean.filename
        duration = bean.duration
        status = bean.status
        progress = bean.progress
    }

    companion object {

        const val UPLOAD_STATUS_FAIL = 1
        const val UPLOAD_STATUS_UPLOADING = 2
        const val UPLOAD_STATUS_UPSUCCESS = 3

        const val STATUS_SEND_SUCCESS = 4
        const val STATUS_SENDING = 5
        const val UPLOAD_STATUS_SEND_FAIL = 6
        const val STATUS_PALY_READY = 7
        const val STATUS_PLAYING = 8
        const val STATUS_PLAY_FAIL = 9


        /**
         * The status is always forced to STATUS_SEND_SUCCESS, whatever the bean held before.
         */
        fun parseFromJson(bean: MusicBean, json: JSONObject) {
            bean.id = SJ.getLong(json, "id", -1)
            bean.fileid = SJ.getStringByKeys("", json, "fileid")
            bean.filename = SJ.getStringByKeys("", json, "filename")
            bean.duration = SJ.getLong(json, "duration", -1)
            bean.status = STATUS_SEND_SUCCESS
        }
    }
}
