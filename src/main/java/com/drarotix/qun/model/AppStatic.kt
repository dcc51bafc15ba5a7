/*
 * Process-wide mutable state: login status as LOG_OUT or LOG_IN, a lazily created ChatStartBean
 * holding a Uri, a weakly held picture array and a recover flag.
 */
package com.drarotix.qun.model

import android.net.Uri

import com.drarotix.qun.datadefine.PicturesOfWeiboArray

import java.lang.ref.WeakReference

object AppStatic {

    const val LOG_OUT = 0
    const val LOG_IN = 1

    @JvmStatic
    var sLogin: Int = LOG_OUT

    data class ChatStartBean(var param: Uri? = null)

    @JvmStatic
    val chatStart by lazy { ChatStartBean() }

    @JvmStatic
    var weakPicturesOfWeiboArray: WeakReference<PicturesOfWeiboArray>? = null

    @JvmStatic
    var isRecover = true
}
