/*
 * Bundles a ChapterItem list with a ChapterBundle as one value.
 */
package com.drarotix.qun.activity.classCenter.courseDetail.chapter

import com.drarotix.qun.activity.live.model.ChapterBundle

data class ToAudioClassFlag(
    var list: ArrayList<ChapterItem>,
    var chapterBundle: ChapterBundle
)
