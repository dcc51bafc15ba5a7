/*
 * Runs the HH:MM:SS countdown for the view on a main-thread Handler. onCountdownStart is the entry
 * point: it shows master controls when the model says so, then calls updateCountdown. Each tick
 * posts a delayed message, and the handler callback calls updateCountdown again. The loop ends
 * when the model waits for a speaker, which switches the view to its waiting text, or when
 * LiveStatusSupplier is not idle. Rise bar back and timeout events pass straight to the listener.
 */
package com.drarotix.qun.activity.room.live.controller.countdown

import android.os.Handler
import android.os.Looper
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.live.controller.countdown.CountDownContract.IPresenter
import com.drarotix.qun.activity.room.live.controller.countdown.CountDownContract.IView
import com.drarotix.qun.activity.room.live.widget.IRiseBarListener
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.engine.online.OnlineData
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

class CountDownPresenterImpl(
    private val model: EnterClassModel,
    private val iView: IView,
    private val listener: IRiseBarListener
) : IPresenter {
    /**
     * Any message runs one tick; returning true marks it handled.
     */
    private val handler = Handler(Looper.getMainLooper()) {
        updateCountdown()
        true
    }

    init {
        // Registers with the view at construction, so the view already holds this presenter for
        // its rise bar and start call.
        iView.setPresenter(this)
    }

    private fun updateCountdown() {
        if (model.isWaitSpeaker()) {
            iView.hideWaitingView()
            iView.showWaitingCover()
            return
        }
        if (!isLiveSupplierActive()) return
        // Hours are capped at 99, so 400000 s left shows 99:06:40.
        val delta = max(0L, (model.getVideoStartMillis() - OnlineData.currentTimeMillis()) / 1000)
        val text = String.format(
            Locale.ENGLISH,
            "%02d:%02d:%02d",
            min(99L, delta / 3600),
            (delta / 60) % 60,
            delta % 60
        )
        iView.showCountdownText(text)
        handler.sendEmptyMessageDelayed(0, 1_000)
    }

    private fun isLiveSupplierActive(): Boolean {
        return LiveStatusSupplier.isIdle()
    }

    override fun onCountdownStart() {
        if (model.isMaster) {
            iView.showMasterControls()
        }
        updateCountdown()
    }

    override fun onBack() {
        listener.onBack()
    }

    override fun onTimeout() {
        listener.onTimeout()
    }
}
