/*
 * Writes debug text to logcat and appends it to a text file in the app's private cache, but only
 * while the app's version name contains one fixed version string. logAction and logImageInfo build
 * their messages and pass them to logText. logText checks the version gate and then calls
 * appendToLogFile. appendToLogFile creates the folder and file on demand, appends the bytes, and
 * only prints a stack trace on IO or security failures, so callers never see an exception.
 */
package com.drarotix.qun.utils.log

import android.content.Context
import android.util.Log
import com.drarotix.qun.Xnw
import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.utils.DevMountUtils
import com.drarotix.qun.utils.ImageUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object LogWriteBlog {

    @JvmStatic
    fun logAction(context: Context, action: String) {
        // The context is added through its toString, so the log shows its class and identity
        // rather than any of its contents.
        logText(" <<< $action $context")
    }

    @JvmStatic
    fun logText(value: String) {
        if (isVersionSupported()) {
            Log.d("LogWriteBlog", value)
            // The leading newline separates entries, because appendToLogFile writes no line
            // terminator of its own.
            appendToLogFile("\n$value")
        }
    }

    @JvmStatic
    fun logImageInfo(imagePath: String?) {
        if (null == imagePath) {
            logText("logInfo imagePath is null")
            return
        }
        val image = XImageData(imagePath)
        // The check uses the path held by XImageData, while the dimensions below are read from the
        // raw imagePath argument.
        if (!ImageUtils.isValidImagePath(image.path)) {
            logText("logInfo ${image.path} is not exist")
            return
        }

        val s = ImageUtils.getWidthHeight(imagePath)
        logText("logInfo $imagePath $s")
    }

    private fun isVersionSupported(): Boolean {
        val versionName = Xnw.getVersionName()
        // This is a substring match, so any version name containing this text passes, including
        // longer ones that extend it.
        return versionName.contains("9.1.37")
    }

    private fun appendToLogFile(value: String) {
        try {
            val cachePath: String = DevMountUtils.getPrivateCachePath(Xnw.getInstance())
            val downloadFolderPath = File("$cachePath/xnwdata/download/log")
            if (!downloadFolderPath.exists()) {
                downloadFolderPath.mkdirs()
            }
            val logFile = File("$cachePath/xnwdata/download/log/write_blog.txt")
            if (!logFile.exists()) {
                logFile.createNewFile()
            }
            // Append mode keeps earlier entries, and use closes the stream even if write throws.
            FileOutputStream(logFile, true).use { fos ->
                fos.write(value.toByteArray())
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }
}
