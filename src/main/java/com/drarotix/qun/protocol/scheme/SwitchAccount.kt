/*
 * Recognises /switch_account links: handle claims one only when its source parameter is "arith",
 * while isSwitchAccountUrl matches on the path alone, so a link with another source passes that
 * check but handle returns false.
 */
package com.drarotix.qun.protocol.scheme

import android.app.Activity
import android.net.Uri

class SwitchAccount: ISchemeItem {
    override fun handle(context: Activity, url: String):Boolean {
        val uri = Uri.parse(url)
        if ("/switch_account" == uri.path ) {
            val source =  uri.getQueryParameter("source")
            if( source == "arith" ) {
                return true
            }
            return false
        }
        return false
    }

    companion object {
        fun isSwitchAccountUrl( url: String ):Boolean {
            val uri = Uri.parse(url)
            if ("/switch_account" == uri.path ) {
                return true
            }
            return false
        }
    }

}
