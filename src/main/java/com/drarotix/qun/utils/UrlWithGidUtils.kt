/*
 * Appends the signed-in account's query parameters to URLs. appendGidParams and appendAppUuid both
 * build on buildQueryParams, which assembles the current gid and its passport, the app version,
 * optional channel and OEM ids, the language, the font size and the screen type.
 */
package com.drarotix.qun.utils

import android.net.Uri
import com.drarotix.qun.LanguageSettings
import com.drarotix.qun.Xnw
import com.drarotix.qun.controller.FontSizeMgr
import com.drarotix.qun.engine.online.DeviceUuidUtils
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.engine.online.PassportData
import java.util.Locale

object UrlWithGidUtils {
    @JvmStatic
    fun appendGidParams(url: String): String {
        val newUrl: String
        // Only URLs that contain "campus-site.example" and do not yet contain "&passport=" are
        // changed, so a URL that already carries these params is not extended again. The joiner is
        // "&" when a "?" is present, else "?".
        if (url.contains("campus-site.example") && !url.contains("&passport=")) {
            newUrl = url + (if (url.contains("?")) "&" else "?") + buildQueryParams()
        } else {
            newUrl = url
        }
        return newUrl
    }

    @JvmStatic
    fun appendAppUuid(url: String): String {
        // Unlike the gid params, app_uuid is always appended, even to URLs outside the campus
        // site.
        val context = Xnw.getApp()
        val device_uuid = DeviceUuidUtils.getDeviceUuid(context)
        // The app_uuid is joined with "&" when the URL already has a "?", otherwise with "?".
        val queryParams = appendGidParams(url)
        return queryParams.plus(if (queryParams.contains("?")) "&app_uuid=" else "?app_uuid=").plus(device_uuid)
    }

    /** The account's query string (gid, passport, src, ver ...) for callers that append it themselves. */
    @JvmStatic
    fun getGidParams(): String = buildQueryParams()

    private fun buildQueryParams(): String {
        // src is fixed at 16, and the passport is URI-encoded because it goes inside the query.
        // Locale.US keeps the %d output in ASCII digits.
        var params = String.format(
            Locale.US,
            "gid=%s&passport=%s&src=%d&ver=%s",
            OnlineData.getCurrentGid(),
            Uri.encode(PassportData.getPassport(OnlineData.getCurrentGid())),
            16,
            Xnw.getVersionCode()
        )
        if ("0" != Xnw.getCid()) {
            params += "&_prd_cid=" + Xnw.getCid()
        }
        if (Xnw.getOemId() != 0) {
            params += "&oemid=" + Xnw.getOemId()
        }
        // Language code 3 maps to tw and 2 to cn; code 1, and any other code, maps to en.
        params += when (LanguageSettings.getInstance().languageCode) {
            3 -> {
                "&lang=tw"
            }
            2 -> {
                "&lang=cn"
            }
            1 -> {
                "&lang=en"
            }
            else -> {
                "&lang=en"
            }
        }

        // Sends the FontSizeMgr value minus one, so a font size of 2 goes out as fs=1.
        params += "&fs=" + (FontSizeMgr.getFontSize(Xnw.getApp()) - 1)
        params += "&device_type=" + if (BaseActivityUtils.isLargeScreenMode()) "tablet" else "phone"
        return params
    }
}
