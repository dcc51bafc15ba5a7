/*
 * Parcelable pair of an integer score and num, both zero by default, protected from code shrinking
 * by Keep.
 */
package com.drarotix.qun.activity.live.test.question.model

import android.os.Parcelable

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
@StabilityInferred(parameters = 0)
data class ScoreStatBean(
    var score: Int = 0,
    var num: Int = 0,
) : Parcelable
