/*
 * Holds one line segment's start and end coordinates plus its color int, with four preset opaque
 * colors parsed once in the companion for reuse.
 */
package com.drarotix.qun.activity.live.test.line

import android.graphics.Color

/**
 * [colorInt] 颜色
 */
data class LineBean(
    var startX: Float, var startY: Float,
    var endX: Float, var endY: Float,
    var colorInt: Int
) {
    companion object {
        val grayColor = Color.parseColor("#FFCCCCCC")
        val orangeColor = Color.parseColor("#FFFFAB85")
        val greenColor = Color.parseColor("#FF92DC81")
        val redColor = Color.parseColor("#FFFB7E81")
    }
}
