/*
 * Checks the clipboard shortly after an activity is shown and, if its first item's text is a
 * scheme URL, opens it through SchemeStart and overwrites the clipboard.
 */
package com.drarotix.qun.activity.main

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils

import com.drarotix.qun.protocol.SchemeStart

object ClipSchemeUtil {

    @JvmStatic
    fun delayStart(activity : Activity) {
        // Posting on the decor view runs start on the main thread 1000 ms later.
        activity.window.decorView.postDelayed({
            start(activity)
        }, 1000)
    }

    private fun start(activity: Activity) {
        // 获取剪切板管理器
        val cm = activity.applicationContext.getSystemService(
            Context.CLIPBOARD_SERVICE
        ) as ClipboardManager?
        cm ?: return

        // Nothing happens when the clipboard is empty, and only the first item is examined.
        val clip = cm.getPrimaryClip() ?: return
        if (clip.itemCount == 0) {
            return
        }
        val item = clip.getItemAt(0) ?: return
        val cs = item.text // 剪切内容
        if (!TextUtils.isEmpty(cs)) {
            val str = cs.toString()
            if (SchemeStart.isSchemeUrl(str)) {
                SchemeStart(activity).handleScheme(str)
                //clear clip
                cm.setPrimaryClip(ClipData.newPlainText(null, ""))
            }
        }
    }
}
