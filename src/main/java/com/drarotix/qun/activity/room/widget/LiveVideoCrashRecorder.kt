/*
 * Keeps four counters for live video playback, cached successes, errors, crashes and uncached
 * successes, as one comma-separated line in a file under the app data directory, and turns them
 * into advice. Every update reloads the file, changes one or two counters and rewrites it, so
 * counts outlive the process. run adds a crash, and a later succ with cache or error with crashDll
 * takes one away again.
 */
package com.drarotix.qun.activity.room.widget

import com.drarotix.qun.Xnw
import com.drarotix.qun.iface.ICrashRecorder
import com.drarotix.qun.utils.FileContentUtils

/**
 * 直播信号（视频直播） -> 崩溃记录.
 */
class LiveVideoCrashRecorder : ICrashRecorder {
    private val forbidFilePath: String = Xnw.getInstance().dataDir.absolutePath + "/.ne_cache/forbid"

    /**
     * A null line, a count other than four fields or a bad number leaves zeros; fields parsed
     * before a bad one are kept, so "3,1,x,2" gives succ 3, error 1, crash 0, noCacheSucc 0.
     */
    private fun loadBean(): Bean {
        val bean = Bean(0, 0, 0, 0)
        var content = FileContentUtils.readFirstLine(forbidFilePath)
        content?.split(",")?.let {
            if (it.count() == 4) {
                try {
                    bean.succ = it[0].toInt()
                    bean.error = it[1].toInt()
                    bean.crash = it[2].toInt()
                    bean.noCacheSucc = it[3].toInt()
                } catch (e: NumberFormatException) {

                }
            }
        }
        return bean
    }

    private fun saveBean(bean: Bean) {
        FileContentUtils.writeFile(forbidFilePath, "${bean.succ},${bean.error}," +
                "${bean.crash},${bean.noCacheSucc}")
    }

    private fun incrementCrash() {
        val bean = loadBean()
        bean.crash++
        saveBean(bean)
    }

    override fun advice(): Boolean {
        val bean = loadBean()
        // A positive crash count wins: "2,0,1,0" gives false although succ is 2. With no crash,
        // one cached success or more than 8 uncached ones give true.
        if (bean.crash > 0) {
            return false
        } else if (bean.succ > 0) {
            return true
        } else if (bean.noCacheSucc > 8) {
            return true
        }
        return false
    }

    override fun error(crashDll: Boolean) {
        val bean = loadBean()
        bean.error++
        if (crashDll) bean.crash--
        saveBean(bean)
    }

    override fun run(crashDll: Boolean) {
        if (crashDll) incrementCrash()
    }

    override fun succ(useCache: Boolean) {
        val bean = loadBean()
        if (useCache) {
            bean.succ++
            bean.crash--
        } else {
            bean.noCacheSucc++
        }
        saveBean(bean)
    }

    private data class Bean(
            var succ: Int,
            var error: Int,
            var crash: Int,
            var noCacheSucc: Int
    )
}
