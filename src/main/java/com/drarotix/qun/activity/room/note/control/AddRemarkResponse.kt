/*
 * Parcelable server reply to a note save, carrying the saved remark and an optional star reward;
 * either may be null, and AddNoteManager treats a null remark as failure.
 */
package com.drarotix.qun.activity.room.note.control

import android.os.Parcelable
import androidx.annotation.Keep
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.model.StarBean
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class AddRemarkResponse(
    val remark: Remark?,
    val starBean: StarBean?,
) : ApiResponse(), Parcelable
