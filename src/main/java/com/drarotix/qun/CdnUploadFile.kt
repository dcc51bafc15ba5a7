package com.drarotix.qun

import android.util.Log
import android.util.SparseArray
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.activity.chat.ChatMgr
import com.drarotix.qun.controller.AutoSend
import com.drarotix.qun.datadefine.LavaData
import com.drarotix.qun.engine.behavior.AppLife
import com.drarotix.qun.iface.ICdnUploadListener
import com.drarotix.qun.protocol.LavaAgntMessage
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.ValueUtil
import java.lang.ref.WeakReference

class CdnUploadFile {
    private val listeners: SparseArray<WeakReference<ICdnUploadListener>> = SparseArray()

    private val uploadInfos = SparseArray<UploadFileInfo>()

    private fun validateTrid(trid: Int): Int {
        val tridInfo = getInfo(trid)
        // A task found by path is reused only while it is under 60 seconds old; otherwise it is
        // stopped and dropped.
        if (tridInfo != null && tridInfo.lastModifyMills + 60 * 1000 > System.currentTimeMillis()) {
            return trid
        }
        removeTask(trid)
        // -2 is not positive, so callers start a new upload instead of reusing this one.
        return -2
    }

    @Synchronized
    private fun putListener(
        trid: Int,
        listener: ICdnUploadListener
    ) {
        listeners.put(trid, WeakReference(listener))
    }

    /**
     * Returns the first task whose path matches, or -1 when the path is null or unknown.
     */
    private fun findTridByPath(path: String?): Int {
        if (path == null) {
            return -1
        }
        val size = uploadInfos.size()
        for (i in 0 until size) {
            try {
                if (path == uploadInfos.valueAt(i).path) {
                    return uploadInfos.keyAt(i)
                }
            } catch (ignored: NullPointerException) {
            }
        }
        return -1
    }

    private fun saveInfo(
        trid: Int,
        info: UploadFileInfo
    ) {
        try {
            uploadInfos.put(trid, info)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getInfo(trid: Int): UploadFileInfo? {
        return uploadInfos[trid]
    }

    /**
     * Stops the native transfer, forgets its info and drops its listener, so no later message for
     * this id reaches any handler.
     */
    private fun removeTask(trid: Int) {
        log("uploadFileTridRemove trid=$trid")
        lava.stopCdnsFile(trid)
        if (uploadInfos[trid] != null) {
            uploadInfos.delete(trid)
        }
        removeListener(trid)
    }

    /**
     * Only ids above zero are recorded; a zero or negative id is returned to the caller as an
     * error code.
     */
    fun createFileTask(fileid: String, param: String): Int {
        val tridGen = lava.CdnsMakeFile(fileid, param)
        if (tridGen > 0) {
            val info = UploadFileInfo()
            info.path = fileid
            info.lastModifyMills = System.currentTimeMillis()
            saveInfo(tridGen, info)
        }
        return tridGen
    }

    /**
     * Messages for unknown ids are logged and ignored. A known id goes to AutoSend first, then
     * ChatMgr, then a registered listener; only the first that claims it is told.
     */
    fun handleMessage(lavaAgntMessage: LavaAgntMessage) {
        log("type=" + lavaAgntMessage.type.code)
        // Type 2 carries a file id and type 0 a completion result; both bodies are logged as text.
        if (lavaAgntMessage.type == '\u0002' || lavaAgntMessage.type == '\u0000') {
            val result =
                lava.byteArrayToString(lavaAgntMessage.bodyData)
            log(result)
        }
        val tridInfo = getInfo(lavaAgntMessage.transactionId)
        if (tridInfo != null) {
            // check AutoSend
            if (AutoSend.getInstance()
                    .matchTrid(lavaAgntMessage.transactionId, tridInfo.path)
            ) {
                log(
                    "AutoSend trid=" + lavaAgntMessage.transactionId +
                        " code=" + lavaAgntMessage.type.code
                )
                when (lavaAgntMessage.type) {
                    '\u0002' -> {
                        // Type 2 bodies are ';' separated, and the first field is used only when
                        // at least two fields are present.
                        val body = lava.byteArrayToString(lavaAgntMessage.bodyData)!!
                        val bodyStrs =
                            body.split(";".toRegex()).toTypedArray()
                        if (bodyStrs.size > 1) {
                            AutoSend.getInstance()
                                .onUploadFileId(bodyStrs[0])
                        }
                        return
                    }

                    '\u0000' -> {
                        if (lavaAgntMessage.error.toInt() == 0) {
                            val body = lava.byteArrayToString(
                                lavaAgntMessage.bodyData
                            )!!
                            val bodyStrs =
                                body.split(",".toRegex()).toTypedArray()
                            // On success the body is ',' separated: file id, then path; a missing
                            // field is passed as null.
                            val fileId = if (bodyStrs.isNotEmpty()) bodyStrs[0] else null
                            val path = if (bodyStrs.size > 1) bodyStrs[1] else null
                            AutoSend.getInstance().onUploadCompleted(
                                lavaAgntMessage.transactionId,
                                fileId,
                                path,
                                lavaAgntMessage.groupId
                            )
                        } else {
                            AutoSend.getInstance().onUploadFail(
                                lavaAgntMessage.error.toInt(),
                                "upload fail " + lavaAgntMessage.transactionId
                            )
                        }
                        removeTask(lavaAgntMessage.transactionId)
                    }

                    '\u0001' -> {
                        log("AutoSend " + lavaAgntMessage.subtype + "%")
                        AutoSend.getInstance().onUploading(
                            lavaAgntMessage.subtype.toInt(),
                            lavaAgntMessage.groupId
                        )
                    }

                    else -> {
                        // An unknown type is reported as its code times 100, so type 3 gives 300.
                        AutoSend.getInstance().onUploadFail(
                            lavaAgntMessage.type.code * 100,
                            lavaAgntMessage.error.toString()
                        )
                        removeTask(lavaAgntMessage.transactionId)
                    }
                }
            }
            // check ChatMgr
            else if (ChatMgr.isUploadingFile(
                    lavaAgntMessage.transactionId, tridInfo.path
                )
            ) {
                log("chat ")
                when (lavaAgntMessage.type) {
                    '\u0000' -> {
                        if (lavaAgntMessage.error.toInt() == 0) {
                            val body = lava.byteArrayToString(
                                lavaAgntMessage.bodyData
                            )!!
                            val bodyStrs =
                                body.split(",".toRegex()).toTypedArray()
                            // Without a second field the chat upload finishes without paths.
                            if (bodyStrs.size > 1) {
                                ChatMgr.finishUploadWithPaths(
                                    lavaAgntMessage.transactionId,
                                    bodyStrs[0],
                                    bodyStrs[1]
                                )
                            } else {
                                ChatMgr.finishUpload(lavaAgntMessage.transactionId)
                            }
                        } else {
                            ChatMgr.failUpload(
                                lavaAgntMessage.transactionId,
                                lavaAgntMessage.error.toInt(),
                                "upload fail"
                            )
                        }
                        removeTask(lavaAgntMessage.transactionId)
                    }

                    '\u0001' -> {
                        log("chat " + lavaAgntMessage.subtype + "%")
                        ChatMgr.updateUploadProgress(
                            lavaAgntMessage.transactionId,
                            lavaAgntMessage.subtype.toInt()
                        )
                    }

                    '\u0002' -> {
                        val body2 = lava.byteArrayToString(
                            lavaAgntMessage.bodyData
                        )!!
                        val bodyStrs2 = body2.split(";".toRegex()).toTypedArray()
                        if (bodyStrs2.size > 1) {
                            ChatMgr.setUploadPath(
                                lavaAgntMessage.transactionId,
                                bodyStrs2[0]
                            )
                        }
                    }

                    else -> {
                        ChatMgr.failUpload(
                            lavaAgntMessage.transactionId,
                            lavaAgntMessage.type.code, lavaAgntMessage.error.toString()
                        )
                        removeTask(lavaAgntMessage.transactionId)
                    }
                }
            } else {
                // A listener that has been collected is skipped silently, and the task then stays
                // registered until it times out or is stopped.
                val listenerRef =
                    listeners[lavaAgntMessage.transactionId]
                if (listenerRef != null) {
                    val listener =
                        listenerRef.get()
                    if (listener != null) {
                        when (lavaAgntMessage.type) {
                            '\u0002' -> {
                                val body = lava.byteArrayToString(
                                    lavaAgntMessage.bodyData
                                )!!
                                val bodyStrs =
                                    body.split(";".toRegex()).toTypedArray()
                                if (bodyStrs.size > 1) {
                                    listener.onUploadFileID(bodyStrs[0])
                                }
                                return
                            }

                            '\u0000' -> {
                                if (lavaAgntMessage.error.toInt() == 0) {
                                    val body = lava.byteArrayToString(
                                        lavaAgntMessage.bodyData
                                    )!!
                                    val bodyStrs =
                                        body.split(",".toRegex()).toTypedArray()
                                    // Missing fields are passed as empty strings here, not null;
                                    // thumb is the optional third field.
                                    val picId = if (bodyStrs.isNotEmpty()) bodyStrs[0] else ""
                                    val path =
                                        if (bodyStrs.size > 1) bodyStrs[1] else ""
                                    val thumb =
                                        if (bodyStrs.size > 2) bodyStrs[2] else ""

                                    listener.onUploadCompleted(
                                        lavaAgntMessage.groupId,
                                        picId,
                                        path,
                                        thumb
                                    )
                                } else {
                                    listener.onUploadError(lavaAgntMessage.error.toInt())
                                }
                                removeTask(lavaAgntMessage.transactionId)
                                return

                            }

                            '\u0001' -> {
                                log("progress " + lavaAgntMessage.subtype + "%")
                                listener.onUploading(lavaAgntMessage.subtype.toInt())
                                return
                            }

                            else -> {
                                // An unknown type becomes a negative error code: type 3 gives 3 -
                                // 1000 = -997.
                                listener.onUploadError(lavaAgntMessage.type.code - 1000)
                                removeTask(lavaAgntMessage.transactionId)
                                return
                            }
                        }
                    }
                }
            }
        }
    }

    fun makeThumbnailTask(
        fileId: String,
        rotate: Int,
        listener: ICdnUploadListener
    ) {
        // A failed task is still given a listener, but the listener's key is the negative error
        // code.
        val tridGen = createFileTask(fileId, "thumb=860x470&thumb1=290x150&thumb2=30000x30000&angle=$rotate")
        if (tridGen <= 0) {
            listener.onUploadError(tridGen)
        }
        putListener(tridGen, listener)
    }

    fun uploadFile2(subFolder: String?, path: String, listener: ICdnUploadListener) {
        val tridGen = startUpload(subFolder, path)
        if (tridGen <= 0) {
            listener.onUploadError(tridGen)
        }
        putListener(tridGen, listener)
    }

    fun uploadImage(path: String, rotate: Int, listener: ICdnUploadListener) {
        // Rotation adds a third, very large thumbnail and the angle; without rotation only two
        // sizes are asked for.
        val tridGen = startImageUpload(path, if (rotate > 0) "thumb=860x470&thumb1=290x150&thumb2=30000x30000&angle=$rotate" else "thumb=860x470&thumb1=290x150")
        if (tridGen <= 0) {
            listener.onUploadError(tridGen)
        }
        putListener(tridGen, listener)
    }

    fun uploadImageChecked(path: String?, listener: ICdnUploadListener) {
        if (!path.isNullOrEmpty()) {
            uploadImage(path, 0, listener)
        } else {
            // -1002 marks an empty path, the same code [startUpload] returns.
            listener.onUploadError(-1002)
        }
    }

    /**
     * Stops only the first matching task. Its info and listener are kept until a final message or
     * [removeTask] clears them.
     */
    fun stopUpload(path: String) {
        log("stop $path")
        val size = uploadInfos.size()
        for (i in 0 until size) {
            val info = uploadInfos.valueAt(i)
            if (info != null && path == info.path) {
                val trid: Int = uploadInfos.keyAt(i)
                lava.stopCdnsFile(trid)
                break
            }
        }
    }

    @Synchronized
    fun removeListener(trid: Int) {
        listeners.delete(trid)
    }

    /**
     * equals and hashCode compare both fields, so two tasks for one path differ only by creation
     * time.
     */
    private class UploadFileInfo(
        var path: String? = null,
        var lastModifyMills: Long = 0
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UploadFileInfo) return false
            if (path != other.path) return false
            return lastModifyMills == other.lastModifyMills
        }

        override fun hashCode(): Int {
            var result = path?.hashCode() ?: 0
            result = 31 * result + lastModifyMills.hashCode()
            return result
        }

        override fun toString(): String {
            return "UploadFileInfo(path=$path, lastModifyMills=$lastModifyMills)"
        }
    }

    /**
     * Upload with a null token sends an empty token. The same path within 60 seconds returns the
     * running id instead of starting again.
     */
    fun startUpload(upToken: String?, path: String, rotate: Int = 0): Int {
        var token = upToken
        if (token == null) {
            token = ""
        }
        if (!ValueUtil.isNotEmpty(path)) {
            return -1002
        }
        var trid = findTridByPath(path)
        if (trid > 0) {
            // check trid timeout
            trid = validateTrid(trid)
        }
        if (trid > 0) {
            AppUtils.logInfo("CdnUploadFile", "uploadFile($path) working trid=$trid")
            return trid
        }
        // Only a positive rotation uses the rotating upload call.
        val tridGen = if (rotate > 0) {
            lava.CdnsUploadFileEx(token, path, rotate)
        } else {
            lava.CdnsUploadFile(token, path)
        }
        if (tridGen > 0) {
            val info = UploadFileInfo()
            info.path = path
            info.lastModifyMills = System.currentTimeMillis()
            saveInfo(tridGen, info)
        }
        AppUtils.logInfo(
            "CdnUploadFile",
            "uploadFile($path) trid=$tridGen size=" + uploadInfos.size()
        )
        return tridGen
    }

    fun startImageUpload(path: String, file: String?): Int {
        var format = file
        if (format == null) {
            format = ""
        }
        log("$format ,$path")
        if (!ValueUtil.isNotEmpty(path)) {
            // The image path reports -1001 for an empty path, unlike -1002 in [startUpload].
            return -1001
        }
        var trid = findTridByPath(path)
        if (trid > 0) {
            // check trid timeout
            trid = validateTrid(trid)
        }
        if (trid > 0) {
            AppUtils.logInfo("CdnUploadFile", "uploadImageFile($path) working trid=$trid ")
            return trid
        }
        val tridGen = lava.CdnsUploadImageFile(path, format)
        if (tridGen > 0) {
            val info = UploadFileInfo()
            info.path = path
            info.lastModifyMills = System.currentTimeMillis()
            saveInfo(tridGen, info)
        }
        AppUtils.logInfo(
            "CdnUploadFile",
            "uploadImageFile($path) trid=$tridGen size=" + uploadInfos.size()
        )
        return tridGen
    }

    companion object {
        private var instance: CdnUploadFile? = null

        private fun log(msg: String) {
            // Logs go to both logcat and the log file only while logging is on.
            val bAnrOn = AppLife.getLogEnabled()
            if (bAnrOn == false) {
                return
            }
            Log.d("CdnUploadFile", msg)
            SdLogUtils.writeLog("CdnUploadFile", msg)
        }

        @JvmStatic
        fun getSharedInstance(): CdnUploadFile = orCreateInstance

        @JvmStatic
        fun getInstance(): CdnUploadFile = orCreateInstance

        @JvmStatic
        val orCreateInstance: CdnUploadFile
            get() {
                // The lazy singleton has no lock, so two threads calling it first could each
                // create an instance.
                if (instance == null) {
                    instance = CdnUploadFile()
                }
                return instance!!
            }
    }
}
