/*
 * A horizontal bar view that inflates its own layout into itself. Its setters restyle the count
 * label, set the label's text and colour, swap the left icon, and resize the label as a share of
 * the bar's width.
 */
package com.drarotix.qun.activity.live.test.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarotix.qun.R

class PercentBar
@JvmOverloads constructor(context: Context, set: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, set, defStyleAttr) {
    private lateinit var ivLeft: ImageView

    private lateinit var tvCount: TextView


    init {
        initViews()
    }

    private fun initViews() {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_percent_bar, this)
        ivLeft = view.findViewById(R.id.ivLeft)
        tvCount = view.findViewById(R.id.tvCount)
    }

    fun setIndicatorBg(resId: Int) {
        tvCount.setBackgroundResource(resId)
    }

    // Writes the fraction into the label's ConstraintLayout params and reassigns them so a new
    // layout pass runs. ConstraintLayout applies it only when the label's width is
    // match-constraint, so 0.4 makes the label 40% of the parent width.
    fun setPercentage(percentage: Float) {
        val layoutParams = tvCount.layoutParams as LayoutParams
        layoutParams.matchConstraintPercentWidth = percentage
        tvCount.layoutParams = layoutParams
    }

    fun setTxt(txt: String) {
        tvCount.text = txt
    }

    fun setTxtColor(@ColorInt color:Int) {
        tvCount.setTextColor(color)
    }

    fun setLeftImageResource(resId: Int) {
        ivLeft.setImageResource(resId)
    }

}
