/*
 * Finishes the current activity and returns true when the URL path is /dismiss; any other path
 * returns false.
 */
package com.drarotix.qun.protocol.scheme

import android.app.Activity
import android.net.Uri

class Dismiss : ISchemeItem {
    override fun handle(context: Activity, url: String): Boolean {
        val uri = Uri.parse(url)
        val path = uri.path
        if ("/dismiss" == path) {
            context.finish()
            return true
        }
        return false
    }
}
