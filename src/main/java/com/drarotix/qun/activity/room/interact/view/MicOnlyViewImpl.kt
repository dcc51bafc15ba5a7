/*
 * Drives a single ImageView as a mic-only control, with clicks forwarded to the presenter given
 * through setPresenter. Volume, active state, visibility and placement are pushed in from outside.
 * Volume levels map to an eleven-entry icon table, whose first entry also serves as the icon for
 * an active mic.
 */
package com.drarotix.qun.activity.room.interact.view

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.utils.LiveUiUtils
import com.drarotix.qun.utils.ViewUtility

class MicOnlyViewImpl(private val imageView: ImageView) : MicVolumeContract.IView {
    private var presenter: MicVolumeContract.IPresenter? = null
    /**
     * Because this starts true, the first setStyle(true) returns early, and layout params are only
     * touched once the style changes.
     */
    private var centered = true

    init {
        // The presenter is read when the click happens, so clicks before setPresenter are ignored.
        imageView.setOnClickListener { presenter?.onMicClicked() }
    }

    override fun setVolumeLevel(level: Int) {
        // level indexes the eleven-entry table directly, so callers must keep it within 0..10.
        imageView.setImageResource(micVolumeIcons[level])
    }

    override fun setMicActive(active: Boolean) {
        imageView.setImageResource(if (active) micVolumeIcons[0] else R.drawable.icon_mic_only_off)
    }

    override fun setPresenter(presenter: MicVolumeContract.IPresenter) {
        this.presenter = presenter
    }

    override fun setMicButtonVisibility(visible: Boolean) {
        ViewUtility.setVisible(imageView, visible)
    }

    override fun setStyle(centered: Boolean) {
        if (this.centered == centered) {
            return
        }
        this.centered = centered
        (imageView.layoutParams as FrameLayout.LayoutParams).apply {
            gravity = if (centered) Gravity.CENTER else Gravity.NO_GRAVITY
            // When not centered, the top margin is screen height minus LiveUiUtils' live height;
            // for example, 2000 px and 1200 px give 800 px.
            topMargin = if (centered) 0 else imageView.context.resources.displayMetrics.heightPixels - LiveUiUtils.getLiveHeight(imageView.context)
        }
    }

    companion object {
        private val micVolumeIcons = intArrayOf(
                R.drawable.icon_mic_vol1,
                R.drawable.icon_mic_vol2,
                R.drawable.icon_mic_vol3,
                R.drawable.icon_mic_vol4,
                R.drawable.icon_mic_vol5,
                R.drawable.icon_mic_vol6,
                R.drawable.icon_mic_vol7,
                R.drawable.icon_mic_vol8,
                R.drawable.icon_mic_vol9,
                R.drawable.icon_mic_vol10,
                R.drawable.icon_mic_vol11)
    }
}
