/*
 * Two helpers that open legal pages through StartActivityUtils.openUrlIfAllowed: the user license
 * at a fixed address and the agreement at an address PathH5Util builds from a numeric id.
 */
package com.drarotix.qun.activity.login

import android.content.Context
import com.drarotix.qun.utils.PathH5Util
import com.drarotix.qun.utils.StartActivityUtils

class Agreements {
    companion object {
        fun openUserLicense(context: Context) {
            StartActivityUtils.openUrlIfAllowed(context, "http://app.example/m/user_license.php?from=Android")
        }

        fun openAgreement(context: Context) {
            val url = PathH5Util.getHttpUrlByWid(7600041)
            StartActivityUtils.openUrlIfAllowed(context, url)
        }
    }
}
