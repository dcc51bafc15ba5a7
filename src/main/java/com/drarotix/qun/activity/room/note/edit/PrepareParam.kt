/*
 * @Parcelize makes this Parcelable so it can travel in an Intent or Bundle, and Gson maps the
 * datum_list key to list.
 */
package com.drarotix.qun.activity.room.note.edit

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.activity.room.model.NoteDatum
import kotlinx.parcelize.Parcelize

@Parcelize
data class PrepareParam(
    var id: Long,
    var adviceContent: String?,
    var preparingContent: String,
    @SerializedName(value = "datum_list")
    var list: List<NoteDatum>?
) : Parcelable
