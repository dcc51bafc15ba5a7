/*
 * Parcelable pair of a date string and its description, kept by @Keep so code shrinking leaves it
 * in place.
 */
package com.drarotix.qun.activity.classCenter.pay.model

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class LearnRange(val date:String, val description:String):Parcelable
