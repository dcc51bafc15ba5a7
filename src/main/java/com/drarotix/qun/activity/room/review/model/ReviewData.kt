/*
 * A row model whose viewType the review adapters read to choose each row's layout.
 */
package com.drarotix.qun.activity.room.review.model

class ReviewData {
    // 1: bar

    val viewType : Int = 0


}
