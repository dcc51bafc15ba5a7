/*
 * Holds one exam question (id, server id, title, type) as a parcelable and converts it into the
 * chat layer's exam record.
 */
package com.drarotix.qun.activity.room.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.drarotix.qun.activity.live.model.ChatExamData
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class ExamItemBean(
        val id: Int,
        val mid: Long,
        val title: String,
        val type: Int = 0
) : Parcelable {
    /**
     * Maps id to questId, mid to srvId and type to questionType; type defaults to 0.
     */
    fun toChat(): ChatExamData {
        return ChatExamData().also { item ->
            item.questId = this.id
            item.srvId = this.mid
            item.title = this.title
            item.questionType = this.type
        }
    }
}
