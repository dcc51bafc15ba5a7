/*
 * Holds how a reward is configured: a minute unit, a reward value and a flag for disabling chat
 * display.
 */
package com.drarotix.qun.push.model

import com.google.gson.annotations.SerializedName

class StarSetting {
    @SerializedName("minute_unit") var minuteUnit: Int = 0
        private set
    @SerializedName("reward_value") var rewardValue: Int = 0
        private set
    @SerializedName("disable_chat_display") var disableChatDisplay: Int = 0
        private set

    /**
     * Two settings are equal when all three fields match, so RewardSetting's data-class equality
     * depends on this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StarSetting) return false

        if (minuteUnit != other.minuteUnit) return false
        if (rewardValue != other.rewardValue) return false
        if (disableChatDisplay != other.disableChatDisplay) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the fields with multiplier 31; for example 1, 2 and 0 give (31*1+2)*31+0 =
        // 1023.
        var result = minuteUnit
        result = 31 * result + rewardValue
        result = 31 * result + disableChatDisplay
        return result
    }

    override fun toString(): String {
        return "StarSetting(minuteUnit=$minuteUnit, rewardValue=$rewardValue, disableChatDisplay=$disableChatDisplay)"
    }
}
