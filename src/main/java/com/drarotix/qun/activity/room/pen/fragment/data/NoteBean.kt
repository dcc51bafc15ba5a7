/*
 * Gson maps the JSON key fileid onto fileId; @Keep keeps these fields from being removed or
 * renamed by shrinking.
 */
package com.drarotix.qun.activity.room.pen.fragment.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class NoteBean constructor(
    var id: Long, var name: String?, @SerializedName("fileid") var fileId: String?
)
