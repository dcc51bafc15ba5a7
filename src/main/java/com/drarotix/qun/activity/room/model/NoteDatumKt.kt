/*
 * Extension helpers for NoteDatum: assignRemarkAndIndex stamps remarkId and upload positions onto
 * a list, and each has* property checks both the type string and its matching payload.
 */
package com.drarotix.qun.activity.room.model

import com.drarotix.qun.activity.room.note.upload.SceneType

/**
 * 给附件初始化remarkId和indexInScene
 */
fun List<NoteDatum>.assignRemarkAndIndex(
    remarkId: Long,
    @SceneType sceneType: Int
) {
    var index = 0
    forEach {
        it.remarkId = remarkId
        // Scene type 2 numbers every item in list order; any other value numbers only items with
        // that sceneType, so scene types [1, 2, 1] with argument 1 get 0, unchanged, 1.
        if (sceneType == 2) {
            it.indexInScene = index
            index++
        } else {
            if (it.sceneType == sceneType) {
                it.indexInScene = index
                index++
            }
        }
    }
}

val NoteDatum.isImageLike
    get() = when (this.type) {
        NoteDatum.TYPE_FORMULA, NoteDatum.TYPE_SCREENSHOT, NoteDatum.TYPE_IMAGE -> true
        else -> false
    }

val NoteDatum.hasAudio
    get() = this.type == NoteDatum.TYPE_AUDIO && this.audio != null

val NoteDatum.hasVideo
    get() = this.type == NoteDatum.TYPE_VIDEO && this.video != null

val NoteDatum.hasGame
    get() = this.type == NoteDatum.TYPE_GAME && this.game != null

val NoteDatum.hasExam
    get() = this.type == NoteDatum.TYPE_QUESTION && this.exam != null

val NoteDatum.hasLink
    get() = this.type == NoteDatum.TYPE_LINK && this.url != null
