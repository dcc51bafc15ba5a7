/*
 * Counts the seconds per local day that the app spends in the foreground, keeps them in the
 * "AppLife" shared preferences under a date key, and reports the previous day's total once.
 * start() runs an endless loop on one background thread. Every 5 seconds that loop calls
 * updateTodayLife, which handles day changes, adds foreground time, saves through saveTodayLife
 * and then tries reportYesterday. That thread and LifeCallback share the counters. Once
 * reportMillis is -1, no further report is attempted in this process. rotateLog moves log files
 * over 128K aside, and logEnabled is refreshed on each tick.
 */
package com.drarotix.qun.engine.behavior

import android.content.Context
import android.net.Uri
import com.drarotix.productlibrary.thread.NameThreadFactory
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.chat.IdlePrereadManager
import com.drarotix.qun.engine.net.ApiCallback
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.DevMountUtils
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.TimeUtil
import java.io.File
import java.util.concurrent.ScheduledThreadPoolExecutor

object AppLife {

    /**
     * There is one thread, and tickLoop never returns, so this loop occupies it for the life of
     * the process.
     */
    private val reportExecutor = ScheduledThreadPoolExecutor(1, NameThreadFactory("AppLife"))
    private var logEnabled = false
    private var lastTickMillis = 0L
    private var lastSaveMillis = 0L
    private var todayLife = -1L
    private var lifeDay = ""
    private var savedTodayLife = 0L
    /**
     * Holds the time of the last report attempt; -1 means yesterday is handled. No code shown here
     * sets it back from -1, so reporting stops for the rest of the process.
     */
    private var reportMillis = 0L

    init {
        savedTodayLife =
            Xnw.getApp().getSharedPreferences("AppLife", Context.MODE_PRIVATE)
                .getLong(todayKey(), 0)
        todayLife = savedTodayLife
        lifeDay = todayKey()
        // Starting at now delays the first report by 5 minutes, because reportYesterday sends only
        // once reportMillis plus 5 minutes has passed.
        reportMillis = System.currentTimeMillis()
        updateLogEnabled()
    }

    private val reportCallback = LifeCallback()

    class LifeCallback : ApiCallback(false, false, null) {
        override fun onRetry() {
            // do nothing
        }

        override fun onDataParsed(resp: String) {
            super.onDataParsed(resp)
            val preferences =
                Xnw.getApp().getSharedPreferences("AppLife", Context.MODE_PRIVATE)
            // Removing the key makes a later process read 0 for it, which is under 60, so the same
            // day is not reported twice.
            preferences.edit().remove(yesterdayKey()).apply()
            reportMillis = -1L
        }
    }

    @Synchronized
    private fun updateTodayLife() {
        updateLogEnabled()
        val day = todayKey()
        // On a day change, the finished day's total is written under its own key right away,
        // without the one-minute save throttle, before the counters reset.
        if (day != lifeDay) {
            Xnw.getApp().getSharedPreferences("AppLife", Context.MODE_PRIVATE)
                .edit().putLong(lifeDay, todayLife).apply()
            lifeDay = day
            todayLife = 0L
            savedTodayLife = 0L
        }
        // In the background no time is added, but lastTickMillis still advances, so the background
        // gap is never counted later.
        if (!AppUtils.isAppBackground()) {
            val t = System.currentTimeMillis()
            // the first tick only starts the clock
            if (lastTickMillis > 0) {
                // Integer division drops the remainder on each tick: a 5.9 s gap adds 5.
                todayLife += (t - lastTickMillis) / 1000
            }
            val todayLife1 = todayLife
            lastTickMillis = t
            SdLogUtils.d("AppLife", " todayLife + $todayLife1")
        } else {
            SdLogUtils.d("AppLife", " todayLife == $todayLife")
            lastTickMillis = System.currentTimeMillis()
        }
        saveTodayLife()
        reportYesterday()
    }

    /**
     * Keys are local dates, for example "2020.03.07", so a day change starts a new key and a new
     * todayLife.
     */
    private fun todayKey() = TimeUtil.formatWithType(System.currentTimeMillis(), "yyyy.MM.dd")

    private fun yesterdayKey() = TimeUtil.formatWithType(System.currentTimeMillis() - 24 * 3600 * 1000, "yyyy.MM.dd")

    @JvmStatic
    fun getLogEnabled(): Boolean {
        return logEnabled
    }

    @JvmStatic
    fun isLogEnabled(): Boolean = logEnabled

    @JvmStatic
    fun logApi(api: String) {
        // A URI with no path segments is skipped; otherwise the last segment becomes the log file
        // name.
        val seg = Uri.parse(api).lastPathSegment ?: return
        rotateLog(seg, "api")
    }

    @JvmStatic
    fun logEvent(name: String) {
        rotateLog(name, null)
    }

    /**
     * Nothing is written here; the file is only rotated once it exceeds 128K. It moves to the
     * first free name.1 to name.9 file in the mount log directory, or is deleted when all nine
     * exist.
     */
    private fun rotateLog(name: String, dirName: String?) {
        val baseDirName = dirName?.let { "/$it" } ?: ""
        try {
            val tableFile = File(
                Xnw.getApp().appDir + "/log" + baseDirName + File.separator + name + ".txt"
            )
            val maxSize = 128 * 1024 // 128K
            if (tableFile.length() > maxSize) {
                val logDir = DevMountUtils.getMountDir(Xnw.getApp()) + "/log$baseDirName"
                val dir = File(logDir)
                if (!dir.exists()) {
                    dir.mkdirs()
                }

                for (i in 1 until 10) {
                    val t = File("$logDir/$name.$i.txt")
                    if (!t.exists()) {
                        tableFile.renameTo(t)
                        return
                    }
                }
                tableFile.delete()
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    @Synchronized
    private fun reportYesterday() {
        if (reportMillis < 0) {
            SdLogUtils.d("AppLife", " reportYesterday  reportMillis=$reportMillis")
            return
        }
        val duration = Xnw.getApp().getSharedPreferences("AppLife", Context.MODE_PRIVATE)
            .getLong(yesterdayKey(), 0)
        // A total under 60 seconds is never sent and also ends reporting.
        if (duration < 60) {
            SdLogUtils.d("AppLife", " reportYesterday  duration=$duration")
            reportMillis = -1L
            return
        }
        // Example: with reportMillis at T, the first send happens on the first tick after T+5 min,
        // and it repeats every 5 minutes until the callback sets -1.
        if (reportMillis + 1000 * 60 * 5 < System.currentTimeMillis()) {
            reportMillis = System.currentTimeMillis()
            // The duration travels in the xid field; the six-argument constructor leaves value
            // empty.
            BehaviorReporter.reportBeanAsync(
                BehaviorBean(duration.toString(), "1600", "0", "0", "0", "0"), reportCallback
            )
            SdLogUtils.d("AppLife", " reportYesterday  api $duration")
        }
        SdLogUtils.d("AppLife", " reportYesterday end")
    }

    @Synchronized
    private fun saveTodayLife() {
        if (savedTodayLife == todayLife) return
        // Saves at most once per minute of tick time; with lastSaveMillis at 0, the first change
        // is saved at once.
        if (lastSaveMillis + 60000 < lastTickMillis) {
            val preferences =
                Xnw.getApp().getSharedPreferences("AppLife", Context.MODE_PRIVATE)
            val editor = preferences.edit()
            editor.putLong(todayKey(), todayLife)
            editor.apply()
            savedTodayLife = todayLife
            lastSaveMillis = lastTickMillis
        }
    }

    private fun tickLoop() {
        while (true) {
            // The sleep comes first, so the first update runs 5 s after start; an
            // InterruptedException ends the loop.
            Thread.sleep(5 * 1000)
            updateTodayLife()
            IdlePrereadManager.checkIdlePreread(Xnw.getApp())
        }
    }

    private fun updateLogEnabled() {
        // Logging counts as enabled for debuggable builds or when appDir/log exists; this is
        // checked again on each tick.
        logEnabled =
            PathUtil.isDebuggableApp() || File(Xnw.getApp().appDir + "/log").exists()
    }

    /**
     * Each call submits another loop, but the single thread never finishes the first one.
     */
    fun start() {
        reportExecutor.execute {
            tickLoop()
        }
    }
}
