package com.drarotix.qun.storage

import android.os.Environment
import java.io.File
import java.io.IOException

/**
 * Resolves the app's persistent data directory on shared storage and makes sure it can be used.
 */
object ForeverHelper {

    @JvmStatic
    fun getForeverDirectory(): String? {
        // Returns null unless external storage is emulated, so callers must handle a missing
        // directory.
        if (!Environment.isExternalStorageEmulated()) {
            return null
        }
        val directory = Environment.getExternalStorageDirectory().absolutePath +
                File.separator + "xnwdata"
        if (prepareDirectory(File(directory))) {
            return directory
        }
        return null
    }

    // Creates the directory if missing, otherwise makes sure it holds a usable .nomedia file
    private fun prepareDirectory(targetDirectory: File): Boolean {
        try {
            val noMediaFile: File
            if (!targetDirectory.exists()) {
                // A freshly created directory returns here without a .nomedia file; it is only
                // added on a later call.
                return targetDirectory.mkdir()
            } else {
                noMediaFile = File(targetDirectory.absolutePath + File.separator + ".nomedia")
            }
            if (!noMediaFile.exists()) {
                return noMediaFile.createNewFile()
            } else {
                // An existing .nomedia file counts as ready only when it is both readable and
                // writable.
                return (noMediaFile.canWrite()) && (noMediaFile.canRead())
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }

    }

}
