package com.drarotix.qun.activity.main.character.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.drarotix.qun.R
import com.drarotix.qun.controller.UnreadMgr
import com.drarotix.qun.databinding.LayoutBottom4outdoorBinding
import com.drarotix.qun.utils.TextUtil

/**
 * Bottom bar of the outdoor (visitor) role with three tabs: 0 square, 1 portal, 2 me. A click
 * checks the tab and reports its position; setChecked from code does not report.
 */
class Bottom4OutdoorLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val binding = LayoutBottom4outdoorBinding.inflate(LayoutInflater.from(context), this)
    private var onBottomViewClickListener: OnBottomViewClickListener? = null

    init {
        binding.rlClass.setOnClickListener { clickTab(0) }
        binding.flPortal.setOnClickListener { clickTab(1) }
        binding.rlMe.setOnClickListener { clickTab(2) }
    }

    private fun clickTab(position: Int) {
        setChecked(position)
        onBottomViewClickListener?.onViewClick(position)
    }

    fun setChecked(position: Int) {
        checkLottie(binding.lottieClass, position == 0)
        binding.ivPortal.isSelected = position == 1
        checkLottie(binding.lottieMe, position == 2)
        binding.tvSquare.setTextColor(textColor(position == 0))
        binding.tvMy.setTextColor(textColor(position == 2))
    }

    private fun checkLottie(view: LottieAnimationView, checked: Boolean) {
        if (checked) {
            view.playAnimation()
        } else {
            view.cancelAnimation()
            view.progress = 0f
        }
    }

    private fun textColor(checked: Boolean): Int =
        ContextCompat.getColor(context, if (checked) R.color.main_btm_sel else R.color.main_btm_nor)

    /** The "me" tab shows the count of unread items of the user's own area. */
    fun setUnreadCount() {
        TextUtil.updateUnreadView(binding.tvNumMy, UnreadMgr.getMyUnreadCount(context))
    }

    fun setOnBottomViewClickListener(listener: OnBottomViewClickListener?) {
        onBottomViewClickListener = listener
    }

    fun interface OnBottomViewClickListener {
        fun onViewClick(position: Int)
    }
}
