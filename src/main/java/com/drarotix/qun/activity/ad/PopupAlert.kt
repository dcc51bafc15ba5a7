package com.drarotix.qun.activity.ad

/**
 * A pop-up web page ("red alert") announced in the login reply; id is the server's
 * popup_event_time, so a newer event is a new alert. Sizes are percentages of the screen.
 */
data class PopupAlert(
    val id: Long,
    val popupLink: String,
    val widthPercent: Int = 80,
    val heightPercent: Int = 70
)
