/*
 * Popup content offering six color swatches. On creation it highlights every swatch whose parsed
 * tag color equals AddDrawManager.lineColor. A click reports the swatch's tag string to the
 * listener and then stores it as the new line color.
 */
package com.drarotix.qun.activity.live.live.board

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.drarotix.qun.R

class SelectDrawColorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs,
    defStyleAttr
) {
    private val color1: SelectCircleView
    private val color2: SelectCircleView
    private val color3: SelectCircleView
    private val color4: SelectCircleView
    private val color5: SelectCircleView
    private val color6: SelectCircleView

    var mListener: Listener? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_select_draw_color, /*root*/this, /*attachToRoot*/true)
        color1 = view.findViewById(R.id.v_color_1)
        color2 = view.findViewById(R.id.v_color_2)
        color3 = view.findViewById(R.id.v_color_3)
        color4 = view.findViewById(R.id.v_color_4)
        color5 = view.findViewById(R.id.v_color_5)
        color6 = view.findViewById(R.id.v_color_6)

        val listener = OnClickListener { v -> onColorClick(v) }

        // Comparing parsed ints lets different spellings of the same color match. An unparsable
        // stored color makes parseColor throw here.
        val currentColor = Color.parseColor(AddDrawManager.lineColor)

        color1.setOnClickListener(listener)
        // The highlight is set only here, so it reflects the color at creation time. DrawUtilView
        // builds a new picker on every click.
        color1.isSelected = color1.tagColor == currentColor
        color2.setOnClickListener(listener)
        color2.isSelected = color2.tagColor == currentColor
        color3.setOnClickListener(listener)
        color3.isSelected = color3.tagColor == currentColor
        color4.setOnClickListener(listener)
        color4.isSelected = color4.tagColor == currentColor
        color5.setOnClickListener(listener)
        color5.isSelected = color5.tagColor == currentColor
        color6.setOnClickListener(listener)
        color6.isSelected = color6.tagColor == currentColor
    }

    private fun onColorClick(v: View) {
        // The listener runs before lineColor is updated, so it still sees the old color in
        // AddDrawManager.
        val color = v.tag as String
        mListener?.onColorSelected(color)
        AddDrawManager.lineColor = color
    }

    /**
     * Receives the raw tag string, not a parsed color int.
     */
    interface Listener {
        fun onColorSelected(color: String)
    }
}
