/*
 * Resolves the API and web base URLs from OnlineData's site when a gid is set, otherwise from
 * PathUtil's current site. Both are rewritten to http when the setting forbids https. getSiteBean
 * separately returns the site stored with an account's saved preferences.
 */
package com.drarotix.qun.engine.online

import com.drarotix.qun.Xnw
import com.drarotix.qun.datadefine.SiteBean
import com.drarotix.qun.domain.LavaPref
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.SettingHelper

object SiteHelper {
    @JvmStatic
    fun getSiteBean(account: String): SiteBean? {
        val app = Xnw.getApp()
        val lavaPref = LavaPref.loadPref(app, account)
        // An account with no saved password yields null even if a site is stored.
        if (lavaPref.password.isNullOrEmpty()) return null
        return lavaPref.site
    }

    @JvmStatic
    fun getApiBaseUrl(): String {
        val apiHost = getApiHostRaw()
        val isHttpsForbidden = SettingHelper.isHttpsForbidden(Xnw.getApp())
        if (!isHttpsForbidden) return apiHost
        return toHttpIfNeeded(apiHost)
    }

    @JvmStatic
    fun getWebBaseUrl(): String {
        val webUrl = getWebHostRaw()
        val isHttpsForbidden = SettingHelper.isHttpsForbidden(Xnw.getApp())
        if (!isHttpsForbidden) return webUrl
        return toHttpIfNeeded(webUrl)
    }

    private fun toHttpIfNeeded(url: String): String = when {
        url.startsWith("https", ignoreCase = true) -> url.replace("https", "http", true)
        else -> url
    }

    private fun getApiHostRaw(): String = when {
        // A currentGid of 0 or below falls back to PathUtil's site.
        OnlineData.currentGid > 0 -> OnlineData.instance.getSite().apiUrl
        else -> PathUtil.getCurrentSiteBean().apiUrl
    }

    private fun getWebHostRaw(): String = when {
        OnlineData.currentGid > 0 -> OnlineData.instance.getSite().webUrl
        else -> PathUtil.getCurrentSiteBean().webUrl
    }
}
