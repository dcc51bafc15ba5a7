/*
 * A FrameLayout that inflates the compere bar layout into itself and implements IView. It forwards
 * hand-up and hold-mic clicks to the presenter and applies the presenter's calls to its children.
 * Each setter looks up its child by id and does nothing if the child is absent. Hold-mic
 * visibility also depends on the room interact state, so a request to show it can still leave it
 * hidden.
 */
package com.drarotix.qun.activity.room.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.live.widget.CompereStateBarContract.IPresenter
import com.drarotix.qun.activity.room.live.widget.CompereStateBarContract.IView
import com.drarotix.qun.activity.room.supplier.RoomInteractStateSupplier

class CompereStateBar : FrameLayout, IView {
    private var presenter: IPresenter? = null

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(context)
    }

    private fun initViews(context: Context) {
        // Inflating with this view as the parent attaches the layout directly; clicks arriving
        // before setPresenter are dropped because presenter is still null.
        val root = LayoutInflater.from(context).inflate(R.layout.layout_live_host_compere_bar, this)
        val handUpBtn = root.findViewById<TextView>(R.id.tv_hand)
        handUpBtn.setOnClickListener {
            presenter?.toggleHandup()
        }
        val holdMicBtn = root.findViewById<TextView>(R.id.tv_hold_mic)
        holdMicBtn.setOnClickListener {
            presenter?.requestMic()
        }
    }

    override fun setHandupStyle(handUp: Boolean) {
        val handUpBtn = findViewById<TextView>(R.id.tv_hand)
        if (handUpBtn != null) {
            // true shows allow_hand in white on the red background; false shows forbid_hand in red
            // on the light background.
            val txtRes = if (handUp) R.string.allow_hand else R.string.forbid_hand
            handUpBtn.setText(txtRes)
            val color = if (handUp) R.color.white else R.color.red_ff5500
            handUpBtn.setTextColor(
                ContextCompat.getColor(
                    handUpBtn.context,
                    color
                )
            )
            val bg = if (handUp) R.drawable.bg_red_rect_15 else R.drawable.bg_ffd9c6_rect_15
            handUpBtn.setBackgroundResource(bg)
        }
    }

    override fun setLoadingState(
        isLoading: Boolean,
        canHoldMic: Boolean,
        showHoldMic: Boolean
    ) {
        val progress = findViewById<ImageView>(R.id.iv_loading)
        // canHoldMic decides whether the icon is visible and isLoading whether it spins; for
        // example, (true, true, false) shows a rotating icon and hides the hold-mic button.
        progress?.visibility = if (canHoldMic) View.VISIBLE else View.GONE
        setHoldMicVisibility(showHoldMic)
        if (progress != null) {
            if (isLoading) {
                progress.setImageDrawable(
                    ContextCompat.getDrawable(
                        progress.context,
                        R.drawable.pulldown_top_right_loading1
                    )
                )
                progress.startAnimation(
                    AnimationUtils.loadAnimation(
                        progress.context,
                        R.anim.rotate_common
                    )
                )
            } else {
                // Clearing both leaves a blank, still icon even while it stays visible.
                progress.clearAnimation()
                progress.setImageDrawable(null)
            }
        }
    }

    override fun setHoldMicVisibility(show: Boolean) {
        val isHosterInteract =
            RoomInteractStateSupplier.isActiveState()
        val holdMicBtn = findViewById<TextView>(R.id.tv_hold_mic)
        // Shown only when it is both requested and the room is in the active interact state;
        // either one false hides it.
        holdMicBtn?.visibility = if (show && isHosterInteract) View.VISIBLE else View.GONE
    }

    override fun setPresenter(presenter: IPresenter) {
        this.presenter = presenter
    }

    override fun setText(text: String) {
        val textView = findViewById<TextView>(R.id.tv_tip)
        textView?.text = text
    }

    override fun setVisibility(visible: Boolean) {
        // A Boolean overload, separate from View's integer setVisibility; false uses GONE, so the
        // bar takes no layout space.
        visibility = if (visible) View.VISIBLE else View.GONE
    }


}
