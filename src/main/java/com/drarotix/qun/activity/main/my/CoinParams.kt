/*
 * Holds coin reward figures parsed from JSON; fromJson reads four integer keys with optInt, so a
 * missing or non-numeric key becomes 0, the same as the constructor defaults.
 */
package com.drarotix.qun.activity.main.my

import org.json.JSONObject

data class CoinParams(
        val increase: Int = 0,
        val checkInDays: Int = 0,
        val needCheckInDays: Int = 0,
        val nextLevel: Int = 0
) {
    companion object {
        fun fromJson(json: JSONObject): CoinParams {
            val increase = json.optInt("increase_xcoin")
            val checkInDays = json.optInt("keep_check_in_days")
            val needCheckInDays = json.optInt("need_check_in_days")
            val nextLevel = json.optInt("next_xcoin_level")
            return CoinParams(increase, checkInDays, needCheckInDays, nextLevel)
        }
    }
}
