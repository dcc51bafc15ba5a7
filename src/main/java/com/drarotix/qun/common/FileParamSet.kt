/*
 * Passes values to another component through files, so only short file names travel in the intent
 * extras. Builder turns each value into JSON with Gson, writes it to a UUID-named file in the
 * session directory, keeps a copy in the shared pendingValues map, and puts the file name into the
 * bundle that applyTo adds to the intent. getObject reads that name back, takes the text from
 * memory or else from the file, and parses it with Gson. The session directory is named from the
 * current time when userDir is first used, and that first use also clears the map and removes
 * earlier sessions' directories.
 */
package com.drarotix.qun.common

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.collection.ArrayMap
import com.google.gson.Gson
import com.drarotix.qun.Xnw
import com.drarotix.qun.utils.FileContentUtils
import com.drarotix.qun.utils.TimeUtil
import java.io.File
import java.util.UUID

class FileParamSet(private val intent: Intent) {

    private fun readString(name: String): String {
        val filename = intent.getStringExtra(name)
        Log.d("FileParamSet", "getString($name) $userDir/$filename")

        // An empty or missing in-memory value falls back to the file, and a missing file gives an
        // empty string, for which Gson returns null.
        var data = if (pendingValues[filename]?.isNotEmpty() == true) {
            pendingValues[filename]!!
        } else {
            // Only the first line is read, which is enough for Gson's default output because it
            // contains no line breaks.
            FileContentUtils.readFirstLine("$userDir/$filename")
                ?: ""
        }
        return data
    }

    fun getObject(name: String, type: Class<*>): Any? {
        val json = readString(name)
        Log.d("FileParamSet", "getString($name) $json")
        return Gson().fromJson(json, type)
    }

    class Builder {
        private val mBundle = Bundle()

        private fun storeValue(name: String, value: String): Builder {
            val filename = UUID.randomUUID().toString()
            FileContentUtils.writeFile(userDir + "/" + filename, value)
            Log.d("FileParamSet", "add($name) $userDir/$filename $value")
            mBundle.putString(name, filename)
            // keep the value in memory so readers can skip the file
            pendingValues[filename] = value
            return this
        }

        fun put2(name: String, value: Any): Builder {
            return storeValue(name, Gson().toJson(value))
        }

        fun applyTo(intent: Intent): Intent {
            intent.putExtras(mBundle)
            return intent
        }
    }

    companion object {
        private val tempDir = Xnw.getInstance().getUserData() + "/temp"
        private val sessionName by lazy { createSessionName() }
        // values stored in this session, keyed by file name
        private val pendingValues = ArrayMap<String, String>()

        val userDir: String
            get() {
                val dir = tempDir + "/" + sessionName
                File(dir).takeIf { !it.exists() }?.mkdirs()
                return dir
            }

        private fun clearCache() {
            // Deletion runs on its own thread so the first userDir access does not wait for it.
            Thread { deleteOldFiles() }.start()
            pendingValues.clear()
        }

        private fun deleteOldFiles() {
            File(tempDir).listFiles()?.forEach{ file ->
                Log.d("FileParamSet", "clear() ${file.canonicalPath}")
                // keep only the current session's directory
                if (file.isDirectory) {
                    if (!file.endsWith(sessionName)) {
                        file.deleteRecursively()
                    }
                }
            }
        }

        private fun createSessionName(): String {
            val now = System.currentTimeMillis()
            val sdf = TimeUtil.formatTimeMillis(now)
            // starting a new session removes the files of earlier ones
            clearCache()
            return sdf

        }
    }
}
