/*
 * Decides from a bitmap's pixel contrast whether a fixed content box applies, returning that box
 * scaled to the bitmap or null. detectRect samples a narrow band of columns set by leftRatio and
 * rightRatio. edgeProfile averages two grayscale gradients per column, one between neighbouring
 * columns and one between neighbouring rows. detectRect binarizes the column-to-column gradient
 * and run-length encodes it into PatternVal runs. isBadPattern and a contrast check then decide
 * the result; no state is kept between calls.
 */
package com.drarotix.qun.activity.room.note.control.media

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import kotlin.math.abs

class ImagePattern(
        private val minDelta:Int = 20
        ,private val contrastDivisor:Int = 5
        ,private val topRatio:Float = 0.029166667f
        ,private val bottomRatio:Float = 1f/61
        ,private val leftRatio:Float = 0.70725995f
        ,private val rightRatio:Float = 0.7283372f) {
    /**
     * One run of the binarized edge signal: v is 0 or 1 and c counts consecutive columns; c is
     * mutable so the last run can grow in place.
     */
    data class PatternVal (
            var v:Int,
            var c:Int
    )

    /**
     * True for any of three shapes: over two runs with the middle longer than first plus third
     * (3,10,4 gives 7<10); exactly two runs with the second over three times the first (2,8); or
     * zeroCount/oneCount above 4 in integer division (10/2=5 passes, 9/2=4 fails).
     */
    private fun isBadPattern(patterns: List<PatternVal>, patternCount: Int, zeroCount:Int, oneCount: Int, startPosition:Int):Boolean {
        var pass = patternCount > 2 && patterns[0].c + patterns[2].c < patterns[1].c
        if (pass) return pass
        pass = 2 == patternCount && patterns[0].c * 3 < patterns[1].c
        if (pass) return pass
        return oneCount > 1 && zeroCount / oneCount > 4
    }
    /**
     * Unweighted mean of the red, green and blue channels, 0 to 255; alpha is ignored.
     */
    private fun grayscale(c: Int): Int {
        return (Color.red(c) + Color.green(c) + Color.blue(c)) / 3
    }

    /**
     * One value per column in from until to: the absolute gray difference to the right neighbour
     * (horizontal) or to the row above, summed as Long over rows margin until height-margin, then
     * divided by that row count.
     */
    private fun edgeProfile(bitmap: Bitmap, height: Int, width: Int, horizontal: Boolean,
                            from: Int, to: Int, margin: Int):IntArray {
        val edge = IntArray(to - from)
        for ((i, begin) in (from until to).withIndex()) {
            val delta =
                    (margin until (height - margin)).sumOf { u ->
                        val delta0 = when {
                            horizontal -> {
                                when {
                                    // The last column has no right neighbour, so it adds 0 instead
                                    // of reading out of bounds.
                                    begin != width - 1 -> {
                                        val gv0 = grayscale(bitmap.getPixel(begin, u))
                                        val gv1 = grayscale(bitmap.getPixel(begin + 1, u))
                                        Math.abs(gv1 - gv0)
                                    }
                                    else -> return@sumOf 0L
                                }
                            }
                            // Row 0 has no row above and occurs only when margin is 0.
                            u != 0 -> {
                                val gv0 = grayscale(bitmap.getPixel(begin, u))
                                val gv1 = grayscale(bitmap.getPixel(begin, u - 1))
                                Math.abs(gv1 - gv0)
                            }
                            else -> return@sumOf 0L
                        }
                        delta0.toLong()
                    }
            edge[i] = (delta / (height - margin * 2)).toInt()
        }
        return edge
    }

    /**
     * 根据竖直边沿信号的图形特征计算内容区域，不满足时返回 null。
     */
    fun detectRect(bitmap: Bitmap, mode:Int):Rect? {
        val width = bitmap.width
        val height = bitmap.height
        // With width 1280 this is 905..932, so 27 columns are examined; edgeProfile excludes
        // range.last.
        val range = (leftRatio * width).toInt() .. (rightRatio * width).toInt()
        val count = range.last - range.first
        val margin = (height * topRatio).toInt()
        val verticalEdge = edgeProfile(bitmap, height, width, true, range.first, range.last,  margin)
        // 水平扫描
        val horizontalEdge = edgeProfile(bitmap, height, width, false, range.first, range.last,  margin)
        // The threshold follows the first column: 150/5 gives 30, while 60/5 gives 12, which is
        // raised to minDelta 20.
        val deltaH = (verticalEdge.firstOrNull() ?: 0) / contrastDivisor
        val deltaV = deltaH.coerceAtLeast(minDelta)
        val patterns = mutableListOf<PatternVal>()
        var startPosition = 0
        var deltaSH = 0
        var zeroCount = 0
        var oneCount = 0

        var patternCount = 0
        var max = 0
        //<editor-fold desc="竖直扫描">
        for (i in 0 until count) {
            val vDelta = verticalEdge[i]
            // 边沿信号图形化
            val patternVal = if (vDelta > deltaV)1 else 0
            // 已开始进入 pattern 计算
            if (patternVal != 0 || patternCount != 0) {
                // 第一次出现强信号
                if (startPosition == 0 && patternVal == 1) {
                    // deltaSH holds the row-to-row gradient at that same column for the contrast
                    // check.
                    startPosition = i + range.first
                    deltaSH = horizontalEdge[i]
                    max = vDelta
                }
                if (patternVal == 1) max = vDelta.coerceAtLeast(max)
                if(patternVal == 1) ++oneCount else ++zeroCount

                // 开始计算 pattern
                if (patterns.isNotEmpty() && patterns.last().v == patternVal) {
                    val patternLast = patterns[patterns.lastIndex]
                    ++patternLast.c
                } else {
                    patterns.add(PatternVal(patternVal, 1))
                    ++patternCount
                }
            }
        }
        //</editor-fold>
        //移除头尾0的滤波
        if (patternCount > 2) {
            if (patterns.first().v == 0) {
                patterns.removeAt(0)
                --patternCount
            }
            // A trailing zero run is dropped so runs 1,0,1,0 compare the two strong runs with the
            // gap; zeroCount still includes those columns.
            if (patterns.last().v == 0) {
                patterns.removeAt(patterns.lastIndex)
                --patternCount
            }
        }
        // 需要限定边缘信号图形特征
        val isPassPattern = isBadPattern(patterns, patternCount, zeroCount, oneCount, startPosition)
        // The strongest column gradient must also differ from deltaSH by at least minDelta, and
        // some column must have crossed the threshold.
        val isPass = isPassPattern && abs(max - deltaSH) >= minDelta && startPosition != 0
        return if (isPass) {
            // 计算包围盒
            val topOffset: Int =
                    when(mode) {
                        2-> 10; else-> 30
                    }
            val bottomOffset: Int =
                    when(mode) {
                        2-> 50; else-> 30
                    }
            // The offsets are in a 1280x720 reference frame scaled to the bitmap. With width 1280,
            // left is 30 and the box is 880 wide. top and height are both scaled by height, so
            // they match the reference rows for any aspect ratio.
            val left = 30 * width/ 1280
            val top = topOffset * height / 720
            val rectWidth = 880 * width / 1280
            // With mode 2 and a 1280x1080 bitmap: top 10*1080/720 = 15, height 660*1080/720 = 990.
            val rectHeight = (720 - topOffset - bottomOffset) * height / 720
            val rect = Rect(left, top, left + rectWidth, top + rectHeight)
            rect
        } else null
    }
}
