/*
 * Immutable holder of option cells, two integer codes and four boolean flags, each defaulting to
 * empty, zero or false.
 */
package com.drarotix.qun.activity.live.test.model

data class AnswerCellData(
    val optionCells: List<OptionCell> = ArrayList(),
    val optionType: Int = 0,
    val isPublished: Boolean = false,
    val isEnableModify: Boolean = false,
    val state: Int = 0,
    val isMarkRightOnly: Boolean = false,
    val isShowPercent: Boolean = false,
)
