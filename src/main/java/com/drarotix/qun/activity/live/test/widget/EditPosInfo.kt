/*
 * Pairs a segment's start offset in the text with its drawn rect.
 */
package com.drarotix.qun.activity.live.test.widget

import android.graphics.Rect

data class EditPosInfo(
        val index: Int,
        val rect: Rect
)
