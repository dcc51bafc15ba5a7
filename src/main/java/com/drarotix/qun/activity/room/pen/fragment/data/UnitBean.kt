/*
 * Gson-mapped unit whose notes come from the chapter_list key; list is nullable even though it
 * defaults to empty.
 */
package com.drarotix.qun.activity.room.pen.fragment.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UnitBean constructor(
    var id: Long,
    var name: String?,
    @SerializedName(value = "chapter_list")
    var list: ArrayList<NoteBean>? = ArrayList()
)
