/*
 * Keeps an outgoing send queue in a content provider. Each queued item is a record row holding
 * status in "ordergroup", type, content, byte counters and createtime, with child rows in the
 * attach, picture, audio and param tables linked by contid, plus a log table. Callers create a
 * record with add, attach children with addFiles, addPictures, addAudios and addParams (each grows
 * totalsize), then a sender picks ids with queryFirst or queryFirstOnlyText. The sender walks
 * pending children through the queryFirst* methods, writes server ids back with the update*
 * methods, and ends with sent, sentFail or a pause call. getParamPairs turns a record and its
 * children into request parameters, while notifyChanged purges success rows and rebuilds mList,
 * which count, getItem and sendingList read for display.
 */
package com.drarotix.qun.db

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.graphics.Rect
import android.net.Uri
import android.text.TextUtils
import androidx.annotation.StringDef
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.model.AudioInfo
import com.drarotix.qun.activity.model.IMedia
import com.drarotix.qun.activity.weibolist.adapter.SendingData
import com.drarotix.qun.activity.weibolist.adapter.SendingProgress
import com.drarotix.qun.controller.AutoSend
import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.pojo.BasicStringPair
import com.drarotix.qun.pojo.StringPair
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.CqObjectUtils
import com.drarotix.qun.utils.ImageUtils
import com.drarotix.qun.utils.NetCheck
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.SafeJson
import com.drarotix.qun.utils.SdCacheUtils
import com.drarotix.qun.utils.SettingHelper
import com.drarotix.qun.utils.ValueUtil
import java.io.File
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONStringer

open class DbSending {
    /**
     * Read once when the object is built; the queue-wide queries (queryFirst, queryNotifyCount,
     * queryForAdapter, queryByChannel and others) filter on this value, so an instance keeps the
     * gid it started with.
     */
    val gid: Long = OnlineData.getGid()
    /**
     * Snapshot of record JSON objects, rebuilt only by queryForAdapter (via notifyChanged); count,
     * getItem and sendingList read it without touching the database.
     */
    private val mList: MutableList<JSONObject> = ArrayList()

    /**
     * Looked up from the application singleton on every access rather than cached.
     */
    protected val resolver: ContentResolver
        get() = Xnw.getInstance().contentResolver

    /**
     * Contract for a value that round-trips through a string (parseValue/toValue) and may point at
     * a local file to upload.
     */
    interface IValue {
        fun hasUploadFile(): Boolean
        fun parseValue(value: String): Boolean
        fun toValue(): String
        fun getUploadPathFile(): String?
    }

    /**
     * Inserts a record in the wait state and returns its row id, taken from the last path segment
     * of the Uri the provider returns; -1 comes back when the insert fails or that segment is not
     * numeric.
     */
    fun add(
        content: String?,
        type: Int,
        srvId: Long,
        toqun: Long,
        channel: String?
    ): Long {
        var content = content
        if (null == content) {
            content = ""
        }
        val values = ContentValues()
        var id: Long = -1
        values.put("gid", gid)
        values.put(SEND_STATUS, STATE_WAIT)
        values.put(TYPE, type)
        values.put("content", content)
        values.put("srvid", srvId)
        values.put("createtime", System.currentTimeMillis())
        values.put(TO_QUN, toqun)
        // totalsize starts at the character count of content, e.g. a 120-character text gives 120;
        // the add* methods below read this value and add file sizes to it.
        values.put("totalsize", content.length.toLong())
        // tochannel is written only when given, so a null channel leaves the column at its table
        // default.
        if (null != channel) {
            values.put("tochannel", channel)
        }
        val uri = resolver.insert(URI_RECORD, values)
        if (null == uri) {
            AppUtils.logError("Xnw-db", "insert fail tb_sending: $content")
        } else {
            try {
                val lastPath = uri.lastPathSegment
                if (null != lastPath) {
                    id = lastPath.toLong()
                }

            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }

        }

        log2sd("add content len=" + content.length)
        return id
    }

    /**
     * Adds one attachment row per non-empty path and then rewrites the record's totalsize with the
     * old value plus each file's size. Call it after add, because it reads totalsize first.
     */
    fun addFiles(contID: Long, files: ArrayList<String>?) {
        if (null == files || files.isEmpty()) {
            return
        }
        var totalSize = getTotalSize(contID)

        val values = ContentValues()
        for (file in files) {
            if (!ValueUtil.isNotEmpty(file)) {
                continue
            }

            values.clear()
            values.put(CONTID, contID)
            // An entry containing "{", or a video declaration whose payload is JSON, is stored
            // with fileid equal to the entry itself. That marks it as already uploaded; an empty
            // fileid is what queryFirstFile treats as pending.
            if (file.contains("{") || isVideoJson(file)) {
                values.put("fileid", file)
            } else {
                values.put("fileid", "")
            }
            values.put("path", file)

            var realPath = file
            // Video declarations are turned into a real file path (possibly the cached copy)
            // before measuring; File.length gives 0 for anything that is not an existing file,
            // such as a JSON entry.
            if (isVideo(file)) {
                realPath = getVideoPath(file)
            }

            val fileSrc = File(realPath)
            if (isVideo(file)) {
                // The compress type scales the estimate: type 1 divides by 25 and type 2 by 12, so
                // a 50,000,000-byte type-2 file adds 4,166,666.
                val vct = DbSending.getVideoCompressType(file)
                totalSize += if (vct == 1) {
                    fileSrc.length() / 25
                } else if (vct == 2) {
                    fileSrc.length() / 12
                } else {
                    fileSrc.length()
                }
            } else {
                totalSize += fileSrc.length()
            }
            if (null == resolver.insert(URI_ATTACH, values)) {
                AppUtils.logError("Xnw-db", "insert fail tb_attached: $file")
            }
        }

        val where = "_id=$contID"
        values.clear()
        values.put("totalsize", totalSize)
        // Fewer than one updated row means the record is gone; the error is reported, and the
        // attachment rows inserted above stay in place.
        if (resolver.update(URI_RECORD, values, where, null) < 1) {
            reportError("addFiles contID=$contID")
        }

        log2sd("addFiles $contID len=$totalSize")
    }

    /**
     * Inserts each audio's own ContentValues plus contid; only audios in local format add their
     * file length to totalsize, so remote ones contribute nothing.
     */
    fun addAudios(contID: Long, auds: ArrayList<AudioInfo>?) {
        if (null == auds || auds.isEmpty()) {
            return
        }
        var totalSize = getTotalSize(contID)
        for (audio in auds) {
            val cv = audio.getContentValues().apply {
                put(CONTID, contID)
            }
            if (audio.isFormatLocal()) {
                totalSize += File(audio.local).length()
            }
            if (null == resolver.insert(URI_AUDIO, cv)) {
                AppUtils.logError("Xnw-db", "insert fail tb_audios: " + audio.url)
            }
        }

        val where = "_id=$contID"
        val values = ContentValues().apply {
            put("totalsize", totalSize)
        }
        if (resolver.update(URI_RECORD, values, where, null) < 1) {
            reportError("addAudios contID=$contID")
        }
        log2sd("addAudios $contID len=$totalSize")
    }

    /**
     * Stores one picture row per non-empty entry. Unlike addFiles, an empty list is not rejected
     * early and simply rewrites totalsize with its current value.
     */
    fun addPictures(contID: Long, files: ArrayList<String>?) {
        if (null == files) {
            return
        }
        var totalSize = getTotalSize(contID)

        val values = ContentValues()
        for (file in files) {
            if (!ValueUtil.isNotEmpty(file)) {
                continue
            }

            values.clear()
            values.put(CONTID, contID)

            val  ximageData = XImageData(file)
            // A braced id or an API payload fills all three id columns, so the row counts as
            // uploaded (idsmall non-empty) and adds nothing to totalsize.
            if(CqObjectUtils.isBracedId(ximageData.path)) {
                val path = ximageData.path
                values.put("fileid", path)
                values.put("idmiddle", path)
                values.put("idsmall", path)
            } else if (ximageData.hasApi()) {
                val api = ximageData.api
                values.put("fileid", api)
                values.put("idmiddle", api)
                values.put("idsmall", api)
            } else if (file.contains("|")) {
                //|fileid,middle,small
                val ids = file.substring(1).split(",").toTypedArray()

                // The "|" form drops the first character and expects at least three
                // comma-separated parts, e.g. "|a,b,c" gives fileid a, idmiddle b, idsmall c.
                values.put("fileid", ids[0])
                values.put("idmiddle", ids[1])
                values.put("idsmall", ids[2])
            } else {
                // A local picture gets an empty idsmall, which queryFirstPicture uses to pick it
                // as pending; its on-disk size is added to totalsize.
                values.put("idsmall", "")
                totalSize += File(ximageData.path).length()
            }
            values.put("path", file)
            val uri = resolver.insert(URI_PICTURE, values)
            if (null == uri) {
                AppUtils.logError("Xnw-db", "insert fail tb_pictures: $file")
            }
            log2sd("addPictures insert echo=" + uri + " " + values)
        }

        val where = "_id=$contID"
        values.clear()
        values.put("totalsize", totalSize)
        if (resolver.update(URI_RECORD, values, where, null) < 1) {
            reportError("addPictures contID=$contID")
        }
        log2sd("addPictures $contID len=$totalSize")
    }

    /**
     * Adds key/value param rows for a record, skipping pairs that ValueUtil rejects; reusing one
     * ContentValues works because every key is overwritten on each pass.
     */
    fun addParams(contID: Long, params: ArrayList<StringPair>) {
        if (params.isEmpty()) {
            return
        }
        val values = ContentValues()
        for (pair in params) {
            if (!ValueUtil.isValidStringPair(pair)) {
                continue
            }
            values.put(CONTID, contID)
            values.put("key", pair.name)
            values.put("value", pair.value)
            if (null == resolver.insert(URI_PARAM, values)) {
                AppUtils.logError("Xnw-db", "insert fail tb_params: " + pair.name)
            }
        }
    }

    /**
     * Removes a record and all its child rows. The children go first so none are left pointing at
     * a missing record; log rows keyed by aid are not touched.
     */
    fun delete(id: Long) {
        resolver.delete(URI_ATTACH, "$CONTID=$id", null)
        resolver.delete(URI_PICTURE, "$CONTID=$id", null)
        resolver.delete(URI_AUDIO, "$CONTID=$id", null)
        resolver.delete(URI_PARAM, "$CONTID=$id", null)
        resolver.delete(URI_RECORD, "_id=$id", null)
        if (PathUtil.hasTestEnvDir()) {
            // Only when the test environment directory exists, a log row with state 1000 records
            // the deletion.
            log(1, 1000, id, "deleted")
        }
    }

    fun clearSuccessData() {
        clean()
    }

    // 删除已发送成功的记录
    private fun clean() {
        // Deletes every record marked success, with no gid filter, so success rows of every
        // account are purged; each delete runs five provider deletes.
        resolver.query(URI_RECORD, arrayOf("_id"), "ordergroup='success'", null, null).use { cursor ->
            if (cursor != null && cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    delete(cursor.getInt(0).toLong())
                    cursor.moveToNext()
                }
            }
        }
    }

    /**
     * Deletes one record, then purges success rows and rebuilds the display list.
     */
    fun notifyDelete(id: Long) {
        delete(id)
        notifyChanged()
    }

    /**
     * The purge runs before the rebuild, so the rebuilt mList omits rows that are already marked
     * success at that moment.
     */
    fun notifyChanged() {
        clean()
        queryForAdapter()
    }

    /**
     * Requeues every failed record, and also every not_wifi_paused record when Wi-Fi is up. reSent
     * gives each one a fresh createtime, so restarted items queue behind existing ones.
     */
    fun reStart() {
        var cursor = resolver.query(URI_RECORD, arrayOf("_id"), "ordergroup='failed' ", null, null)
        if (null != cursor) {
            try {
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    while (!cursor.isAfterLast) {
                        reSent(cursor.getInt(0).toLong())
                        cursor.moveToNext()
                    }
                }
            } finally {
                cursor.close()
            }
        }

        if (NetCheck.isWifi()) {
            // A null cursor here returns early, which only skips this second pass; failed records
            // were already requeued above.
            cursor = resolver.query(URI_RECORD, arrayOf("_id"), "ordergroup='not_wifi_paused' ", null, null) ?: return
            try {
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    while (!cursor.isAfterLast) {
                        reSent(cursor.getInt(0).toLong())
                        cursor.moveToNext()
                    }
                }
            } finally {
                cursor.close()
            }
        }
    }

    val count: Int
        get() = mList.size

    fun getItem(pos: Int): JSONObject? {
        // Out-of-range positions give null instead of throwing.
        return if (pos in mList.indices) mList[pos] else null
    }

    fun getOnCommitHomework(publishId: Long): JSONObject? {
        return getOnCommit(publishId)
    }

    fun getOnCommitModifyHomework(modifyId: Long): JSONObject? {
        return getOnCommit(modifyId)
    }

    /**
     * Returns the first record for this gid and server id that is not yet successful (waiting,
     * paused or failed), as display JSON, or null. Selection args are bound rather than
     * concatenated.
     */
    private fun getOnCommit(srvId: Long): JSONObject? {
        val cursor = resolver.query(URI_RECORD,
            SendProvider.SendingColumns.PROJECTION,
            "(NOT ordergroup='" + STATE_SUCCESS + "') AND gid=? AND srvid=?",
            arrayOf(gid.toString(), srvId.toString()), null) ?: return null
        cursor.use { cur ->
            if (cur.moveToFirst()) {
                return toJsonObject(cur)
            }
        }
        return null
    }

    fun getCommitFailHomework(publishId: Long): Long {
        return getCommitFailed(publishId)
    }

    fun getCommitFailModifyHomework(modifyId: Long): Long {
        return getCommitFailed(modifyId)
    }

    /**
     * True only when a mode_send param row exists and holds MODE_SEND_ONLY_WIFI_NETWORK; a record
     * without that row counts as sendable on any network.
     */
    fun isSendModeOnlyWifi(contID: Long): Boolean {
        val where = "$CONTID=$contID AND key='mode_send'"
        val cur = resolver.query(URI_PARAM, arrayOf("value"), where, null, null)
        if (null != cur) {
            cur.use {
                return it.moveToFirst() && it.getInt(0) == MODE_SEND_ONLY_WIFI_NETWORK
            }
        }
        return false
    }

    /**
     * Upsert of the mode_send param: an existing row found by key is updated by its _id, and -1 as
     * the sentinel means none was found, so a new row is inserted with contid and key.
     */
    fun setSendMode(contID: Long, mode: Int) {
        val values = ContentValues()
        values.put("value", mode)
        val tmp = "$CONTID=$contID AND key='mode_send'"
        val uri = URI_PARAM
        val c = resolver.query(uri, arrayOf("_id"), tmp, null, null)
        var id = -1
        if (null != c) {
            c.use {
                if (it.moveToFirst()) {
                    id = it.getInt(0)
                }
            }
        }
        if (id >= 0) {
            resolver.update(uri, values, "_id=$id", null)
        } else {
            values.put(CONTID, contID)
            values.put("key", "mode_send")
            resolver.insert(uri, values)
        }
    }


    /**
     * Builds the progress view of one record. The percent and path fields carry different data per
     * status: on failure they hold the latest log state and message, and for the two pause states
     * they hold 101 or 102 and a title. A missing record returns an empty SendingProgress.
     */
    fun getProgress(localId: Int): SendingProgress {
        val sp = SendingProgress()
        var createTime = 0L/* 创建时间 */
        var cursor: Cursor? = resolver.query(
            URI_RECORD, SendProvider.SendingColumns.PROJECTION,
            "_id=$localId", null, null
        )
        if (cursor != null) {
            cursor.use {
                if (!it.moveToFirst()) {
                    return sp
                }
                // A null status becomes "", which matches none of the cases below and falls
                // through to the queue-position query.
                sp.status = it.getString(it.getColumnIndex("ordergroup")) ?: ""
                sp.bytesSent = it.getLong(it.getColumnIndex("cursize"))
                sp.totalBytes = it.getLong(it.getColumnIndex("totalsize"))
                createTime = it.getLong(it.getColumnIndex("createtime"))
            }
        }
        when (sp.status) {
            STATE_SUCCESS -> return sp
            STATE_FAILED -> {
                // sentFail stores its msgRes as the log state, so that value comes back here as
                // percent and the message as path; the row that sorts first on begin descending is
                // used.
                cursor = resolver.query(
                    URI_LOG, arrayOf("state", "errormsg"),
                    "aid=$localId", null, "begin DESC"
                )
                cursor?.use {
                    if (it.moveToFirst()) {
                        sp.percent = it.getInt(0)
                        sp.path = it.getString(1)
                        if (TextUtils.isEmpty(sp.path)) {
                            // An empty or missing error message falls back to a generic string
                            // resource.
                            sp.path = Xnw.getInstance().getString(R.string.XNW_WeiboItem_10)
                        }
                    }
                }
                return sp
            }
            STATE_PAUSED -> {
                // 101 and 102 match the log states written by pauseSend and pauseSendWhenNotWifi.
                sp.percent = 101
                sp.path = AutoSend.getAutoSendTitle()
                return sp
            }
            STATE_NOT_WIFI_PAUSED -> {
                sp.percent = 102
                sp.path = AutoSend.getAutoSendTitle()
                return sp
            }
        }


        // For active items, index counts sendable records of the same gid created earlier, e.g.
        // two older waiting records give index 2. Because sendingWhereClause depends on Wi-Fi, the
        // number can change with the network.
        cursor = resolver.query(
            URI_RECORD,
            arrayOf("COUNT(*)"),
            sendingWhereClause() + " AND gid=" + gid + " AND ABS(createtime)<" + createTime, null, null
        )
        cursor?.use {
            if (it.moveToFirst()) {
                sp.index = it.getInt(0)
            }
        }

        return sp
    }

    /**
     * 获取最先需要发的
     *
     * @return id
     */
    fun queryFirst(): Long {
        try {
            val where = "gid=" + gid + " AND " + sendingWhereClause() + " AND " + TYPE + "<>-1"
            var cursor: Cursor?
            var id: Long = 0
            cursor = resolver.query(URI_RECORD, arrayOf("_id", "ordergroup"), where, null, "createtime ASC")
            cursor?.use {
                if (it.moveToFirst()) {
                    id = it.getLong(0)
                    // not_wifi_paused rows only reach this point on Wi-Fi, since
                    // sendingWhereClause excludes them otherwise. reSent then clears their
                    // uploaded ids and resets createtime, and the same id is still returned.
                    if (NetCheck.isWifi()) {
                        val status = it.getString(1)
                        if (STATE_NOT_WIFI_PAUSED == status) {
                            reSent(id)
                        }
                    }
                }
            }
            // Ids start at 1 in the provider's rows, so any positive id means the first pass found
            // work.
            if (id > 0) return id

            val condition = "gid=" + gid + " AND " + sendingWhereClause() + " AND " + TYPE + "=-1"
            cursor = resolver.query(URI_RECORD, arrayOf("_id", "ordergroup"), condition, null, "createtime ASC") ?: return 0

            cursor.use {
                if (it.moveToFirst()) {
                    id = it.getLong(0)
                    if (NetCheck.isWifi()) {
                        val status = it.getString(1)
                        if (STATE_NOT_WIFI_PAUSED == status) {
                            reSent(id)
                        }
                    }
                }
            }
            return id
        } catch (e: IllegalStateException) {
            // 处理"attempt to re-open an already-closed object: fd=-1"错误
            AppUtils.logError("DbSending", "queryFirst IllegalStateException (db可能已关闭, fd=-1): ${e.message}")
            e.printStackTrace()
            return 0
        } catch (e: SQLiteException) {
            // 处理"re-open already-closed"SQLite异常
            AppUtils.logError("DbSending", "queryFirst SQLiteException (db可能已关闭, fd=-1): ${e.message}")
            e.printStackTrace()
            return 0
        } catch (e: RuntimeException) {
            // 处理其它运行时异常
            AppUtils.logError("DbSending", "queryFirst RuntimeException: ${e.message}")
            e.printStackTrace()
            return 0
        }
    }

    /**
     * 获取最先需要发的文字
     *
     * @return id
     */
    fun queryFirstOnlyText(): Long {
        try {
            val where = "gid=" + gid + " AND " + sendingWhereClause() + " AND " + TYPE + "<>-1"
            val cur = resolver.query(
                URI_RECORD,
                arrayOf("_id", "ordergroup"),
                where,
                null,
                "createtime ASC"
            )
            if (null != cur) {
                try {
                    if (cur.moveToFirst()) {
                        do {
                            val id = cur.getLong(0)

                            // queryFirstPicture and queryFirstFile return null only when the
                            // record has no rows of that kind at all, while queryFirstAudio
                            // returns null when no audio is pending.
                            if (null == queryFirstPicture(id) &&
                                null == queryFirstAudio(id) &&
                                null == queryFirstFile(id)
                            ) {
                                return id
                            }
                        } while (cur.moveToNext())
                    }
                } finally {
                    cur.close()
                }
            }
        } catch (e: IllegalStateException) {
            // 处理"attempt to re-open an already-closed object: fd=-1"错误
            AppUtils.logError("DbSending", "queryFirstOnlyText IllegalStateException (db可能已关闭, fd=-1): ${e.message}")
            e.printStackTrace()
        } catch (e: SQLiteException) {
            // 处理"re-open already-closed"SQLite异常
            AppUtils.logError("DbSending", "queryFirstOnlyText SQLiteException (db可能已关闭, fd=-1): ${e.message}")
            e.printStackTrace()
        } catch (e: RuntimeException) {
            // 处理其它运行时异常
            AppUtils.logError("DbSending", "queryFirstOnlyText RuntimeException: ${e.message}")
            e.printStackTrace()
        }


        return 0
    }

    /**
     * Full display JSON for one record id, or null if the row is missing.
     */
    fun queryQuickLog(id: Long): JSONObject? {
        return toJSONObject(id)
    }

    /* 返回通知数. */
    fun queryNotifyCount(): Int {
        // Counts every non-success record of this gid, so failed and paused items are included.
        val sql = "(NOT ordergroup='success') AND gid=$gid"
        val cur = resolver.query(URI_RECORD, arrayOf("COUNT(*)"), sql, null, null)
        if (null != cur) {
            cur.use {
                if (it.moveToFirst()) {
                    return it.getInt(0)
                }
            }
        }
        return 0
    }

    /**
     * Recomputed on each access: every mList entry gets a fresh getProgress, which costs one to
     * three provider queries per item.
     */
    val sendingList: ArrayList<SendingData>
        get() {
            val list = ArrayList<SendingData>()
            for (jsonObj in mList) {
                try {
                    val sendItem = SendingData()
                    sendItem.json = jsonObj
                    // localid was stored as a Long by toJsonObject and is read back through optInt
                    // here.
                    val localId = jsonObj.optInt("localid")
                    sendItem.progress = getProgress(localId)
                    list.add(sendItem)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
            return list
        }

    fun getSrvID(id: Long): Long {
        // -1 when the record does not exist.
        return queryLong(id, "srvid", -1)
    }

    /**
     * _id of the first failed record for this gid and server id, or 0 when there is none or the
     * query fails.
     */
    private fun getCommitFailed(srvId: Long): Long {
        val cursor: Cursor = resolver.query(URI_RECORD,
            arrayOf("_id"),
            "(ordergroup='" + STATE_FAILED + "') AND gid=? AND srvid=?",
            arrayOf(gid.toString(), srvId.toString()), null) ?: return 0
        var id: Long = 0
        cursor.use { cur ->
            if (cur.moveToFirst()) {
                id = cur.getLong(0)
            }
            return id
        }
    }

    private fun getTotalSize(id: Long): Long {
        // 0 when the record is missing; the add* methods use this as the base they add to.
        return queryLong(id, "totalsize", 0)
    }

    /**
     * Sums the on-disk size of attachments that already have a fileid and pictures that already
     * have an idsmall. In SQLite, "col>''" is true only for non-empty text, so empty or NULL ids
     * are skipped; entries that are not real files add 0.
     */
    fun getUploadedFileSize(contID: Long): Long {
        var totalSize: Long = 0
        var cursor: Cursor?
        cursor = resolver.query(URI_ATTACH, arrayOf("_id", "path"), "fileid>'' AND $CONTID=$contID", null, null)
        if (null != cursor) {
            try {
                // On an empty cursor moveToFirst leaves isAfterLast true, so the loop body never
                // runs.
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val path = cursor.getString(1)
                    totalSize += File(path).length()
                    cursor.moveToNext()
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }

        cursor =
            resolver.query(URI_PICTURE, arrayOf("_id", "path"), "idsmall>'' AND $CONTID=$contID", null, null) ?: return totalSize

        cursor.use {
            it.moveToFirst()
            while (!it.isAfterLast) {
                val path = it.getString(1)
                totalSize += File(path).length()
                it.moveToNext()
            }
        }
        return totalSize
    }

    /**
     * Builds the request parameters for a record in this order: content, param rows, audio_list,
     * atts_info, pics_info, then blank video/audio placeholders. A missing record gives getSrvID
     * -1, so the list comes back empty.
     */
    @Throws(IllegalArgumentException::class)
    fun getParamPairs(id: Long): ArrayList<StringPair> {
        // content 属性要首先加上
        val params = ArrayList<StringPair>()
        val srvId = getSrvID(id)
        // Records with a positive server id that are not comments or forwards always get atts_info
        // and pics_info, even as "[]", plus placeholders. For example, server id 500 of type 1
        // with no media yields atts_info "[]", pics_info "[]", video "", video_name "", audio ""
        // and duration "0".
        val hasVideoParam = srvId > 0 && getType(id).let { type ->
            type != TYPE_SEND_COMMENT && type != TYPE_SEND_FORWARD
        }

        var hasAudioList = false
        var hasVideo = false

        val cur = resolver.query(URI_RECORD, arrayOf("content", TYPE),
                "_id=$id", null, null)
        if (null != cur && cur.moveToFirst()) {
            // CONTENT
            val content = cur.getString(0)
            params.add(BasicStringPair("content", content))

            //PARAM
            var curReal = resolver.query(URI_PARAM, arrayOf("key", "value"),
                    CONTID + "=" + id, null, null)
            try {
                if (null != curReal) {
                    curReal.moveToFirst()
                    while (!curReal.isAfterLast) {
                        params.add(BasicStringPair(curReal.getString(0), curReal.getString(1)))
                        curReal.moveToNext()
                    }
                }
            } finally {
                curReal?.close()
            }

            // AUDIO_LIST
            val auds = getAudioInfos(id)
            if (!auds.isEmpty()) {
                val apjson = getMediaParams(auds)
                params.add(BasicStringPair(AUDIO_LIST, apjson))
                hasAudioList = true
            }

            // ATTACHMENTS
            var json = "["

            curReal = resolver.query(URI_ATTACH, arrayOf("path", "fileid", "filesize"),
                    CONTID + "=" + id, null, null)
            if (null != curReal && curReal.count > 0) {
                curReal.moveToFirst()
                while (!curReal.isAfterLast) {
                    var path = curReal.getString(0)!!
                    val fileIdAndThumb: String = curReal.getString(1)

                    // Video attachments are turned into video parameters by addParamVideo and kept
                    // out of the atts_info array.
                    if (addParamVideo(params, path, fileIdAndThumb)) {
                        hasVideo = true
                        curReal.moveToNext()
                        continue
                    }

                    // A comma goes before every element except the first, so the array is built as
                    // text without a trailing separator.
                    if (!json.endsWith("[")) {
                        json += ","
                    }

                    // JSON attachments get file_id filled from cloud and file_name from
                    // orig_filename when those are empty; text that does not parse is kept as it
                    // was.
                    if (path.contains("{")) {
                        try {
                            val jsonRet = JSONObject(path)
                            var tmpV = jsonRet.optString("file_id")
                            val cloudId = jsonRet.optString("cloud")
                            if (!ValueUtil.isNotEmpty(tmpV) && ValueUtil.isNotEmpty(cloudId)) {
                                jsonRet.put("file_id", cloudId)
                            }

                            tmpV = jsonRet.optString("file_name")
                            val fileName = jsonRet.optString("orig_filename")
                            if (!ValueUtil.isNotEmpty(tmpV) && ValueUtil.isNotEmpty(fileName)) {
                                jsonRet.put("file_name", fileName)
                            }

                            path = jsonRet.toString()
                        } catch (npe: NullPointerException) {
                            // 保留原始内容
                        } catch (e: JSONException) {
                            // 保留原始内容
                        }

                        json += path
                        curReal.moveToNext()
                        continue
                    }

                    // Plain attachments are built by string concatenation. For example, path
                    // "/sd/a/doc.pdf" with fileid "f1" and filesize 2048 gives {"content":"",
                    // "file_size":2048, "file_path":"f1", "orig_filename":"doc.pdf",
                    // "file_id":"f1", "file_name":"doc.pdf"}.
                    val filesize = curReal.getLong(curReal.getColumnIndex("filesize"))
                    if (path.contains("/")) {
                        path = path.substringAfterLast('/')
                    }
                    json += "{\"content\":\"\", \"file_size\":$filesize, \"file_path\":\"" + curReal.getString(1) + "\", \"orig_filename\":\"" + path + "\""
                    json += ", \"file_id\":\"" + curReal.getString(1) + "\", \"file_name\":\"" + path + "\"}"
                    curReal.moveToNext()
                }
            }
            json += "]"

            // A length above 2 means the text holds more than the bare "[]".
            if (json.length > 2 || hasVideoParam) {
                params.add(BasicStringPair("atts_info", json))
            }

            curReal?.close()

            // PICTURES
            json = "["
            curReal = resolver.query(URI_PICTURE, arrayOf("path", "fileid", "idmiddle", "idsmall"),
                    "$CONTID=$id", null, null)
            if (null != curReal && curReal.count > 0) {
                curReal.moveToFirst()
                while (!curReal.isAfterLast) {
                    val path = curReal.getString(0)
                    val fileid = curReal.getString(1)
                    // Every picture must already have a server fileid; otherwise both open cursors
                    // are closed and IllegalArgumentException is thrown, so pictures have to be
                    // uploaded before this runs.
                    if (!Macro.isNotEmptyString(fileid)) {
                        curReal.close()
                        cur.close()
                        throw IllegalArgumentException("Miss file id. $path")
                    }

                    val small = curReal.getString(3)

                    if (!json.endsWith("[")) {
                        json += ","
                    }

                    // copy is left false here, so makePictureJsonObject may compress a local,
                    // non-raw picture while building its JSON.
                    json += makePictureJsonObject(path, fileid, curReal.getString(2), small)

                    curReal.moveToNext()
                }
            }

            json += "]"
            if (json.length > 2 || hasVideoParam) {
                params.add(BasicStringPair("pics_info", json))
            }
            curReal?.close()
        }
        cur?.close()

        // The placeholders are added only when no video or audio_list was emitted and the record
        // qualifies through hasVideoParam.
        if (!hasVideo && hasVideoParam) {
            params.add(BasicStringPair("video", ""))
            params.add(BasicStringPair("video_name", ""))
        }

        if (!hasAudioList && hasVideoParam) {
            params.add(BasicStringPair("audio", ""))
            params.add(BasicStringPair("duration", "0"))
        }
        return params
    }

    // 视频附件: 加入 video, video_thumb, video_name 参数
    private fun addParamVideo(params: ArrayList<StringPair>, path: String, fileIdAndThumb: String): Boolean {
        var isVideoParam = ValueUtil.isNotEmpty(path) && ValueUtil.isNotEmpty(fileIdAndThumb) && isVideo(path)
        if (isVideoJson(path)) {
            val videoPath = getVideoPath(path)
            try {
                val videoJson = JSONObject(videoPath)
                // Every key of the video JSON except "type" is copied as a parameter before the
                // video, video_thumb and video_name values are added.
                copyJsonStringDict(params, videoJson, TYPE)
                // Each value is looked up through SafeJson.optString with two key names, and the
                // video parameters are added only when a file id was found.
                val fileId = SafeJson.optString(videoJson, "fileid", "player")
                if (fileId.length > 0) {
                    params.add(BasicStringPair("video", fileId))
                    val thumbId = SafeJson.optString(videoJson, "picid", "image_info")
                    params.add(BasicStringPair("video_thumb", thumbId))
                    val videoName = SafeJson.optString(videoJson, "filename", "video_name")
                    params.add(BasicStringPair("video_name", videoName))
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return true
        }

        var ids: Array<String>? = null
        if (isVideoParam) {
            ids = fileIdAndThumb.split(",").toTypedArray()
            isVideoParam = ids.size == 2
        }
        if (isVideoParam) {
            params.add(BasicStringPair("video", ids!![0]))
            params.add(BasicStringPair("video_thumb", ids[1]))
            params.add(BasicStringPair("video_name", path.substring(path.lastIndexOf('/') + 1)))
        }
        return isVideoParam
    }

    // 把json中除exceptKey外的字段都作为参数加入
    private fun copyJsonStringDict(params: ArrayList<StringPair>, json: JSONObject, exceptKey: String) {
        try {
            val keys = json.keys()
            while (keys.hasNext()) {
                val key: String? = keys.next()
                if (key == null || key == exceptKey) {
                    continue
                }
                params.add(BasicStringPair(key, json.getString(key)))
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun getType(id: Long): Int {
        // 0 when the record is missing.
        return queryInt(id, TYPE, 0)
    }


    /**
     * id is the attachment row. Storing "fileid,idPic" in fileid marks the row uploaded for
     * queryFirstFile, and addParamVideo later splits the text back into two parts.
     */
    fun updateVideo(id: Long, fileid: String, idPic: String) {
        val values = ContentValues()
        values.put("fileid", "$fileid,$idPic")
        val where = "_id=$id"
        if (resolver.update(URI_ATTACH, values, where, null) < 1) {
            reportError("updateVideo attachedID=$id")
        }
    }

    /**
     * id is the audio row; a non-empty audioId takes it out of queryFirstAudio's pending set.
     */
    fun updateAudio(id: Long, audioId: String?) {
        val values = ContentValues()
        values.put("audioId", audioId)
        val where = "_id=$id"
        if (resolver.update(URI_AUDIO, values, where, null) < 1) {
            reportError("updateAudio attachedID=$id")
        }
    }

    /**
     * Marks one attachment row uploaded and stores its server size, which getParamPairs later
     * writes as file_size.
     */
    fun updateFile(id: Long, fileid: String?, filesize: Long) {
        val values = ContentValues()
        values.put("fileid", fileid)
        values.put("filesize", filesize)
        val where = "_id=$id"
        val count = resolver.update(URI_ATTACH, values, where, null)
        if (count < 1) {
            reportError("updateFile $id return $count")
        }
    }

    /**
     * An empty fileid is not written, and an empty middle or small falls back to fileid. For
     * example ("F", null, "") stores F in all three columns; with an empty fileid and small,
     * idsmall stays "" and the picture remains pending.
     */
    fun updatePicture(id: Long, fileid: String, middle: String?, small: String?) {
        val values = ContentValues()
        if (ValueUtil.isNotEmpty(fileid)) {
            values.put("fileid", fileid)
        }
        if (ValueUtil.isNotEmpty(middle)) {
            values.put("idmiddle", middle)
        } else {
            values.put("idmiddle", fileid)
        }
        if (ValueUtil.isNotEmpty(small)) {
            values.put("idsmall", small)
        } else {
            values.put("idsmall", fileid)
        }
        val where = "_id=$id"
        val count = resolver.update(URI_PICTURE, values, where, null)
        if (count < 1) {
            reportError("updatePicture $id return $count")
        }
        log2sd(" updatePicture >>> attach=$id return $count fileid=$fileid")
    }

    /**
     * Replaces the text and drops the attachment, picture and audio rows. Param rows and totalsize
     * are left as they are, and the method returns true whatever the update count was.
     */
    fun updateContent(id: Long, content: String): Boolean {
        val values = ContentValues()
        values.put("content", content)
        val where = "_id=$id"
        if (resolver.update(URI_RECORD, values, where, null) < 1) {
            reportError("update fail tb_sending: $content")
        }
        // 把附加信息(附件、图片、音频)也一并清空
        resolver.delete(URI_ATTACH, CONTID + "=" + id, null)
        resolver.delete(URI_PICTURE, CONTID + "=" + id, null)
        resolver.delete(URI_AUDIO, CONTID + "=" + id, null)
        return true
    }

    /**
     * Marks the record failed and logs msgRes and message; getProgress reads them back as percent
     * and path.
     */
    fun sentFail(id: Long, msgRes: Int, message: String?) {
        val values = ContentValues()
        values.put(SEND_STATUS, STATE_FAILED)
        val where = "_id=$id"
        if (resolver.update(URI_RECORD, values, where, null) < 1) {
            reportError("sentFail contID=$id")
        }
        log(LOG_TYPE_W, msgRes, id, message ?: "")
    }

    /**
     * Requeues a record: status becomes STATE_IDLE (""), which sendingWhereClause still selects,
     * and createtime is set to now so the item moves to the back of the queue.
     */
    fun reSent(id: Long) {
        log2sd("reSent contID=$id")
        // 修改状态
        val values = ContentValues()
        values.put(SEND_STATUS, "")
        val crtTime = System.currentTimeMillis()
        values.put("createtime", crtTime)

        val where = "_id=$id"
        if (resolver.update(URI_RECORD, values, where, null) < 1) {
            reportError("reSent contID=$id")
        }

        // ATTACHED
        values.clear()
        // Every attachment's fileid is cleared, including JSON entries that addFiles stored as
        // uploaded, so queryFirstFile sees them all as pending again.
        values.put("fileid", "")
        resolver.update(URI_ATTACH, values, CONTID + "=" + id, null)
        // PICTURES
        values.put("idsmall", "")
        values.put("idmiddle", "")
        resolver.update(URI_PICTURE, values, CONTID + "=" + id, null)
    }

    /**
     * Sets the paused state, which sendingWhereClause skips until reSent, and logs state 101 for
     * getProgress.
     */
    fun pauseSend(id: Long) {
        val values = ContentValues()
        values.put(SEND_STATUS, STATE_PAUSED)
        val where = "_id=$id"
        if (resolver.update(URI_RECORD, values, where, null) < 1) {
            reportError("pauseSend contID=$id")
        }
        log(LOG_TYPE_W, 101, id, AutoSend.getAutoSendTitle())
    }

    /**
     * Sets not_wifi_paused, which queryFirst and reStart requeue once Wi-Fi is available, and logs
     * state 102.
     */
    fun pauseSendWhenNotWifi(id: Long) {
        val values = ContentValues()
        values.put(SEND_STATUS, STATE_NOT_WIFI_PAUSED)
        val where = "_id=$id"
        if (resolver.update(URI_RECORD, values, where, null) < 1) {
            reportError("pauseSendWhenNotWifi contID=$id")
        }
        log(LOG_TYPE_W, 102, id, AutoSend.getPauseNotWifiText())
    }

    // 修改状态
    fun sent(id: Long) {
        val values = ContentValues()
        values.put(SEND_STATUS, STATE_SUCCESS)
        val where = "_id=$id"
        if (resolver.update(URI_RECORD, values, where, null) < 1) {
            reportError("sent contID=$id")
            delete(id)
        }
    }

    /**
     * cursize only grows: the ROUND(cursize)<size guard turns an equal or smaller size into a
     * zero-row update, which is reported. For example, cursize 4000 and size 3000 leave 4000 and
     * log an error.
     */
    fun updateUploadSize(id: Long, size: Long) {
        //修改curSize ，反映发送进度
        var where = "_id=" + id + " AND ROUND(cursize)<" + size
        val values = ContentValues()
        values.put("cursize", size)
        if (resolver.update(URI_RECORD, values, where, null) < 1) {
            reportError("updateUploadSize contID=$id")
        }
    }

    /**
     * Returns null when the record has no attachments. Otherwise count is all rows, position is
     * how many have a fileid, and id/path name the first row whose fileid is exactly empty. When
     * all are uploaded, the object keeps its default id.
     */
    fun queryFirstFile(id: Long): SentAttachment? {
        val uri = URI_ATTACH
        val cursor = resolver.query(uri, arrayOf("COUNT(*)"), CONTID + "=" + id, null, null) ?: return null
        return cursor.use {
            if (it.moveToFirst()) {
                val count = it.getInt(0)
                if (count == 0) {
                    return null
                }
                val ret = SentAttachment()
                ret.count = count
                var c = resolver.query(
                    uri, arrayOf("COUNT(*)"),
                    "fileid>'' AND " + CONTID + "=" + id, null,
                    null
                )
                c?.use { cur ->
                    if (cur.moveToFirst()) {
                        ret.position = cur.getInt(0)
                    } else {
                        ret.position = -1
                    }
                }
                c = resolver.query(
                    uri, arrayOf("_id", "path"),
                    "fileid='' AND " + CONTID + "=" + id, null,
                    null
                )
                c?.use { cur ->
                    if (cur.moveToFirst()) {
                        ret.id = cur.getLong(0)
                        ret.path = cur.getString(1)
                        if (ValueUtil.isNotEmpty(ret.path)) {
                            // A path containing "{" is also exposed as jsonStr so the caller can
                            // treat it as a JSON attachment.
                            if (ret.path.contains("{")) {
                                ret.jsonStr = ret.path
                            }
                        }
                    }
                }
                return ret
            } else
                return null
        }
    }

    /**
     * Same shape as queryFirstFile for pictures: idsmall decides uploaded versus pending, and null
     * means the record has no pictures at all.
     */
    fun queryFirstPicture(id: Long): SentPhoto? {
        val uri = URI_PICTURE
        val cursor = resolver.query(uri, arrayOf("COUNT(*)"), "$CONTID=$id", null, null)
                ?: return null
        return cursor.use {
            if (it.moveToFirst()) {
                val count = it.getInt(0)
                if (count == 0) {
                    return null
                }
                val ret = SentPhoto()
                ret.count = count
                log2sd("queryFirstPicture contid=$id count=$count")

                var c = resolver.query(uri, arrayOf("COUNT(*)"), "idsmall>'' AND " + CONTID + "=" + id, null, null)
                c?.use { cur ->
                    if (cur.moveToFirst()) {
                        ret.position = cur.getInt(0)
                    } else {
                        ret.position = -1
                    }
                }
                log2sd("queryFirstPicture contid=$id pos=" + ret.position)
                c = resolver.query(
                    uri, arrayOf("_id", "path", "fileid", "idmiddle"),
                    "idsmall='' AND " + CONTID + "=" + id, null, null
                )
                c?.use { cur ->
                    if (cur.moveToFirst()) {
                        ret.id = cur.getLong(0)
                        ret.photo = XImageData(cur.getString(1))
                        ret.fileid = cur.getString(2)
                        ret.idMiddle = cur.getString(3)
                        // Pending rows are only those with idsmall exactly '', so the returned
                        // object reports an empty small id.
                        ret.idSmall = ""
                    }

                    log2sd("queryFirstPicture cont_id=" + id + " pic_id=" + ret.id + " photo=" + (if (null != ret.photo) ret.photo?.toValue() else ""))
                }

                return ret
            } else {
                return null
            }
        }
    }

    // 取第一条尚未上传的录音
    fun queryFirstAudio(id: Long): AudioDbData? {
        // In SQLite, a NULL audioId makes NOT(audioId>'') NULL, so only rows whose audioId is the
        // empty string are selected.
        val where = "NOT(audioId>'') AND " + CONTID + "=" + id
        val c: Cursor? =
            resolver.query(URI_AUDIO, AudioInfo.PROJECTION, where, null, null)
        if (null != c) {
            c.use {
                if (c.moveToFirst()) {
                    val ret = AudioDbData()
                    ret.dbId = c.getLong(it.getColumnIndex("_id"))
                    ret.audio.query(c)

                    log2sd("queryFirstAudio contid=" + id + " audioinfo=" + ret)
                    return ret
                } else {
                    return null
                }
            }
        }
        return null
    }

    /**
     * Writes one log row keyed by record id as aid; errormsg is stored only when non-empty.
     */
    fun log(
        type: Int, state: Int, id: Long,
        errMsg: String?
    ) {
        val bValues = ContentValues()
        bValues.put("aid", id)
        bValues.put("type", type)
        bValues.put("state", state)
        if (ValueUtil.isNotEmpty(errMsg))
            bValues.put("errormsg", errMsg)
        resolver.insert(URI_LOG, bValues)
    }

    /**
     * Joins the non-empty API strings into a JSON array text, e.g. strings "A", "", "B" give
     * "[A,B]".
     */
    private fun getMediaParams(medias: List<IMedia>): String {
        if (medias.isEmpty()) {
            return "[]"
        }
        val builder = StringBuilder()
        builder.append("[")
        val str = medias[0].getApiString()
        if (str.isNotEmpty())
            builder.append(str)

        for (i in 1 until medias.size) {
            val str = medias[i].getApiString()
            if (str.isNotEmpty()) {
                builder.append(",")
                builder.append(str)
            }
        }
        builder.append("]")
        return builder.toString()
    }

    /**
     * 获取所有录音
     *
     * @param id sendingTb.id
     */
    private fun getAudioInfos(id: Long): ArrayList<AudioInfo> {
        val list = ArrayList<AudioInfo>()
        val cur = resolver.query(URI_AUDIO, AudioInfo.PROJECTION,
            CONTID + "=" + id, null, null)
        if (null != cur) {
            cur.moveToFirst()
            while (!cur.isAfterLast) {
                val audioInfo = AudioInfo()
                audioInfo.query(cur)
                list.add(audioInfo)
                cur.moveToNext()
            }
            cur.close()
        }
        return list
    }

    /**
     * Reads one column of a record, falling back to defaultValue when the cursor is null or the
     * row is missing.
     */
    private fun queryLong(id: Long, column: String, defaultValue: Long): Long {
        val cur = resolver.query(URI_RECORD, arrayOf(column),"_id=$id", null, null)
                ?: return defaultValue

        return cur.use {
            if (it.moveToFirst()) {
                it.getLong(0)
            } else {
                defaultValue
            }
        }
    }

    private fun queryInt(id: Long, column: String, defaultValue: Int): Int {
        val cur = resolver.query(URI_RECORD, arrayOf(column),"_id=$id", null, null)
                ?: return defaultValue

        return cur.use {
            if (it.moveToFirst()) {
                it.getInt(0)
            } else {
                defaultValue
            }
        }
    }

    /**
     * Rebuilds mList under this object's lock from all records of gid ordered by ABS(createtime).
     * Nothing happens when gid is 0 or the query returns null, and the old list is kept in those
     * cases.
     */
    private fun queryForAdapter() {
        synchronized(this) {

            if (gid == 0L) {
                AppUtils.logDebug("DbSending", "mGid=0")
                return
            }

            val cursor = resolver.query(URI_RECORD,
                    SendProvider.SendingColumns.PROJECTION, "gid=" + gid, null,
                    "ABS(createtime) ASC") ?: return

            cursor.use {
                var position = 0
                mList.clear()
                it.moveToFirst()
                while (!it.isAfterLast) {
                    val item = toJsonObject(it)
                    if (null != item) {
                        if (isUploadAlbum(item)) {
                            mList.add(item)
                        } else {
                            // Items for which isUploadAlbum is false are inserted at a growing
                            // position, keeping them in order ahead of the rest. For example X
                            // (album), Y, Z become [Y, Z, X].
                            mList.add(position++, item)
                        }
                    }
                    it.moveToNext()
                }
            }
        }

    }

    /**
     * 获取所有快速日志
     */
    fun queryQuickLogs(): ArrayList<JSONObject> {
        val list = ArrayList<JSONObject>()
        val cur = resolver.query(URI_RECORD, arrayOf("_id"), TYPE + "=" + TYPE_SEND_QUICKLOG + " AND gid=" + gid, null, null)
        if (null != cur) {
            try {
                if (cur.count > 0) {
                    cur.moveToFirst()
                    while (!cur.isAfterLast) {
                        val id = cur.getLong(0)
                        val json = queryQuickLog(id)
                        if (null != json) {
                            list.add(json)
                        }
                        cur.moveToNext()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cur.close()
            }
        }

        return list
    }

    /**
     * Maps status to a code: wait or either paused state gives 1, failed 2, success 3. Any other
     * text, including "" after reSent, or a null status gives 0, and a missing record gives -1.
     */
    fun queryCommitStatus(id: Long): Int {
        val cursor = resolver.query(URI_RECORD,
                arrayOf(SEND_STATUS), "_id=$id", null, null)
        if (null != cursor) {
            cursor.use {
                if (it.moveToFirst()) {
                    val status = it.getString(0)
                    if (null != status) {
                        when (status) {
                            STATE_WAIT, STATE_PAUSED, STATE_NOT_WIFI_PAUSED -> return 1
                            STATE_FAILED -> return 2
                            STATE_SUCCESS -> return 3
                        }
                    }
                    return 0
                }
            }
        }
        return -1
    }

    /**
     * Selects records not failed, success or paused, and also drops not_wifi_paused ones off
     * Wi-Fi; by SQL rules a NULL status matches none of the NOT terms and is excluded.
     */
    private fun sendingWhereClause(): String {
        var wc = "(NOT " + SEND_STATUS + "='" + STATE_FAILED + "') AND (NOT " + SEND_STATUS + "='" + STATE_SUCCESS +
                "') AND (NOT " + SEND_STATUS + "='" + STATE_PAUSED + "') "

        if (!NetCheck.isWifi()) {
            //非WiFi时, 不取 未连接WiFi暂停 的任务
            wc += "AND (NOT " + SEND_STATUS + "='" + STATE_NOT_WIFI_PAUSED + "') "
        }

        return wc
    }

    /**
     * Records of this gid sent to channelId whose createtime magnitude is above createTime, oldest
     * first, each converted through queryQuickLog.
     */
    fun queryByChannel(channelId: Long, createTime: Long): ArrayList<JSONObject> {
        val list = ArrayList<JSONObject>()
        val where = "gid=" + gid + " AND " + TO_QUN + "=" + channelId + " AND ABS(createtime)>" + createTime
        val cur = resolver.query(URI_RECORD, arrayOf("_id"), where, null, "ABS(createtime)")
        if (null != cur) {
            try {
                cur.moveToFirst()
                while (!cur.isAfterLast) {
                    val id = cur.getLong(0)
                    val json = queryQuickLog(id)
                    if (null != json) {
                        list.add(json)
                    }
                    cur.moveToNext()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cur.close()
            }
        }

        return list
    }

    //从发送任务列表中，取出一条内容
    private fun toJsonObject(cur: Cursor): JSONObject? {
        var json: JSONObject? = null
        try {
            json = JSONObject()
            val id = cur.getLong(cur
                    .getColumnIndex("_id"))
            json.put("localid", id)
            json.put("content", cur.getString(cur
                    .getColumnIndex("content")))
            val typeIdx = cur.getColumnIndex(TYPE)
            // The stored type is mapped to a server code: 1, 6 and 8 become 0, 3 becomes 6, 4
            // stays 4, and anything else, including -1, becomes -100.
            val type = getServerType(cur.getInt(typeIdx))
            json.put(TYPE, type)
            val crtTimeIdx = cur.getColumnIndex("createtime")
            // createtime is in milliseconds, so ctime is in seconds, e.g. 1,700,000,000,000 gives
            // 1,700,000,000.
            json.put("ctime", cur.getLong(crtTimeIdx) / 1000)
            json.put("commit", cur.getString(cur.getColumnIndex(SEND_STATUS)))
            json.put(TO_QUN, cur.getString(cur.getColumnIndex(TO_QUN)))

            appendContentEx(id, json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return json
    }

    //每条发送任务的详细内容
    @Throws(JSONException::class)
    private fun appendContentEx(id: Long, json: JSONObject) {
        /* TITLE */
        var cur = resolver.query(URI_PARAM, arrayOf("value"),
                "key='title' AND contid=$id", null, null)
        cur?.use {
            if (it.moveToFirst()) {
                json.put("title", it.getString(0))
            }
        }
        /* ATTACHED（视频文件）*/
        cur = resolver.query(URI_ATTACH, arrayOf("path"), "contid=$id", null, null)
        cur?.use {
            it.moveToFirst()
            while (!it.isAfterLast) {
                val attachInfos = JSONArray()
                it.moveToFirst()
                while (!it.isAfterLast) {
                    val ainfo = JSONObject()
                    val path = it.getString(0)
                    // Video attachments set the single "video" key, so when several exist the last
                    // one written wins; other attachments go into attach_info.
                    if (isVideo(path)) {
                        if (path!!.contains("{")) {
                            val video = JSONObject(path)
                            json.put("video", video)
                        } else {
                            val fileName = path.substring(path.lastIndexOf('/') + 1)
                            ainfo.put("video_name", fileName)
                            ainfo.put("url", path)
                            json.put("video", ainfo)
                        }

                    } else {
                        if (path!!.contains("{")) {
                            //从发送任务中，添加每条微博的 attachments(附件)
                            val jsonObj = JSONObject(path)
                            attachInfos.put(jsonObj)
                        } else {
                            ainfo.put("file_path", path)
                            val fileName = path.substring(path.lastIndexOf('/') + 1)
                            ainfo.put("orig_filename", fileName)
                            // Local attachments report their current on-disk size as a string; a
                            // missing file gives "0".
                            ainfo.put("file_size", File(path).length().toString())
                            attachInfos.put(ainfo)
                        }
                    }
                    it.moveToNext()
                }

                if (ValueUtil.isNonEmptyJsonArray(attachInfos)) {
                    json.put("attach_info", attachInfos)
                }

                it.moveToNext()
            }
        }
        /* PICTURE : */
        cur = resolver.query(URI_PICTURE, arrayOf("path", "fileid",
                "idmiddle", "idsmall"), "$CONTID=$id", null, null)
        cur?.use {
            if (it.count > 0) {
                val attachPics = JSONArray()
                it.moveToFirst()
                while (!it.isAfterLast) {
                    val pinfo = JSONObject()
                    val path = it.getString(0)
                    val photo = XImageData(path)
                    // API-backed pictures are inserted as their stored JSON, while local ones use
                    // the path for both thumbnail and full image.
                    if (photo.hasApi()) {
                        attachPics.put(JSONObject(photo.api))
                    } else {
                        pinfo.put("source_s_thumb", path)
                        pinfo.put("big_pic", path)
                        attachPics.put(pinfo)
                    }
                    it.moveToNext()
                }
                json.put("pic_info", attachPics)
                json.put("pic_count", attachPics.length())
            }
        }

        val  audioList = getAudioInfos(id)
        if (ValueUtil.isNonEmptyArrayList(audioList)) {
            val media = getMediaParams(audioList)
            json.put(AUDIO_LIST, JSONArray(media))
        }
    }

    /**
     * Loads one record by id and converts it with toJsonObject; null when the query fails or the
     * row is missing.
     */
    private fun toJSONObject(id: Long): JSONObject? {
        var json: JSONObject? = null
        val cur = resolver.query(URI_RECORD, SendProvider.SendingColumns.PROJECTION, "_id=$id", null, null)
                ?: return null
        cur.use {
            json = null
            if (cur.moveToFirst()) {
                json = toJsonObject(it)
            }
        }
        return json
    }

    /**
     * Milliseconds, as written by add or reSent; 0 when the record is missing.
     */
    fun getSendTime(id: Long): Long {
        return queryLong(id, "createtime", 0)
    }

    /**
     * 获取附件中的视频
     *
     * @param contID
     */
    fun getVideoInfo(contID: Long): String? {
        val cursor = resolver.query(URI_ATTACH, arrayOf("path"), CONTID + "=" + contID, null, null) ?: return null

        var path: String? = null
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            path = cursor.getString(0)
            if (isVideo(path)) {
                break
            }
            cursor.moveToNext()
        }
        cursor.close()
        return path
    }

    // 记录状态
    companion object {
        /**
         * "" is the status reSent writes, and it is still picked up by sendingWhereClause.
         */
        const val STATE_IDLE = ""
        const val STATE_WAIT = "wait"
        const val STATE_PAUSED = "paused"
        const val STATE_NOT_WIFI_PAUSED = "not_wifi_paused"
        const val STATE_SUCCESS = "success"
        const val STATE_FAILED = "failed"

        const val LOG_TYPE_E = 2

        private const val LOG_TYPE_W = 1

        /**
         * Values stored in the record's type column; getServerType maps only some of them to
         * server codes.
         */
        const val TYPE_SEND_WEIBO = 1
        const val TYPE_SEND_QUICKLOG = 2
        const val TYPE_SEND_NOTIFY = 3

        const val TYPE_SEND_WORK = 4

        const val TYPE_SEND_WEIBO_FROM_QUICKLOG = 5
        const val TYPE_SEND_COMMENT = 6
        const val TYPE_SEND_COMMENT_MODIFY = 7
        const val TYPE_SEND_FORWARD = 8
        const val TYPE_SEND_DRAFT = 9
        const val TYPE_COMMIT_STUDENT_HOMEWORK = 12
        const val TYPE_MODIFY_STUDENT_HOMEWORK = 13
        const val TYPE_MODIFY_HOMEWORK_COMMENT = 18
        const val TYPE_MODIFY_COMMITED_WORK = 19
        const val TYPE_ADD_ORDER_COMMENT = 20
        const val TYPE_ADD_HOMEWORK_COMMENT = 21//增加作业评论
        const val TYPE_ADD_ZP_HOMEWORK_COMMENT = 22
        const val TYPE_ADD_RECORD_COURSE_BLOG = 23//添加课程日志
        const val TYPE_ADD_RECORD_CHAPTER_BLOG = 24
        const val TYPE_ADD_ONLINE_OPUS = 25
        const val TYPE_GROUP_GAME_ADD_OPUS = 15
        const val TYPE_GROUP_GAME_MODIFY_OPUS = 16
        const val TYPE_SEND_MATERIAL = 17

        /**
         * Stored as the value of the mode_send param row.
         */
        const val MODE_SEND_ALL_NETWORK = 0
        const val MODE_SEND_ONLY_WIFI_NETWORK = 1

        private const val TYPE_SEND_UNKNOWN = 0

        private const val PREFIX_JSON = "{"

        /**
         * The array index doubles as the compress type: getVideoCompressType returns it and
         * makeVideoInfo picks the prefix by it. All three prefixes are eight characters long,
         * which getVideoPath and isVideoJson rely on when using the first one's length.
         */
        @JvmField
        val FILE_DECLARE_VIDEO = arrayOf("video://", "vcf08://", "vcf25://")

        //uri
        @JvmField
        protected val URI_RECORD: Uri = Uri.parse(SendProvider.URI_SEND_RECORD)!!
        protected val URI_PARAM: Uri = Uri.parse(SendProvider.URI_PARAM)!!
        protected val URI_ATTACH: Uri = Uri.parse(SendProvider.URI_ATTACH)!!
        protected val URI_PICTURE: Uri = Uri.parse(SendProvider.URI_PICTURE)!!
        protected val URI_AUDIO: Uri = Uri.parse(SendProvider.URI_AUDIO)!!
        private val URI_LOG = Uri.parse(SendProvider.URI_LOG)

        //field name
        private const val CONTID = "contid"
        protected const val SEND_STATUS = "ordergroup"
        protected const val TO_QUN = "toqun"
        protected const val TYPE = "type"
        private const val AUDIO_LIST = "audio_list"

        private const val INT_2 = 2

        /**
         * Lets String parameters be limited to the STATE_ constants by annotation checks.
         */
        @Retention(AnnotationRetention.RUNTIME)
        @StringDef(
            STATE_IDLE,
            STATE_WAIT,
            STATE_PAUSED,
            STATE_NOT_WIFI_PAUSED,
            STATE_SUCCESS,
            STATE_FAILED)
        annotation class State

        private fun log2sd(msg: String) {
            AutoSend.log("::dbsend $msg")
        }

        /**
         * Sends one message to the send log, the error log and AutoSend's exception report.
         */
        private fun reportError(msg: String) {
            log2sd("E: $msg")
            AppUtils.logError("DbSending", msg)
            AutoSend.reportException("::dbsend $msg")
        }

        //转换为服务端的类型
        private fun getServerType(type: Int): Int {
            when (type) {
                TYPE_SEND_WEIBO, TYPE_SEND_FORWARD, TYPE_SEND_COMMENT -> return 0
                TYPE_SEND_NOTIFY -> return 6
                TYPE_SEND_WORK -> return 4
            }
            return -100
        }

        /**
         * 估算视频上传大小
         *
         * @param file save declare.
         * @return long
         */
        @JvmStatic
        fun getVideoEstimateSize(file: String): Long {
            if (!isVideo(file)) {
                return 0
            }
            val filePath = getVideoPath(file)
            val size = File(filePath).length()
            val vct = getVideoCompressType(file)
            // Here type 1 divides by 25 and type 2 by 12, as in addFiles. For example, a
            // 25,000,000-byte type-1 file estimates 1,000,000. Anything that is not a video
            // declaration returns 0.
            return when (vct) {
                1 -> size / 25
                INT_2 -> size / 12
                else -> size
            }
        }

        @JvmStatic
        fun getVideoPath(file: String): String {
            if (!isVideo(file)) {
                return ""
            }
            val filePath = file.substring(FILE_DECLARE_VIDEO[0].length)
            val destPath: String = SdCacheUtils.buildCachePath(Xnw.getInstance(), filePath)

            val fileDest = File(destPath)
            if (!fileDest.exists() || fileDest.length() == 0L || !fileDest.canRead()) {
                return filePath
            }
            return try {
                val fileSrc = File(filePath)
                if (fileSrc.length() > 0 && fileSrc.length() != fileDest.length()) {
                    filePath
                } else {
                    destPath
                }
            } catch (se: SecurityException) {
                se.printStackTrace()
                destPath
            }
        }

        @JvmStatic
        fun getVideoCompressType(file: String): Int {
            if (!isVideo(file)) {
                return 0
            }
            val len = FILE_DECLARE_VIDEO.size
            for (i in 0 until len) {
                val decl = FILE_DECLARE_VIDEO[i]
                if (file.contains(decl)) {
                    return i
                }
            }
            return 0
        }

        @JvmStatic
        fun isVideo(path: String?): Boolean {
            if (null == path) return false
            for (decl in FILE_DECLARE_VIDEO) {
                if (path.contains(decl)) return true
            }
            return false
        }

        /**
         * True when the character right after the eight-character prefix is "{", i.e. the
         * declaration wraps JSON.
         */
        private fun isVideoJson(value: String): Boolean {
            val len = FILE_DECLARE_VIDEO[0].length
            return isVideo(value) && PREFIX_JSON[0] == value[len]
        }

        @JvmStatic
        fun makeVideoInfo(path: String, type: Int): String {
            return if (type == 1 || type == INT_2) {
                FILE_DECLARE_VIDEO[type] + path
            } else FILE_DECLARE_VIDEO[0] + path
        }

        @JvmStatic
        fun isUploadAlbum(obj: JSONObject?): Boolean {
            return SafeJson.getInt(obj, TYPE, 1) == TYPE_UPLOAD_ALBUM
        }

        /**
         * 检测是否正在发送
         * json数据中是否有localid(大于0)，如果有，则正在发送
         * @param json
         * @return boolean  正在发送为true
         */
        @JvmStatic
        fun isSending(json: JSONObject): Boolean {
            try {
                return json.getLong("localid") > 0
            } catch (e: JSONException) {
            } catch (e: NullPointerException) {
            }
            return false
        }

        /**
         * 如果原数据已经为json格式，只需用新的url替换掉原有的部分url字段
         *
         * @return ""：出错时
         */
        @JvmStatic
        @JvmOverloads
        fun makePictureJsonObject(
            sendData: String?,
            fileid: String?,
            idmiddle: String?,
            idsmall: String?,
            copy: Boolean = false): String {
            val iPhoto = XImageData(sendData)
            if (iPhoto.hasApi()) {
                try {
                    val dictOld = JSONObject(iPhoto.api)
                    var pix = dictOld.optString("pic_max")
                    var piy = CqObjectUtils.extractJsonFromUrl(dictOld.optString("big_pic"))
                    if (!ValueUtil.isNotEmpty(pix) && ValueUtil.isNotEmpty(piy)) {
                        dictOld.put("pic_max", piy)
                    }
                    pix = dictOld.optString("pic_thumb")
                    piy = CqObjectUtils.extractJsonFromUrl(dictOld.optString("pic"))
                    if (!ValueUtil.isNotEmpty(pix) && ValueUtil.isNotEmpty(piy)) {
                        dictOld.put("pic_thumb", piy)
                    }
                    pix = dictOld.optString("pic_min_thumb")
                    piy = CqObjectUtils.extractJsonFromUrl(dictOld.optString("s_thumb"))
                    if (!ValueUtil.isNotEmpty(pix) && ValueUtil.isNotEmpty(piy)) {
                        dictOld.put("pic_min_thumb", piy)
                    }
                    pix = dictOld.optString("pic_wxh")
                    if (!ValueUtil.isNotEmpty(pix)) {
                        dictOld.put("pic_wxh", "")
                    }
                    if (ValueUtil.isNotEmpty(iPhoto.desc)) {
                        dictOld.put("content", iPhoto.desc)
                    }
                    return dictOld.toString()
                } catch (e: NullPointerException) {
                    return ""
                } catch (e: JSONException) {
                    return ""
                }

            }
            var path = iPhoto.path
            var content = iPhoto.desc
            if (!ValueUtil.isNotEmpty(content)) {
                content = ImageUtils.getFileName(path)
            }
            var angle = iPhoto.displayDegree
            val isOrigin = iPhoto.isRaw

            // Unless the picture is raw or copy is set, it is compressed at the quality setting
            // plus 10. The result replaces the path and resets the angle to 0, except when the
            // helper returns "same".
            if (!isOrigin && !copy) {
                val compressedPhotoPath = ImageUtils.compressImageData(iPhoto,
                    SettingHelper.getPicQuality(Xnw.getInstance()) + 10)
                if ("same" != compressedPhotoPath) {
                    path = compressedPhotoPath
                    angle = 0
                }
            }
            var idmiddle = idmiddle
            var idsmall = idsmall
            // Empty middle or small ids fall back to fileid, as in updatePicture.
            if (!ValueUtil.isNotEmpty(idmiddle)) idmiddle = fileid
            if (!ValueUtil.isNotEmpty(idsmall)) idsmall = fileid

            val rec: Rect = ImageUtils.getImageBounds(path)
            try {
                val jsonStringer = JSONStringer()
                jsonStringer.`object`()
                jsonStringer.key("content").value(content)
                if (isOrigin) {
                    jsonStringer.key("pic_orig").value(fileid)
                }
                jsonStringer.key("pic_max").value(fileid)
                jsonStringer.key("pic_thumb").value(idmiddle)
                jsonStringer.key("pic_min_thumb").value(idsmall)
                // Dimensions come from the final path's bounds, e.g. a 1920 by 1080 image gives
                // "1920x1080".
                jsonStringer.key("pic_wxh").value("" + rec.width() + "x" + rec.height())
                jsonStringer.key("degree").value(angle.toString())
                jsonStringer.endObject()
                return jsonStringer.toString()
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return ""
        }

        //上传相册
        const val TYPE_UPLOAD_ALBUM = -1

    }
}
