/*
 * Draws one table row as equally weighted text cells, each colored by a state code and optionally
 * left out. setData and setDataWithColors fill in default arrays and pass everything to bindRow,
 * while setBackgroundPosition picks one of two alternating row backgrounds.
 */
package com.drarotix.qun.widget.table

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.drarotix.qun.R

class TableItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    class StateType {
        companion object {
            /**
             * Codes 0, 1 and 2 each have their own color, and any other code gets the same color
             * as code 0.
             */
            fun getStateColor(stateType: Int): Int {
                when (stateType) {
                    0 -> return Color.parseColor("#666666")
                    1 -> return Color.parseColor("#ffaa33")
                    2 -> return Color.parseColor("#FB0202")
                    else -> {
                    }
                }
                return Color.parseColor("#666666")
            }
        }
    }

    fun setDataWithColors(array: Array<String>, arrayColor: Array<Int>) {
        val arrayVisible = Array(array.size) { 0 }
        bindRow(array, arrayColor, arrayVisible)
    }

    /**
     * arrayColor and arrayVisible must be at least as long as array, because all three are read at
     * the same index i.
     */
    fun bindRow(array: Array<String>, arrayColor: Array<Int>, arrayVisible: Array<Int>) {
        removeAllViews()
        for (i in array.indices) {
            val itemView = TextView(context)
            itemView.gravity = Gravity.CENTER
            itemView.text = array[i]
            itemView.textSize = 14f
            itemView.maxLines = 1
            itemView.ellipsize = TextUtils.TruncateAt.END
            itemView.setTextColor(StateType.getStateColor(arrayColor[i]))
            val params = LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
            params.gravity = Gravity.CENTER
            // Any nonzero value drops the cell entirely, so the rest widen: four values with one
            // hidden give three cells of a third each.
            if (arrayVisible[i] == 0) {
                addView(itemView, params)
            }
        }
    }

    fun setBackgroundPosition(position: Int) {
        // Even and odd positions alternate between two selectors; a negative odd position gives -1
        // and also takes the odd branch.
        if (position % 2 == 0) {
            setBackgroundResource(R.drawable.selector_white_f6f6f6)
        } else {
            setBackgroundResource(R.drawable.selector_fbfbfb_f6f6f6)
        }
    }

    fun setData(array: Array<String>) {
        val arrayColor = Array(array.size) { 0 }
        val arrayVisible = Array(array.size) { 0 }
        bindRow(array, arrayColor, arrayVisible)
    }

}
