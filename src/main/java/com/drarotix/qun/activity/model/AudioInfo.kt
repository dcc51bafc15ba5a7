/*
 * Holds one audio attachment's metadata and keeps it in one of three storage forms, checked in a
 * fixed priority: the raw server JSON in server, a cdn form identified by audioId, or a local file
 * path. The isFormat checks are mutually exclusive in that order, and getDbString, getApiString
 * and getContentValues each choose their output from them. parseApi and parseDbString fill the
 * fields from JSON or from a stored string, while query reads a Cursor row whose column order
 * matches PROJECTION.
 */
package com.drarotix.qun.activity.model

import android.content.ContentValues
import android.database.Cursor
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.utils.MultiMediaPlayHelper
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.xson.Xson
import kotlin.jvm.JvmField
import kotlinx.parcelize.Parcelize
import org.json.JSONException
import org.json.JSONObject

@Keep
@Parcelize
class AudioInfo(
        @SerializedName("cloud_dl") @JvmField var url: String = "",
        @SerializedName(value = "audio", alternate = ["fileid"]) @JvmField var audioId: String = "",
        @JvmField var duration: Long = 0,
        @JvmField var filename: String = "",
        @JvmField var filetype: String = "",
        @Expose @JvmField var local: String = "",
        @Expose @JvmField var server: String = "",
        /** 1 once the user has listened to this audio of a course chapter. */
        @SerializedName("learned") @JvmField var learned: Int = 0,
        /** The id of the course material (datum) this audio belongs to, if any. */
        @SerializedName("datum_id") @JvmField var datumId: String? = null) : Parcelable, MultiMediaPlayHelper.IGetDuration, IMedia {

    /** The file id of the audio; the JSON key "fileid" is read into [audioId]. */
    val fileid: String
        get() = audioId

    /** The length in milliseconds (as the player reports it). */
    override fun getDuration(): Long = duration

    fun setDuration(value: Long) {
        duration = value
    }

    /**
     * key is ignored; the api form returns the raw server JSON, the cdn form returns a Gson
     * serialization using the SerializedName keys, and a local-only object returns "".
     */
    override fun getApiString(key: String?): String {
        return if (isFormatApi()) {
            server
        } else if (isFormatCdn()) {
            Gson().toJson(this)
        } else {
            ""
        }
    }

    /**
     * api 优先，其次 cdn，最后本地路径
     */
    override fun getDbString(): String {
        // The cdn form is written with Xson.toJson2 here, not Gson; parseDbString reads any stored
        // result beginning with "{" back as JSON and treats anything else as a local path.
        return if (isFormatApi()) {
            server
        } else if (isFormatCdn()) {
            Xson().toJson2(this)
        } else if (isFormatLocal()) {
            local
        } else {
            ""
        }
    }

    override fun isFormatApi(): Boolean {
        return server.isNotEmpty()
    }

    /**
     * True only when server is empty and audioId is not, so an object holding both counts as api.
     */
    override fun isFormatCdn(): Boolean {
        return if (isFormatApi()) {
            false
        } else {
            audioId.isNotEmpty()
        }
    }

    override fun isFormatLocal(): Boolean {
        // A local path set alongside server or audioId is ignored by every getter that checks the
        // form.
        return local.isNotEmpty() && !isFormatApi() && !isFormatCdn()
    }

    fun isG71(): Boolean {
        return filetype.equals("g71")
    }

    override fun isFormatEmpty(): Boolean {
        // True exactly when server, audioId and local are all empty.
        return !isFormatApi() && !isFormatCdn() && !isFormatLocal()
    }

    /**
     * Each string field takes either of two JSON keys; learned and datumId are not read. Since
     * json.toString() is never empty (at least "{}"), the object is always in api form afterwards,
     * with local cleared.
     */
    override fun parseApi(json: JSONObject, key: String?) {
        url = SJ.getStringByKeys(json, "url", "cloud_dl")
        audioId = SJ.getStringByKeys(json, "audio", "fileid")
        duration = SJ.getLong(json, "duration")
        filename = SJ.getStringByKeys(json, "filename", "name")
        filetype = SJ.getString(json, "filetype")
        local = ""
        server = json.toString()
    }


    override fun parseDbString(string: String) {
        // If the JSON fails to parse, the exception is printed and the whole string falls through
        // to be stored as a local path.
        if (string.startsWith("{")) {
            try {
                val json = JSONObject(string)
                parseApi(json)
                return
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // 不是 json 时按本地路径处理
        server = ""
        local = string
    }

    /**
     * A null JSON leaves every field at its default, so the object is in empty form.
     */
    constructor(json: JSONObject?) : this() {
        json?.let {
            parseApi(json)
        }
    }

    /**
     * Indices follow PROJECTION, so the "url" column goes into server; null strings become "" and
     * column 6 (_id) is not read.
     */
    fun query(c: Cursor) {
        server = c.getString(0) ?: ""
        duration = c.getLong(1)
        audioId = c.getString(2) ?: ""
        filename = c.getString(3) ?: ""
        filetype = c.getString(4) ?: ""
        local = c.getString(5) ?: ""
    }

    /**
     * A cdn-form object stores only audioId, with neither url nor path; learned, datumId and the
     * url field are never written.
     */
    fun getContentValues(): ContentValues {
        return ContentValues().apply {
            if (audioId.isNotEmpty()) put("audioId", audioId)
            put("duration", duration)
            put("filename", filename)
            put("filetype", filetype)
            if (isFormatApi())
                put("url", server)
            else if (isFormatLocal())
                put("path", local)
        }
    }

    companion object {

        /**
         * Order must match the column indices used by query.
         */
        val PROJECTION = arrayOf("url", "duration", "audioId", "filename", "filetype", "path", "_id")

    }
}
