/*
 * A single calendar day cell: the day text on a circular background, with a status icon. Its
 * layout is inflated through view binding and attached to the cell itself. The icon starts
 * INVISIBLE, so it keeps its space, and showIcon makes it visible with a given image. resetState
 * restores black text, a white circle and a hidden icon, so a reused cell can be reset before one
 * day's state is applied.
 */
package com.drarotix.qun.activity.live.fragment.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.databinding.ViewDayBinding

class DayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: ViewDayBinding

    init {
        initBinding(context)
    }

    private fun initBinding(context: Context) {

        binding = ViewDayBinding.inflate(LayoutInflater.from(context), this, true)
        binding.statusImage.visibility= INVISIBLE
    }

    fun resetState() {
        binding.statusImage.visibility=INVISIBLE
        setTextColorRes(R.color.black_31)
        setTextBackground(R.drawable.shape_circle_white)

    }

    fun setText(txt: String) {
        binding.dayText.text = txt
    }

    fun setTextBackground(resId: Int) {
        binding.dayText.setBackgroundResource(resId)
    }

    /**
     * resId must be a colour resource; it is resolved through ContextCompat before being set.
     */
    fun setTextColorRes(resId: Int) {
        binding.dayText.setTextColor( ContextCompat.getColor(context,resId))
    }

    fun showIcon(resId:Int) {
        binding.statusImage.visibility = VISIBLE
        binding.statusImage.setImageResource( resId )
    }


}
