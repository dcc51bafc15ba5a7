package com.drarotix.qun.engine.online

import com.drarotix.qun.Xnw

/**
 * 同步登录：passport 过期 (errcode -10) 时在当前（后台）线程上重新登录并等待结果。
 */
object SyncLoginUtils {
    private const val WAIT_MILLIS = 10_000L
    private const val STEP_MILLIS = 200L

    /**
     * Starts a silent re-login and waits up to 10 s for a passport other than [oldPassport].
     * Returns 0 when a new passport arrived, -1 otherwise. Must not run on the main thread.
     */
    @JvmStatic
    fun waitForLogin(app: Xnw, oldPassport: String?): Int {
        val gid = OnlineData.getCurrentGid()
        if (gid <= 0) {
            return -1
        }
        OnlineData.getInstance().tryLogin(app)
        var waited = 0L
        while (waited < WAIT_MILLIS) {
            val passport = PassportData.getPassport(gid)
            if (!passport.isNullOrEmpty() && passport != oldPassport) {
                return 0
            }
            try {
                Thread.sleep(STEP_MILLIS)
            } catch (e: InterruptedException) {
                return -1
            }
            waited += STEP_MILLIS
        }
        return -1
    }
}
