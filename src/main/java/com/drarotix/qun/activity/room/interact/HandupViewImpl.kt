/*
 * Implements the hand-up view on an ImageView inside a RelativeLayout, placed relative to a note
 * button. Clicks are forwarded to a presenter set after construction. Each style rewrites the
 * button's layout params and icon.
 */
package com.drarotix.qun.activity.room.interact

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.utils.LiveUiUtils
import com.drarotix.qun.utils.DensityUtil

class HandupViewImpl(
        private val handUpButton: ImageView,
        private val noteButton: View)
    : HandUpContract.IView {

    /**
     * Null until setPresenter runs, so clicks before that are ignored.
     */
    private var presenter: HandUpContract.IPresenter? = null

    init {
        handUpButton.setOnClickListener {
            presenter?.onHandUpClick()
        }
    }

    fun setPresenter(presenter: HandUpContract.IPresenter) {
        this.presenter = presenter
    }

    override fun bringToFront() {
        handUpButton.bringToFront()
    }

    override fun setHandUpStyle(style: Int) {
        // The parent must be a RelativeLayout; any other params type makes this cast throw.
        val params = handUpButton.layoutParams as RelativeLayout.LayoutParams
        val context = handUpButton.context
        when (style) {
            HandUpContract.STYLE_HALFLINK -> {
                // Right-aligned with no right margin, 80dp above the bottom.
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
                params.rightMargin = 0
                params.bottomMargin = DensityUtil.dip2px(context, 80f)
                handUpButton.layoutParams = params
                handUpButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.interact_icon_handup_orange))
            }
            HandUpContract.STYLE_FULL -> {
                // Removes the right alignment left over from the half-link style, so the other
                // styles do not inherit it.
                params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                // Before the note button is laid out its height is 0, so 40dp is used instead. The
                // button then sits 102dp plus that height above the bottom, for example 142dp in
                // total.
                val noteHeight: Int = noteButton.height.takeIf { it > 0 } ?: DensityUtil.dip2px(context, 40f)
                params.applyLayout(DensityUtil.dip2px(context, 102f) + noteHeight)
                handUpButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.interact_icon_handup))
            }
            HandUpContract.STYLE_VIDEO -> {
                params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                params.applyLayout(LiveUiUtils.getBottomMargin(context))
                handUpButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.interact_icon_handup))
            }
        }
    }

    override fun setVisible(visible: Boolean) {
        // Uses GONE rather than INVISIBLE, so the hidden button takes no layout space.
        handUpButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setEnable(enable: Boolean) {
        handUpButton.isEnabled = enable
    }

    /**
     * Sets the shared 15dp right and 12dp left margins, then assigns the params back so the button
     * is laid out again with them.
     */
    private fun RelativeLayout.LayoutParams.applyLayout(bottomMargin: Int) {
        val context = handUpButton.context
        rightMargin = DensityUtil.dip2px(context, 15f)
        leftMargin = DensityUtil.dip2px(context, 12f)
        this.bottomMargin = bottomMargin
        handUpButton.layoutParams = this
    }
}
