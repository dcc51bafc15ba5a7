/*
 * Holds one homework record decoded by Gson from the JSON keys named in @SerializedName, and can
 * be passed between Android components as a Parcelable; every field is nullable.
 */
package com.drarotix.qun.activity.qun.archives.model

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import android.os.Parcelable

@Parcelize
data class Homework(@SerializedName("wid") var wid:String?,
                    @SerializedName("ruid") var ruid:String?,
                    @SerializedName("ctime") var ctime:Long?,
                    @SerializedName("course") var course:String?,
                    @SerializedName("score_type") var scoreType:Int?,
                    @SerializedName("committed") var committed:Int?,
                    @SerializedName("delay_commit") var delayCommit:Int?) :Parcelable
