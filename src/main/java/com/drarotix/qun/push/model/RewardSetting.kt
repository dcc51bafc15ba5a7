/*
 * Pairs a reward type number with its optional star setting.
 */
package com.drarotix.qun.push.model

import androidx.annotation.Keep

@Keep
data class RewardSetting(
    val type: Int,
    val setting: StarSetting?
)
