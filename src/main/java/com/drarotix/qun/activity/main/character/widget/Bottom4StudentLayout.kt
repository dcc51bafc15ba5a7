package com.drarotix.qun.activity.main.character.widget

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.qun.archives.widget.setTopDrawable
import com.drarotix.qun.databinding.LayoutBottom4studentBinding
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.TextUtil

/**
 * Bottom bar with five tabs. Positions 0 to 4 are before, after, learn, correct and me, in that
 * order; any other position leaves every tab unselected.
 */
class Bottom4StudentLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private var binding: LayoutBottom4studentBinding? = null

    private var currentPosition = 0
    private var onBottomViewClickListener: OnBottomViewClickListener? = null

    init {
        val v = LayoutInflater.from(context).inflate(R.layout.layout_bottom4student, this)
        binding = LayoutBottom4studentBinding.bind(v)
        initListeners()
        // The label is set here from the current orientation because onConfigurationChanged only
        // runs on later changes.
        updateTexts(ScreenUtils.isPortrait(context))
    }

    private fun initListeners() {
        binding?.rlBefore?.setOnClickListener {
            clickTab(0)
        }
        binding?.rlAfter?.setOnClickListener {
            clickTab(1)
        }
        binding?.rlLearn?.setOnClickListener {
            clickTab(2)
        }
        binding?.rlCorrect?.setOnClickListener {
            clickTab(3)
        }
        binding?.rlMe?.setOnClickListener {
            clickTab(4)
        }
    }

    /**
     * Selection is updated before the listener is told, so the listener already sees the new tab
     * highlighted. A direct setChecked call from outside never notifies the listener.
     */
    private fun clickTab(position: Int) {
        setChecked(position)
        onBottomViewClickListener?.onViewClick(position)
    }

    fun setChecked(position: Int) {
        currentPosition = position
        changeView(position)
        changeTxtColor(position)
    }

    fun setUnreadCount(count: Int) {
        TextUtil.updateUnreadView(binding?.tvNumMy, count)
    }

    private fun changeView(currentPosition: Int) {
        binding?.tvBefore?.setTopDrawable(if (currentPosition == 0) R.drawable.icon_before4student_selected else R.drawable.icon_before4student)
        binding?.tvAfter?.setTopDrawable(if (currentPosition == 1) R.drawable.icon_after4student_selected else R.drawable.icon_after4student)
        binding?.tvLearn?.setTopDrawable(if (currentPosition == 2) R.drawable.icon_learn4student_selected else R.drawable.icon_learn4student)
        binding?.tvCorrect?.setTopDrawable(if (currentPosition == 3) R.drawable.icon_correct4student_selected else R.drawable.icon_correct4student)
        binding?.tvMy?.setTopDrawable(if (currentPosition == 4) R.drawable.icon_me4student_selected else R.drawable.icon_me4student)
    }

    private fun changeTxtColor(position: Int) {
        binding?.tvBefore?.setTextColor(calcColor(position == 0))
        binding?.tvAfter?.setTextColor(calcColor(position == 1))
        binding?.tvLearn?.setTextColor(calcColor(position == 2))
        binding?.tvCorrect?.setTextColor(calcColor(position == 3))
        binding?.tvMy?.setTextColor(calcColor(position == 4))
    }

    /**
     * The selected tab is orange and all the others are grey.
     */
    private fun calcColor(checked: Boolean): Int {
        return if (checked) {
            Color.parseColor("#ff8e08")
        } else {
            Color.parseColor("#999999")
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // A null config returns here. Orientations other than landscape or portrait keep the
        // current label.
        val orientation = newConfig?.orientation ?: return
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            updateTexts(false)
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            updateTexts(true)
        }
    }

    /**
     * Only the learn tab's label depends on orientation.
     */
    private fun updateTexts(portrait: Boolean) {
        binding?.tvLearn?.setText(if (portrait) R.string.tlp_sync else R.string.tlp_sync2)
    }

    fun setOnBottomViewClickListener(listener: OnBottomViewClickListener?) {
        this.onBottomViewClickListener = listener
    }

    interface OnBottomViewClickListener {
        fun onViewClick(position: Int)
    }
}
