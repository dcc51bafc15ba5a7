/*
 * Renders the compere bar as a FrameLayout implementing the contract's view: a tip text, a hand-up
 * switch button, a hold-mic button and a loading image. Clicks are forwarded to whichever
 * presenter was set through setPresenter, and the presenter pushes state back through the setters.
 * The hold-mic button is also gated here on the shared waiting state.
 */
package com.drarotix.qun.activity.room.interact.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.supplier.RoomInteractStateSupplier
import com.drarotix.qun.databinding.LayoutLiveHostCompereBarBinding

internal class CompereStateBar : FrameLayout, CompereStateBarContract.IView {
    private lateinit var binding: LayoutLiveHostCompereBarBinding

    /**
     * Null until setPresenter is called; clicks before then are ignored.
     */
    private var presenter: CompereStateBarContract.IPresenter? = null

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    /**
     * Every constructor calls this, so the lateinit binding exists before any setter runs; the
     * layout is attached to this FrameLayout.
     */
    private fun initViews(context: Context) {
        binding = LayoutLiveHostCompereBarBinding.inflate(LayoutInflater.from(context), this, true)
        binding.tvHand.setOnClickListener(::onSwitchHandUpClick)
        binding.tvHoldMic.setOnClickListener(::onHoldMicClick)
    }

    /**
     * true shows the allow-hand label in white on the red background; false shows forbid-hand in
     * red on the light background.
     */
    override fun setHandUpState(state: Boolean) {
        binding.tvHand.apply {
            setText(if (state) R.string.allow_hand else R.string.forbid_hand)
            setTextColor(ContextCompat.getColor(context, if (state) R.color.white else R.color.red_ff5500))
            setBackgroundResource(if (state) R.drawable.bg_red_rect_15 else R.drawable.bg_ffd9c6_rect_15)
        }
    }

    /**
     * Boolean overload, separate from View.setVisibility(Int); false maps to GONE, so the bar
     * takes no space.
     */
    override fun setVisibility(visibility: Boolean) {
        super.setVisibility(if (visibility) VISIBLE else GONE)
    }

    /**
     * loadingVisible and loading are independent, so the image can be visible but static, or
     * animating while hidden. Not loading clears both the animation and the drawable.
     */
    override fun setBarState(loading: Boolean, loadingVisible: Boolean, holdMicVisible: Boolean) {
        binding.ivLoading.visibility = if (loadingVisible) VISIBLE else GONE
        setHoldMicVisibility(holdMicVisible)
        if (loading) {
            with(binding.ivLoading) {
                setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pulldown_top_right_loading1))
                startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate_common))
            }
        } else {
            with(binding.ivLoading) {
                clearAnimation()
                setImageDrawable(null)
            }
        }
    }

    /**
     * Shown only when both the argument and the supplier's waiting state are true.
     */
    override fun setHoldMicVisibility(state: Boolean) {
        val isWaiting = RoomInteractStateSupplier.isWaiting()
        binding.tvHoldMic.visibility = if (state && isWaiting) VISIBLE else GONE
    }

    override fun setPresenter(presenter: CompereStateBarContract.IPresenter) {
        this.presenter = presenter
    }

    override fun setText(text: String) {
        binding.tvTip.text = text
    }

    private fun onSwitchHandUpClick(view: View) {
        presenter?.onSwitchHandUpClick()
    }

    private fun onHoldMicClick(view: View) {
        presenter?.onHoldMicClick()
    }
}
