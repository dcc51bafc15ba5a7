package com.drarotix.qun.version

import android.content.Context
import android.content.Intent
import android.util.Log
import com.drarotix.productlibrary.thread.NameThreadFactory
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.Xnw
import com.drarotix.qun.datadefine.LavaData
import com.drarotix.qun.domain.VersionData
import com.drarotix.qun.engine.behavior.AppLife
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.PathUtil
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URI
import java.net.URISyntaxException
import java.util.concurrent.ScheduledThreadPoolExecutor

/**
 * 版本检查：向更新服务器查询新版本，结果交给 [UpgradeConfirmer]、[UpgradeDownloader]。
 *
 * A check asks the update host for this build's successor and broadcasts ACTION_UPGRADE_CHECKED
 * when the answer is in; an automatic check (from the start screen) also offers the update at
 * once. Automatic checks run at most once a day, unless the server asked for an upgrade.
 */
class UpgradeManager private constructor() {
    private val executor = ScheduledThreadPoolExecutor(1, NameThreadFactory("UpgradeManager"))
    private var versionData: VersionData? = null
    private var needUpgrade = false
    private var forceUpgrade = false
    private var autoCheck = true

    /** An automatic check is due: enabled, and a day since the last one or the server asked. */
    fun shouldCheck(): Boolean {
        if (!autoCheck) {
            return false
        }
        val last = prefs().getLong(KEY_LAST_CHECK, 0L)
        return needUpgrade || System.currentTimeMillis() - last > CHECK_INTERVAL
    }

    fun setAutoCheck(enabled: Boolean) {
        autoCheck = enabled
    }

    fun setNeedUpgrade(need: Boolean) {
        needUpgrade = need
    }

    fun setForceUpgrade(force: Boolean) {
        forceUpgrade = force
    }

    /** auto: started by the app itself, so a found update is offered right away. */
    fun checkUpgrade(auto: Boolean) {
        executor.execute {
            requestUpdateInfo()
            val app = Xnw.getApp()
            app.sendBroadcast(Intent(Constants.ACTION_UPGRADE_CHECKED))
            if (auto && hasNewVersion()) {
                app.getTopActivity()?.let { UpgradeConfirmer.confirmUpdate(it) }
            }
        }
    }

    private fun requestUpdateInfo() {
        var connection: HttpURLConnection? = null
        try {
            // The setting file update_host in the data dir (an address such as http://host:port)
            // points the check at another host, the way api_site points the API.
            val host = URI(PathUtil.getInstance().readSetting(UPDATE_HOST_SETTING).orEmpty().ifBlank { "https://$UPDATE_HOST:443" })
            val url = URI(host.scheme, null, host.host, host.port, "/cgi-bin/update",
                "oslc=1&product=${Xnw.getProduct()}&_prd_cid=${Xnw.getProductCid()}&oemid=${Xnw.getOemId()}&build=${Xnw.getVersionCode()}&v=2",
                null).toURL()
            log("check $url")
            connection = url.openConnection() as HttpURLConnection
            connection.connectTimeout = 15000
            connection.readTimeout = 20000
            if (connection.responseCode != 200) {
                log("check http ${connection.responseCode}")
                return
            }
            val result = connection.inputStream.bufferedReader().use { it.readText() }
            prefs().edit().putLong(KEY_LAST_CHECK, System.currentTimeMillis()).apply()
            log("check response $result")
            versionData = if (result.isBlank()) null else LavaData.parseVersionData(result)
            needUpgrade = false
        } catch (e: URISyntaxException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } finally {
            connection?.disconnect()
        }
    }

    fun hasNewVersion(): Boolean = !getDownloadUrl().isNullOrEmpty()

    /** An update was found or downloaded and waits to be offered. */
    fun hasPendingUpgrade(): Boolean = hasNewVersion() || !UpgradeDownloader.upgradeApkPath.isNullOrEmpty()

    /** The text to offer, or null when there is nothing to update to. */
    fun getUpdateInfo(): String? {
        if (!hasNewVersion()) {
            return null
        }
        return versionData?.desc ?: getDownloadUrl()
    }

    fun getUpdateMessage(): String = versionData?.desc ?: ""

    fun getDownloadUrl(): String? = versionData?.url

    fun getUpdateFileId(): String? = versionData?.fileId

    fun isForceUpdate(): Boolean = forceUpgrade || (versionData?.force ?: 0) > 0

    private fun prefs() = Xnw.getApp().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    companion object {
        private const val UPDATE_HOST = "cu.example"
        private const val UPDATE_HOST_SETTING = "update_host"
        private const val PREF_NAME = "checkUpdate"
        private const val KEY_LAST_CHECK = "last_check"
        private const val CHECK_INTERVAL = 24 * 3600 * 1000L

        private val sInstance: UpgradeManager by lazy { UpgradeManager() }

        @JvmStatic
        fun getInstance(): UpgradeManager = sInstance

        @JvmStatic
        fun instance(): UpgradeManager = sInstance

        @JvmStatic
        fun log(msg: String) {
            if (!AppLife.getLogEnabled()) return
            Log.d("UpgradeManager", msg)
            SdLogUtils.writeLog("UpgradeApk", "$msg \r\n")
        }

        @JvmStatic
        fun logUpgrade(msg: String) = log(msg)
    }
}
