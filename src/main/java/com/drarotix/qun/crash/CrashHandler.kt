package com.drarotix.qun.crash

import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log
import com.drarotix.qun.Xnw
import com.drarotix.qun.utils.LogReportUtil
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Writes an uncaught exception to a file in the crash folder (LogReportUtil.getCrashDir(), which the
 * log settings screen shares), then hands it on to the handler that was installed before.
 */
object CrashHandler : Thread.UncaughtExceptionHandler {
    private const val TAG = "CrashHandler"
    private var previous: Thread.UncaughtExceptionHandler? = null
    private var attached = false
    private var testEnv = false

    /** Installs the handler (once); called after each login so the log names the signed-in user. */
    @JvmStatic
    fun attach(app: Application) {
        if (attached) return
        attached = true
        previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /** In the test environment the crash is also written to the system log. */
    @JvmStatic
    fun setTestEnv(context: Context, enabled: Boolean) {
        testEnv = enabled
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        try {
            val sw = StringWriter()
            e.printStackTrace(PrintWriter(sw))
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
            val text = "time: $time\nuid: ${Xnw.getUid()}\nversion: ${Xnw.getVersionName()}\n" +
                    "device: ${Build.MANUFACTURER} ${Build.MODEL} (SDK ${Build.VERSION.SDK_INT})\n" +
                    "thread: ${t.name}\n\n$sw"
            if (testEnv) Log.e(TAG, text)
            val dir = LogReportUtil.getCrashDir()
            if (dir.exists() || dir.mkdirs()) {
                File(dir, "crash_" + System.currentTimeMillis() + ".log").writeText(text)
            }
        } catch (ignored: Exception) {
        }
        previous?.uncaughtException(t, e)
    }
}
