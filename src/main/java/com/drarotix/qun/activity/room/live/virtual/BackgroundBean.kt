package com.drarotix.qun.activity.room.live.virtual

import androidx.annotation.Keep

/**
 * Kept from shrinking so field names still match the server fields during parsing.
 */
@Keep
data class BackgroundBean constructor(
    val id: Int = 0,
    val fileid: String = "",
    val is_sys: Int = 0
)
