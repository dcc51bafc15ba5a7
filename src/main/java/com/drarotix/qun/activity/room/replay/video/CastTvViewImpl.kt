/*
 * Binds the media controller's cast and quit-cast buttons to a cast presenter. Clicks are
 * forwarded to the presenter, and the presenter decides each button's visibility. setPresenter
 * must be called before any tap, because presenter is lateinit and the listeners read it only when
 * clicked.
 */
package com.drarotix.qun.activity.room.replay.video

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.contract.CastTvContract

class CastTvViewImpl(controller: VideoMediaController) : CastTvContract.IControllerCastView {
    private val quitCastBtn: TextView = controller.findViewById(R.id.quit_cast_btn)
    private val castBtn: ImageView = controller.findViewById(R.id.cast_btn)
    private lateinit var presenter: CastTvContract.IControllerCastPresenter

    init {
        quitCastBtn.setOnClickListener { presenter.onStopCastClick() }
        // The cast button starts out visible until the presenter hides it.
        castBtn.visibility = View.VISIBLE
        castBtn.setOnClickListener { presenter.onCastClick() }
    }

    override fun setCastButtonVisible(visible: Boolean) {
        castBtn.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setQuitButtonVisible(visible: Boolean) {
        quitCastBtn.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setPresenter(presenter: CastTvContract.IControllerCastPresenter) {
        this.presenter = presenter
    }

    fun getPresenter(): CastTvContract.IControllerCastPresenter = presenter
}
