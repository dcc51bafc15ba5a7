/*
 * A custom RelativeLayout that shows the interaction state bar and forwards its button clicks to a
 * presenter. The init block inflates the bar layout into this view and wires seven controls to
 * presenter calls. The presenter is read lazily, so clicks before setPresenter are dropped. In the
 * layout editor this setup is skipped. The presenter then pushes state text, mic volume, and each
 * button's visibility and icon through the IView methods.
 */
package com.drarotix.qun.activity.room.interact.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.databinding.LayoutLiveInteractBarBinding
import com.drarotix.qun.utils.DurationUtils
import com.drarotix.qun.utils.ViewUtility
import kotlin.math.max
import kotlin.math.min

class StateBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), StateBarContract.IView {
    private var presenter: StateBarContract.IPresenter? = null
    /**
     * Assigned only in initViews, so any IView call in edit mode throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: LayoutLiveInteractBarBinding

    /**
     * Only states 1 and 5 set a text color, so states 2 to 4 keep whatever color was set last. Any
     * other value leaves the text unchanged.
     */
    override fun showStateText(state: Int, duration: Int) {
        binding.tvState.let { tvState ->
            when (state) {
                1 -> {
                    tvState.setTextColor(ContextCompat.getColor(tvState.context, R.color.white))
                    tvState.setText(R.string.str_live_interact_state)
                }
                2 -> tvState.setText(R.string.str_live_interact_now_cancel)
                3 -> tvState.setText(R.string.interact_hand_up_received)
                4 -> tvState.setText(R.string.str_live_joining_state)
                5 -> {
                    // On tablets the text is white, 12dp and split onto two lines; otherwise it
                    // uses bg_ffaa33 at 16dp on one line.
                    val isTablet = ViewUtility.isTablet(tvState)
                    tvState.setTextColor(ContextCompat.getColor(tvState.context, if (isTablet) R.color.white else R.color.bg_ffaa33))
                    tvState.setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (isTablet) 12f else 16f)
                    var text = tvState.resources.getString(R.string.str_live_interact_connect)
                    if (isTablet) {
                        text += "\n"
                    }
                    // duration is in seconds and becomes milliseconds, e.g. 90 gives 90000.
                    // Multiplying by a Long makes the product a Long, so it cannot overflow Int.
                    text += DurationUtils.formatDuration(duration * 1000.toLong())
                    tvState.text = text
                }
            }
        }
    }

    override fun setVolumeLevel(level: Int) {
        // Clamps level into 0..10, e.g. -3 gives 0 and 15 gives 10, so any input picks a valid
        // icon.
        val l = max(0, min(micVolumeIcons.size - 1, level))
        binding.ivMic.setImageResource(micVolumeIcons[l])
    }

    override fun setLocalVideo(localVideo: Boolean) {
        binding.ivVideo.setImageResource(
                if (localVideo) R.drawable.interact_icon_state_video_disable else R.drawable.interact_icon_state_video)
    }

    override fun setMicActive(active: Boolean) {
        // An active mic shows the lowest volume icon until the next setVolumeLevel; an inactive
        // one shows icon_mic_off.
        binding.ivMic.setImageResource(if (active) micVolumeIcons[0] else R.drawable.icon_mic_off)
    }

    override fun setCameraButtonVisibility(visible: Boolean) {
        setViewVisible(binding.ivCamera, visible)
    }

    override fun setCancelButtonVisibility(visible: Boolean) {
        setViewVisible(binding.tvCancel, visible)
    }

    override fun setConnectButtonVisibility(visible: Boolean) {
        setViewVisible(binding.ivPhone, visible)
    }

    override fun setMicButtonVisibility(visible: Boolean) {
        setViewVisible(binding.ivMic, visible)
    }

    /**
     * Hidden views use GONE, so they take no space in the bar.
     */
    private fun setViewVisible(view: View?, visible: Boolean) {
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setShareScreenButtonVisibility(visible: Boolean) {
        setViewVisible(binding.ivShareScreen, visible)
    }

    override fun setShareScreenState(shared: Boolean) {
        binding.ivShareScreen.setImageResource(
            if (shared) R.drawable.icon_leave_share_screen
            else R.drawable.icon_share_screen
        )
    }

    override fun setVideoButtonVisibility(visible: Boolean) {
        setViewVisible(binding.ivVideo, visible)
    }

    override fun setVirtualButtonVisibility(visible: Boolean) {
        setViewVisible(binding.ivVirtualBg, visible)
    }

    /**
     * This Boolean overload sits beside View.setVisibility(Int) rather than replacing it, and it
     * applies to the whole bar.
     */
    override fun setVisibility(visible: Boolean) {
        setViewVisible(this, visible)
    }

    override fun setPresenter(presenter: StateBarContract.IPresenter) {
        this.presenter = presenter
    }

    private fun initViews(context: Context) {
        binding = LayoutLiveInteractBarBinding.bind(
                LayoutInflater.from(context).inflate(R.layout.layout_live_interact_bar, this))
        binding.run {
            tvCancel.setOnClickListener { presenter?.onClickCancel() }
            ivMic.setOnClickListener { presenter?.onMicClicked() }
            ivVideo.setOnClickListener { presenter?.toggleCamera() }
            ivCamera.setOnClickListener { presenter?.onClickInteract() }
            ivVirtualBg.setOnClickListener { presenter?.showVirtualFragment() }
            ivPhone.setOnClickListener { presenter?.showEndDialog() }
            ivShareScreen.setOnClickListener { presenter?.stopScreenShare() }
        }
        gravity = Gravity.CENTER_VERTICAL
        
    }

    companion object {
        private val micVolumeIcons = intArrayOf(R.drawable.icon_mic_volume1,
                R.drawable.icon_mic_volume2,
                R.drawable.icon_mic_volume3,
                R.drawable.icon_mic_volume4,
                R.drawable.icon_mic_volume5,
                R.drawable.icon_mic_volume6,
                R.drawable.icon_mic_volume7,
                R.drawable.icon_mic_volume8,
                R.drawable.icon_mic_volume9,
                R.drawable.icon_mic_volume10,
                R.drawable.icon_mic_volume11)
    }

    init {
        // Layout previews skip inflation and listener wiring.
        if (!isInEditMode) {
            initViews(context)
        }
    }
}
