/*
 * A ConstraintLayout that inflates the switcher bar and implements IView by mapping abstract slots
 * onto bound views: left to tvSoundSwitcher, middle to tvBoardSwitcher, right to tvVideoSwitcher,
 * plus backBtn. The widget names do not fix what a slot means; the mic presenter puts the board on
 * the left, sound in the middle and the mic on the right. All visible state lives in the widgets,
 * and the view holds only the binding.
 */
package com.drarotix.qun.activity.room.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarotix.qun.R
import com.drarotix.qun.databinding.ViewSwitcherControllerBinding

class SwitcherControllerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), SwitcherContract.IView{

    /**
     * Inflation happens during construction, so presenters can call every setter as soon as the
     * view exists.
     */
    private var binding = ViewSwitcherControllerBinding.bind(LayoutInflater.from(context).inflate(R.layout.view_switcher_controller, this))

    private fun setViewVisible(view: View?, visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden button gives up its space to the constraints
        // around it.
        view?.visibility = if (visible) VISIBLE else GONE
    }

    override fun setLeftButton(text: Int, icon: Int) {
        setButtonTextAndIcon(binding.tvSoundSwitcher, text, icon)
    }

    override fun setRightButton(text: Int, icon: Int) {
        setButtonTextAndIcon(binding.tvVideoSwitcher, text, icon)
    }

    override fun setMiddleButton(text: Int, resId: Int) {
        setButtonTextAndIcon(binding.tvBoardSwitcher, text, resId)
    }

    /**
     * Null-safe so that a missing view is skipped quietly instead of throwing.
     */
    private fun setButtonTextAndIcon(view: TextView?, text: Int, resId: Int) {
        view?.run {
            setText(text)
            // The icon is drawn at the left of the text and the other three sides are cleared;
            // passing 0 as resId removes the icon.
            setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0)
        }
    }

    override fun setBackClickListener(listener: OnClickListener) {
        binding.backBtn.setOnClickListener(listener)
    }

    override fun setLeftClickListener(listener: OnClickListener) {
        binding.tvSoundSwitcher.setOnClickListener(listener)
    }

    override fun setMiddleClickListener(listener: OnClickListener) {
        binding.tvBoardSwitcher.setOnClickListener(listener)
    }

    override fun setRightClickListener(listener: OnClickListener) {
        binding.tvVideoSwitcher.setOnClickListener(listener)
    }

    override fun setRightVisibility(visible: Boolean) {
        setViewVisible(binding.tvVideoSwitcher, visible)
    }

    override fun setMiddleVisibility(visible: Boolean) {
        setViewVisible(binding.tvBoardSwitcher, visible)
    }
}
