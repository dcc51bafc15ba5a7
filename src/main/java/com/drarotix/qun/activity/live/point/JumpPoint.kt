/*
 * Holds the start and end of a jump point in seconds, mapped from snake_case JSON keys.
 */
package com.drarotix.qun.activity.live.point

import com.google.gson.annotations.SerializedName

data class JumpPoint(@SerializedName("begin_second") var beginSecond: Long = 0,
                     @SerializedName("end_second") var endSecond: Long = 0)
