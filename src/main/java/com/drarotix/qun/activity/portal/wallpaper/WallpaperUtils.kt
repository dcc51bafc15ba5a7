package com.drarotix.qun.activity.portal.wallpaper

import android.content.Context
import com.drarotix.qun.activity.portal.model.PortalStore
import com.drarotix.qun.utils.AppUtils
import java.io.File

/**
 * The file of the portal wallpaper that shows now: none when the user chose none, else the
 * user's own picture, else the downloaded school picture; "" when there is none.
 */
object WallpaperUtils {

    @JvmStatic
    fun load(): String {
        if (PortalStore.isNullWallpaper()) return ""
        val user = PortalStore.getUserWallpaper()
        if (user.isNotEmpty() && File(user).exists()) return user
        val school = WallPaperStore.rootDir + "/" + AppUtils.getLoginUid() + "/wp.png"
        return if (File(school).exists()) school else ""
    }

    @JvmStatic
    fun load(context: Context): String = load()
}
