/*
 * Fills a vertical list with answer statistics for one question. A fixed layout is inflated first,
 * then one two-column row is added for each pair of options. Each text is formatted from an
 * option's chose, choseNumber and percent values.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.analysis.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.test.model.OptionCell
import com.drarotix.qun.activity.live.test.question.model.Question

class PercentageLayout : LinearLayout {
    constructor(context: Context) : super(context) {
        orientation = VERTICAL
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        orientation = VERTICAL
    }

    /**
     * A null item leaves the current rows untouched. Otherwise every child is removed first, so
     * repeated calls rebuild the list rather than append to it.
     */
    fun setData(item: Question?) {
        item ?: return
        removeAllViews()
        // Inflating with this as parent attaches item_percent as the first child. The returned
        // value stays in view only until the loop replaces it.
        var view = LayoutInflater.from(context).inflate(R.layout.item_percent, this)
        // Two options per row: even index on the left, the following one on the right
        for (i in item.optionList.indices) {
            if (i % 2 == 0) {
                view = LayoutInflater.from(context).inflate(R.layout.layout_percentage, null)
                val tvLeft = view.findViewById<TextView>(R.id.tv_left)
                val tvRight = view.findViewById<TextView>(R.id.tv_right)
                addView(view)
                // Each option entry is cast to OptionCell, so an element of any other type fails
                // here.
                val cellLeft = item.optionList[i] as OptionCell
                tvLeft.text = String.format(
                    context.getString(R.string.str_percent_score),
                    cellLeft.chose, cellLeft.choseNumber, cellLeft.percent
                )
                val j = i + 1
                // With an odd count the last row keeps its right text as inflated; for example,
                // five options give rows (0,1), (2,3) and (4, none).
                if (j < item.optionList.size) {
                    val cellRight = item.optionList[j] as OptionCell
                    tvRight.text = String.format(
                        context.getString(R.string.str_percent_score),
                        cellRight.chose, cellRight.choseNumber, cellRight.percent
                    )
                }
            }
        }
    }
}
