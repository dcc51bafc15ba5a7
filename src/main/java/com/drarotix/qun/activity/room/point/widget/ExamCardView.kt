/*
 * A card that inflates its item layout into itself and shows a single title line. All three
 * constructors inflate the same layout and look up the title view, so setData works straight after
 * any of them.
 */
package com.drarotix.qun.activity.room.point.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.drarotix.qun.R

class ExamCardView : FrameLayout {
    private var titleView : TextView

    constructor(context: Context) : super(context) {
        val view = LayoutInflater.from(context).inflate(R.layout.exam_card_item, this)
        // The cast throws if tv_top is not a TextView.
        titleView = view.findViewById(R.id.tv_top) as TextView
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.exam_card_item, this)
        titleView = view.findViewById(R.id.tv_top) as TextView
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val view = LayoutInflater.from(context).inflate(R.layout.exam_card_item, this)
        titleView = view.findViewById(R.id.tv_top) as TextView
    }

    fun setData(title:String) {
        // Replaces the whole title text. An empty string leaves the card blank.
        titleView.text = title
    }
}
