/*
 * Reads and writes text cache files at root/id/fileSpec. The root comes from Xnw's user-data path
 * when the object is initialised, or else from PathUtil's SD root directory. readCache, writeCache
 * and clearCache do nothing for id 0 or an empty-string root, and they call initCacheRoot again
 * when the root fails T.isNotEmpty. saveIfValid writes only responses that carry a zero errcode.
 */
package com.drarotix.qun.controller

import com.drarotix.qun.Xnw
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.T
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FilenameFilter
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

object CacheData {

    /**
     * Stays null when neither the user-data path nor the SD-root lookup gives a root.
     */
    private var cacheRoot: String? = null

    init {
        val dataDir = Xnw.getInstance().getUserData()
        initCacheRoot(dataDir)
    }

    /**
     * Joins qid and fileSpec with no separator, so qid "12" and "_info.json" give "12_info.json";
     * a qid failing T.isNotEmpty yields fileSpec alone.
     */
    @JvmStatic
    fun buildPath(qid: String, fileSpec: String) : String {
        return if (T.isNotEmpty(qid)) {
            qid + fileSpec
        } else {
            fileSpec // qid is empty
        }
    }

    /**
     * A root that passes T.isNotEmpty always replaces the current one. Otherwise an already set
     * root is kept, and only when none is set is the SD root directory made and stored, whatever
     * mkdir returns.
     */
    private fun initCacheRoot(cacheRoot: String?) {
        if (T.isNotEmpty(cacheRoot)) {
            this.cacheRoot = cacheRoot
        } else {
            if (T.isNotEmpty(this.cacheRoot)) {
                return
            }
            try {
                val path = PathUtil.getInstance().getSdRootDir()
                val dir = File(path)
                dir.mkdir()
                this.cacheRoot = path
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * read cache
     */
    @JvmStatic
    fun readCache(id: Long, fileSpec: String) : String {
        if (""  == cacheRoot || 0L == id) {
            return ""
        }
        if (!T.isNotEmpty(cacheRoot)) {
            initCacheRoot("")
            if (!T.isNotEmpty(cacheRoot)) {
                return ""
            }
        }
        val cacheFile = cacheRoot + "/" + id + "/" + fileSpec
        return readFile(cacheFile)
    }

    /** The file that readCache and writeCache use for this id and name. */
    @JvmStatic
    fun getPathFile(id: Long, fileSpec: String): String {
        // Unlike readCache and writeCache, no id check is made here, so id 0 still yields a path.
        if (!T.isNotEmpty(cacheRoot)) {
            initCacheRoot("")
        }
        return cacheRoot + "/" + id + "/" + fileSpec
    }

    /**
     * Lines are appended without their line breaks, so a multi-line file comes back as one line;
     * any IOException, a missing file included, gives an empty string.
     */
    private fun readFile(pathName: String) : String {
        return try {
            val fis = FileInputStream(File(pathName))
            val isr = InputStreamReader(fis, StandardCharsets.UTF_8)
            val br = BufferedReader(isr)
            val sb = StringBuilder()
            var line: String?
            while (br.readLine().also { line = it } != null) {
                sb.append(line)
            }

            br.close()
            isr.close()
            fis.close()
            sb.toString()
        } catch (e: IOException) {
            ""
        }
    }

    /**
     * The errcode test is a plain substring match on the compact forms, so "errcode": 0 written
     * with a space is rejected and not saved.
     */
    @JvmStatic
    fun saveIfValid(id: Long, fileSpec: String, data: String) {
        if (!data.contains("\"errcode\":0") && !data.contains("\"errcode\":\"0\"")) {
            AppUtils.logError("CacheData", "save error: is not json . $data")
            return
        }
        writeCache(id, fileSpec, data)
    }

    @JvmStatic
    fun writeCache(id: Long, fileSpec: String, data: String) {
        if (""  == cacheRoot || 0L == id || !T.isNotEmpty(data)) {
            return
        }
        if (!T.isNotEmpty(cacheRoot)) {
            initCacheRoot("")
            if (!T.isNotEmpty(cacheRoot)) {
                return
            }
        }
        var file = File(cacheRoot + "/" +  id)
        if (!file.exists()) {
            file.mkdirs()
        }
        file = File(cacheRoot + "/" + id + "/" + fileSpec)
        var outStream : FileOutputStream? = null
        try {
            if (file.exists()) {
                file.delete()
            }
            if (!file.exists()) {
                file.createNewFile()
            }
            outStream = FileOutputStream(file)

            // Writes data in pieces cut just before each '}', which outputs the whole string
            // unchanged: for "{a}b}" the pieces are "{a", "}b" and then the tail "}".
            var idEnd = data.indexOf('}', 0)
            var idStart = 0
            while (idEnd >= idStart) {
                val ss = data.substring(idStart, idEnd)
                outStream.write(ss.toByteArray())
                idStart = idEnd
                idEnd = data.indexOf('}', idEnd + 1)
            }
            val ss = data.substring(idStart)
            outStream.write(ss.toByteArray())
        } catch (e: IOException) {
            // On a write failure the stream is closed and set to null so finally does not close it
            // again, and the partly written file is deleted.
            e.printStackTrace()
            try {
                outStream?.close()
            } catch (ce: IOException) {
                ce.printStackTrace()
            }
            outStream = null
            file.delete()
        } finally {
            try {
                if (outStream != null) {
                    outStream.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * clear cache
     */
    @JvmStatic
    fun clearCache(id: Long) {
        // Deletes only .json files directly inside the id's directory; the directory itself and
        // any other files remain.
        if (""  == cacheRoot || 0L == id) {
            return
        }
        if (!T.isNotEmpty(cacheRoot)) {
            initCacheRoot("")
            if (!T.isNotEmpty(cacheRoot)) {
                return
            }
        }
        val cacheFile = File(cacheRoot + "/" + id)
        if (cacheFile.exists()) {
            val listFiles = cacheFile.listFiles(FilenameFilter { _: File?, name: String? -> name != null && name.endsWith(".json") })
            if (listFiles != null) {
                for (file in listFiles) {
                    file.delete()
                }
            }
        }
    }
}
