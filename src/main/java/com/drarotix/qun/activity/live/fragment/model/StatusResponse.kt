/*
 * Gson fills the two nullable lists from the chapter_list and unit_list JSON keys, and the class
 * also inherits from ApiResponse. It is Parcelable, so it can be passed between Android
 * components.
 */
package com.drarotix.qun.activity.live.fragment.model

import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.qun.activity.room.model.ChapterItem

import kotlinx.parcelize.Parcelize

/**
 * Neither list has a default, so a response without either key leaves that list null, and callers
 * must check before iterating.
 */
@Keep
@Parcelize
data class StatusResponse(
        @SerializedName("chapter_list")
        var chapterList: ArrayList<ChapterItem>?,
        @SerializedName("unit_list")
        var unitList: ArrayList<ChapterUnit>?
) : ApiResponse(), Parcelable
