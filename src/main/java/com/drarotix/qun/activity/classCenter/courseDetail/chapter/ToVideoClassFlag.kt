/*
 * Carries a ChapterBundle, one ChapterItem and one DatumItem together as one value.
 */
package com.drarotix.qun.activity.classCenter.courseDetail.chapter

import com.drarotix.qun.activity.live.model.ChapterBundle

data class ToVideoClassFlag(
    var chapterBundle: ChapterBundle,
    var chapterItem: ChapterItem,
    var datumItem: DatumItem
)
