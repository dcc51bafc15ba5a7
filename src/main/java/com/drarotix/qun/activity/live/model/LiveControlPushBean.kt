/*
 * Carries one live-control push message: a type string, a qid and an optional payload.
 */
package com.drarotix.qun.activity.live.model

import androidx.annotation.Keep

@Keep
data class LiveControlPushBean(
        val type:String = "",
        val qid:Long = 0L,
        val payload: Payload? = null
)
