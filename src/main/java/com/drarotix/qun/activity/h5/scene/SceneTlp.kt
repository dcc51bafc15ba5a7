package com.drarotix.qun.activity.h5.scene

import android.content.Intent
import android.net.Uri
import com.drarotix.qun.protocol.scheme.SchemeDelegate
import com.drarotix.qun.utils.BaseActivityUtils

object SceneTlp {
    // Marks the intent for landscape launch when the url carries a positive "tlp_type"
    private fun applyIfTlpType(intent: Intent, str: String): Boolean {
        val u: Uri = Uri.parse(str)
        if (SchemeDelegate.parseIntParam(u, "tlp_type") > 0) {
            intent.putExtra("launch_orient", 2)
            return true
        }
        return false
    }

    @JvmStatic
    fun applyTlpOrientation(intent: Intent, url: String) {
        // An existing positive "launch_orient" set by the caller always wins; this method never
        // overwrites it.
        val launchOrient = intent.getIntExtra("launch_orient", 0)
        if (launchOrient > 0) return
        if (!BaseActivityUtils.isLargeScreenMode()) return
        if (applyIfTlpType(intent, url)) return

        // Fall back to the url nested in the "url" query parameter
        val u: Uri = Uri.parse(url)
        // Only one level of nesting is checked; a url inside the inner url is not parsed.
        val innerUrl = u.getQueryParameter("url")
        if (innerUrl == null || innerUrl.length == 0) return
        applyIfTlpType(intent, innerUrl)
    }
}
