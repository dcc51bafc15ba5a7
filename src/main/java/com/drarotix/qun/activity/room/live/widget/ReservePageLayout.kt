/*
 * A page switcher with left and right arrows and an "n / total" label. The owner sets the count
 * with setMaxNumber and the page with currentNumber. Each arrow tap moves one page within range,
 * refreshes the controls and reports the new zero-based index to the listener.
 */
package com.drarotix.qun.activity.room.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.databinding.LayoutReservePageBinding

/**
 * 预约页控制
 *
 */
class ReservePageLayout : LinearLayout {
    var listener: IListener? = null
    private lateinit var binding: LayoutReservePageBinding
    /**
     * Zero-based index; the label shows it plus one.
     */
    private var currentPage = 0
    private var pageCount = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_reserve_page, this, true)
        binding = LayoutReservePageBinding.bind(view)
        orientation = HORIZONTAL
        if (isInEditMode) {
            return
        }
        // Clicks land on the frames, while the enabled state is set on the inner images, so goPrev
        // and goNext check the bounds themselves.
        binding.flBtnLeft.setOnClickListener { goPrev() }
        binding.flBtnRight.setOnClickListener { goNext() }
    }

    private fun updateControls() {
        val tv = binding.tvPage
        // The label shows only for an in-range index: index 2 with pageCount 5 shows "3 / 5". With
        // pageCount 0 the label is hidden and both arrows are disabled.
        if (currentPage >= 0 && currentPage < pageCount) {
            val s: String = (currentPage + 1).toString() + " / " + pageCount
            tv.text = s
            tv.visibility = VISIBLE
        } else {
            tv.visibility = GONE
        }
        binding.ivBtnLeft.isEnabled = currentPage > 0
        // With pageCount 5, index 4 disables the right arrow and index 0 disables the left.
        binding.ivBtnRight.isEnabled = currentPage < pageCount - 1
    }

    private fun goNext() {
        if (currentPage < pageCount - 1) {
            currentNumber = currentPage + 1
            // Notifies only after the setter has refreshed the controls.
            listener?.onPageChanged(currentPage)
        }
    }

    private fun goPrev() {
        if (currentPage > 0) {
            currentNumber = currentPage - 1
            listener?.onPageChanged(currentPage)
        }
    }

    fun getMaxNumber(): Int = pageCount

    fun setMaxNumber(num: Int) {
        // Does not refresh the controls, so set currentNumber afterwards for the label and arrows
        // to reflect the new count.
        pageCount = num
    }

    var currentNumber: Int
        get() = currentPage
        set(number) {
            // A set from outside refreshes the controls but does not notify the listener; only
            // arrow taps do.
            currentPage = number
            updateControls()
        }

    /**
     * Swaps only the arrow drawables; the page and the enabled states are left as they are.
     */
    fun setFullScreen(full: Boolean) {
        if (full) {
            binding.ivBtnLeft.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_arrow_landscape_left))
            binding.ivBtnRight.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_arrow_landscape_right))
        } else {
            binding.ivBtnLeft.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_arrow_portrait_left))
            binding.ivBtnRight.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_arrow_portrait_right))
        }
    }

    interface IListener {
        fun onPageChanged(page: Int)
    }
}
