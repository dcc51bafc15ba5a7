/*
 * Carries out the hand-up view contract on one floating ImageView that sits inside a
 * RelativeLayout. Its layout params must be RelativeLayout.LayoutParams, or setHandUpCount throws
 * on the cast. Clicks are forwarded to the presenter given through setPresenter. setHandUpCount
 * moves the button and swaps its icon for each layout mode, and in mode 2 it uses the note
 * button's height as an offset.
 */
package com.drarotix.qun.activity.room.interact.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.utils.LiveUiUtils
import com.drarotix.qun.utils.DensityUtil

class HandupViewImpl(private val fabHandUp: ImageView, private val mNoteBtn: View) :
    HandUpContract.IView {
    /**
     * This stays null until setPresenter is called, and clicks before then are dropped.
     */
    private var presenter: HandUpContract.IPresenter? = null

    /**
     * Holds the last applied mode and starts at 1. A first call with 1 therefore changes nothing
     * and keeps the inflated layout.
     */
    private var handUpState = 1

    init {
        fabHandUp.setOnClickListener { presenter?.onHandUpClick() }
    }

    /**
     * Sets fixed side margins of 15dp right and 12dp left and the given bottom margin, then
     * reassigns the params so the change is laid out.
     */
    private fun layoutButton(params: RelativeLayout.LayoutParams, bottomMargin: Int) {
        params.rightMargin = DensityUtil.dip2px(
            fabHandUp.context,
            15f
        )
        params.leftMargin = DensityUtil.dip2px(
            fabHandUp.context,
            12f
        )
        params.bottomMargin = bottomMargin
        fabHandUp.layoutParams = params
    }

    override fun hideHandUp() {
        fabHandUp.bringToFront()
    }

    override fun setHandUpCount(count: Int) {
        // When the mode repeats, no layout work is done.
        if (handUpState != count) {
            handUpState = count

            val params = fabHandUp.layoutParams as RelativeLayout.LayoutParams
            val context = fabHandUp.context

            when (count) {
                // Mode 1 pins the button to the right edge, 80dp above the bottom, with the orange
                // icon.
                1 -> {
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
                    params.rightMargin = 0
                    params.bottomMargin = DensityUtil.dip2px(context, 80f)
                    fabHandUp.layoutParams = params
                    fabHandUp.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.interact_icon_handup_orange
                        )
                    )
                }
                2 -> {
                    params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    // The note button reads a height of 0 until it is measured, so 40dp stands in.
                    // The bottom margin then comes to 102dp plus 40dp, 142dp in all.
                    val btnHeight = if (mNoteBtn.height > 0) mNoteBtn.height else
                        DensityUtil.dip2px(context, 40f)
                    layoutButton(params, DensityUtil.dip2px(context, 102f) + btnHeight)
                    fabHandUp.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.interact_icon_handup
                        )
                    )
                }
                3 -> {
                    params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    // In mode 3 the bottom margin equals LiveUiUtils.getLiveHeight.
                    layoutButton(params, LiveUiUtils.getLiveHeight(context))
                    fabHandUp.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.interact_icon_handup
                        )
                    )
                }
            }
        }
    }

    override fun setShown(shown: Boolean) {
        // GONE also frees the button's layout space.
        fabHandUp.visibility = if (shown) View.VISIBLE else View.GONE
    }


    fun setPresenter(presenter: HandUpContract.IPresenter) {
        this.presenter = presenter
    }

    override fun setEnable(enable: Boolean) {
        fabHandUp.isEnabled = enable
    }
}
