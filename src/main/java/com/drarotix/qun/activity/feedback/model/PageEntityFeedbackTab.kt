package com.drarotix.qun.activity.feedback.model

/**
 * Paging counters all start at 0, and items starts empty.
 */
class PageEntityFeedbackTab {
    var pageNo = 0
    var pageSize = 0
    var pageCount = 0
    var total = 0
    /** Width of one image cell in pixels; 0 keeps the cells' layout size. */
    var itemWidth = 0
    val items = ArrayList<ItemFeedbackTab>()
}
