package com.drarotix.qun.activity.ad

/**
 * A pop-up web page for a group ("quan"), shown in the same mask as PopupAlert; sizes are
 * percentages of the screen.
 */
data class PopupQuanBean(
    val link: String,
    val widthPercent: Int = 80,
    val heightPercent: Int = 70
)
