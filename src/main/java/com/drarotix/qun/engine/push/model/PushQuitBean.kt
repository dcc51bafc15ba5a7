/*
 * Mutable holder of seven string fields, each defaulting to empty; @Keep shields it from removal
 * or renaming by code shrinking.
 */
package com.drarotix.qun.engine.push.model

import androidx.annotation.Keep

@Keep
data class PushQuitBean(var email: String = "", var mobile: String = "",
                             var platform: String = "", var reason: String = "",
                             var token: String = "", var  uuid: String = "" ,
                             var type: String = "")
