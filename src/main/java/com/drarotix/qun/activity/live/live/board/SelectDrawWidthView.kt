/*
 * Builds a panel with three line-width choices, each carrying its width as a numeric tag. At
 * construction, the marker beside a choice is selected when its tag equals the shared
 * AddDrawManager.lineWidth. A click reports the tag's width to the listener and then stores it as
 * the shared width.
 */
package com.drarotix.qun.activity.live.live.board

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.drarotix.qun.R

class SelectDrawWidthView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface Listener {
        fun onWidthSelected(width: Int)
    }

    var mListener: Listener? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_select_draw_width, this)
        
        // each width option carries its line width in its tag
        val listener = View.OnClickListener { clickView ->
            val width = clickView.tag.toString().toInt()
            // The listener runs before the shared width changes, so inside onWidthSelected
            // AddDrawManager.lineWidth still holds the previous width.
            mListener?.onWidthSelected(width)
            AddDrawManager.lineWidth = width
        }

        // The width is read once, so the v_c_ markers show the state at construction and are not
        // updated by later clicks. A non-numeric tag makes toInt throw NumberFormatException.
        val shapeWidth = AddDrawManager.lineWidth
        view.findViewById<View>(R.id.v_width_1).setOnClickListener(listener)
        view.findViewById<View>(R.id.v_c_1).isSelected =
                view.findViewById<View>(R.id.v_width_1).tag.toString().toInt() == shapeWidth
        view.findViewById<View>(R.id.v_width_2).setOnClickListener(listener)
        view.findViewById<View>(R.id.v_c_2).isSelected =
                view.findViewById<View>(R.id.v_width_2).tag.toString().toInt() == shapeWidth
        view.findViewById<View>(R.id.v_width_3).setOnClickListener(listener)
        view.findViewById<View>(R.id.v_c_3).isSelected =
                view.findViewById<View>(R.id.v_width_3).tag.toString().toInt() == shapeWidth
    }
}
