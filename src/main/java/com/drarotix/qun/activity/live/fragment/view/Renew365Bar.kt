/*
 * Compound bar that inflates layout_365renew into itself and exposes setters for its time-range
 * text and for the click listener and visibility of the charge view.
 */
package com.drarotix.qun.activity.live.fragment.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarotix.qun.R

class Renew365Bar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned by initViews during init, so the public setters work as soon as the bar is
     * constructed.
     */
    private lateinit var tvTimeRange: TextView
    private lateinit var tvCharge:TextView
    init {
        initViews()
    }

    fun setOnRepurchaseListener(repurchaseListener: OnClickListener) {
        tvCharge.setOnClickListener(repurchaseListener)
    }

    fun setTimeRange(time: String) {
        tvTimeRange.text = time
    }

    fun initViews() {
        // Passing this as the root attaches the layout's views as children of the bar, which is
        // why findViewById on the result finds them.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_365renew, this)
        tvTimeRange = view.findViewById(R.id.tvTimeRange)
        tvCharge = view.findViewById(R.id.tvCharge)
    }

    fun setChargeVisible(visible: Boolean) {
        // GONE also releases the view's space in the constraint layout, unlike INVISIBLE.
        tvCharge.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
