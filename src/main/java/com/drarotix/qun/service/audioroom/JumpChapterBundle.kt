/*
 * Gson-serializable parameters for opening a chapter. qunId and coverUrl use the JSON names qid
 * and cover, and only chapterId is mutable.
 */
package com.drarotix.qun.service.audioroom

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class JumpChapterBundle(val isFreeList: Boolean = false,
							 val courseId: String = "",
							 var chapterId: String ="",
							 @SerializedName("qid")
							 val qunId: Long = 0,
							 @SerializedName("cover")
							 val coverUrl: String = "",
							 val isBuy: Boolean = false,
							 val isPlayNext:Boolean = true,)
