package com.drarotix.qun.activity.live.replay

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.contract.CastTvContract

/**
 * The cast buttons inside the replay's media controller; their clicks go to the presenter.
 */
class ReplayCastViewImpl(controller: ReplayMediaController) : CastTvContract.IControllerCastView {
    private val quitCastBtn: TextView = controller.findViewById(R.id.quit_cast_btn)
    private val castBtn: ImageView = controller.findViewById(R.id.cast_btn)
    private lateinit var presenter: CastTvContract.IControllerCastPresenter

    init {
        quitCastBtn.setOnClickListener { presenter.onStopCastClick() }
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
}
