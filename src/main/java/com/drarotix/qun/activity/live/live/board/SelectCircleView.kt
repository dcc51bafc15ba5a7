/*
 * Circle swatch whose fill color comes from its view tag and whose outer ring shows whether it is
 * selected. The color picker uses it as one color choice.
 */
package com.drarotix.qun.activity.live.live.board

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 展示自定义颜色圆形形状 的组件
 *1：展示自定义颜色的圆形
 *2：自定义支持选中颜色状态
 *
 */
class SelectCircleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs,
    defStyleAttr
) {
    private val paint = Paint()
    private val unselectedColor = Color.WHITE
    private val selectedColor = Color.parseColor("#F5A623")
    var tagColor = Color.WHITE

    init {
        // The layout must set the tag to a string that Color.parseColor accepts. A missing or
        // non-string tag fails the cast, and an invalid color string makes parseColor throw.
        tagColor = Color.parseColor(tag as String)
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        paint.strokeWidth = 2f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.color = tagColor

        paint.style = Paint.Style.FILL
        // The fill radius is half the width minus 2, and the 2 px ring is centered 1 px inside the
        // edge. For example, a width of 40 gives a fill radius of 18 and a ring radius of 19.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - 2, paint)

        paint.style = Paint.Style.STROKE
        if (isSelected) {
            paint.color = selectedColor
        } else {
            paint.color = unselectedColor
        }
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - 1, paint)
    }

}
