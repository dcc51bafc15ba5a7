/*
 * Models an incoming reward push message and decides whether it applies to the current user. parse
 * tries a message whose payload nests the reward, then a control message whose payload is the
 * reward itself. isClassRoom and isMatch then classify the result by type, reward type and target
 * user.
 */
package com.drarotix.qun.push.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.xson.Xson

@Keep
class StarData {

    companion object {
        @JvmStatic
        fun parse(data: String): StarData? {
            val pre = Xson().fromJsonClass(data, StarData::class.java) as StarData?
            if (pre?.payload?.star != null) {
                return pre
            }

            // Fall back to the control message format, whose payload is the reward itself
            val ctr = Xson().fromJsonClass(data, ControlStar::class.java) as ControlStar?
            if (ctr?.payload?.targetUser == null) {
                // Null results when the first format carries no reward and the control form lacks
                // a target user.
                return null
            }

            val sd = StarData()
            sd.type = ctr.type
            // Tagging the content type as reward lets isMatch accept the wrapped control reward.
            sd.payload = Payload("control","reward",ctr.payload)
            return sd
        }
    }

    @Keep
    data class Payload (
        val content: String = "",
        @SerializedName("content_type") val contentType: String = "",
        @SerializedName("reward") val star: StarInfo? = null,
    )

    var type: String = ""
        private set
    var payload: Payload? = null
        private set

    fun isClassRoom(): Boolean {
        if ("chat" != type) {
            return false
        }
        val rewardType = payload?.star?.rewardType ?: 0
        val NOT_ROOM_TYPES = arrayOf(50, 60, 70, 80, 90)

        // Example: a chat message with reward type 60 is not a classroom one, while a missing
        // reward counts as type 0, which is.
        return rewardType !in NOT_ROOM_TYPES
    }

    fun isMatch(): Boolean {
        return (payload?.contentType == "reward") &&
                payload?.star?.targetUser?.id == OnlineData.getUserId()
    }

    @Keep
    inner class ControlStar {
        var type: String = ""
            private set
        var payload: StarInfo? = null
            private set
    }
}
