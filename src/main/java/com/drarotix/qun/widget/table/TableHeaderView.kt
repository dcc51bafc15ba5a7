/*
 * Builds one header row of text columns that share the width equally; fillHeads rebuilds it with a
 * chosen text size, and setHeader uses size 14.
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

class TableHeaderView : LinearLayout {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {}



    fun fillHeads(heads: Array<String>, size:Float) {
        // Clearing first lets the header be reset with a different number of columns; an empty
        // array leaves only the background.
        removeAllViews()
        for (head in heads) {
            val itemView = TextView(getContext())
            itemView.gravity = Gravity.CENTER
            itemView.text = head
            itemView.textSize = size
            itemView.setSingleLine(true)
            itemView.ellipsize = TextUtils.TruncateAt.END
            itemView.setTextColor(Color.parseColor("#313131"))
            // Zero width with weight 1 splits the row evenly, so four heads each get a quarter of
            // the width.
            val params = LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
            params.gravity = Gravity.CENTER
            addView(itemView, params)
        }
        setBackgroundColor(Color.parseColor("#EDEDED"))
    }

    fun setHeader(heads: Array<String>) {
        fillHeads(heads,14f)
    }


}
