/*
 * Carries a course id as a Parcelable value, with parceling generated by the Parcelize plugin.
 */
package com.drarotix.qun.activity.live.link.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class LinkQunParams(val courseId:Long):Parcelable
