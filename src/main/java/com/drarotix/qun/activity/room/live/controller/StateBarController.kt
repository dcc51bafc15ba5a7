/*
 * Keeps a live room's state bar and a portrait-only "connecting" badge in step. Showing and hiding
 * the bar go through the presenter returned by IGetInstance. showBar also recomputes the badge via
 * updateConnectingView, which decides its visibility from orientation, role, subscription need and
 * whether the user can interact, then pins the badge just above the bar. Tapping the badge opens
 * the connecting-student screen, at most once per three seconds.
 */
package com.drarotix.qun.activity.room.live.controller

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.live.live.LiveExtensionEnvironment
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.room.interact.event.NeChannelManager
import com.drarotix.qun.activity.room.interact.isInStateBarContainer
import com.drarotix.qun.activity.room.interact.util.ActorVideoDataSource
import com.drarotix.qun.activity.room.interact.view.StateBar
import com.drarotix.qun.activity.room.interact.view.StateBarContract
import com.drarotix.qun.activity.room.live.LiveConnectingStudentActivity
import com.drarotix.qun.activity.room.supplier.ScreenSupplier

class StateBarController(
        private val rootView: View?,
        val stateBar: StateBar,
        private val iGetInstance: StateBarContract.IGetInstance
) {
    private val hasSelectedText = stateBar.context.getString(R.string.has_selected)
    /**
     * Null when rootView is null or lacks the view. Every use below goes through a safe call, so
     * the badge logic then does nothing.
     */
    private val connectingPortraitLayout: LinearLayout? = rootView?.findViewById(R.id.ll_connecting_portrait)
    private val connectingPortraitText: TextView? = rootView?.findViewById(R.id.tv_connecting_portrait)

    init {
        connectingPortraitLayout?.setOnClickListener(object : View.OnClickListener {
            // Ignores repeated taps within 3 seconds
            private val clickThrottle = TooFastUtil(3000)
            override fun onClick(button: View?) {
                val context = button?.context
                // Both the throttle and the context type must pass; the model fields for the
                // launch come from the context implementing IGetLiveModel.
                if (!clickThrottle.isTooFast && context is IGetLiveModel) {
                    context.getModel().let {
                        LiveConnectingStudentActivity.launch(context, it.qunId, it.chapterId, it.courseId, it.token)
                    }
                }
            }
        })
    }


    fun bringToFront() {
        stateBar.bringToFront()
    }

    fun hideBar() {
        // A null presenter makes the comparison false, so the bar is left alone. The bar is hidden
        // only when the presenter reports non-interactive and the bar is not inside the state-bar
        // container. The badge is hidden in every case.
        if (iGetInstance.getStateBarPresenter()?.isInteractive() == false) {
            if (!stateBar.isInStateBarContainer()) {
                iGetInstance.getStateBarPresenter()?.showBar(false)
            }
        }
        connectingPortraitLayout?.visibility = View.GONE
    }


    fun showBar() {
        iGetInstance.getStateBarPresenter()?.showBar(true)
        // Recomputed after showing so the badge's margin can follow the bar's current height.
        updateConnectingView()
    }


    fun refreshPresenter() {
        iGetInstance.getStateBarPresenter()?.showWaiting()
    }

    fun updateConnectingView() {
        // Contexts that do not implement ICallback count as unable to interact, which leaves the
        // badge eligible to show.
        var canInteract = if (stateBar.context is LiveExtensionEnvironment.ICallback) {
            (stateBar.context as LiveExtensionEnvironment.ICallback).canInteract()
        } else {
            false
        }
        (stateBar.context as IGetLiveModel).getModel().let {
            // The context must implement IGetLiveModel, as the cast above requires. Landscape
            // always hides the badge. Teachers need only a pending subscription, while students
            // must also be in the channel.
            val shouldShow = if (ScreenSupplier.getScreenParam().isLandscape) {
                false
            } else if (it.isTeacher) {
                ActorVideoDataSource.needsSubscribe(true)
            } else {
                ActorVideoDataSource.needsSubscribe(false) && NeChannelManager.isInChannel()
            }
            // Example: a student in portrait who needs subscriptions, is in the channel and has
            // canInteract false sees the badge with the subscribe count. If canInteract is true,
            // the badge is hidden.
            if (shouldShow && !canInteract) {
                connectingPortraitText?.text = ActorVideoDataSource.getSubscribeCount(it.isTeacher).toString()
                connectingPortraitLayout?.visibility = View.VISIBLE
                // A hidden or not-yet-laid-out bar has no usable height, so the margin keeps its
                // last value.
                if (stateBar.visibility == View.VISIBLE && stateBar.height > 0) {
                    // Keep the connecting view just above the state bar
                    connectingPortraitLayout?.layoutParams?.let { layoutParams ->
                        if (layoutParams is ViewGroup.MarginLayoutParams) {
                            // layoutParams is reassigned only on a change, so no needless layout
                            // pass is requested. Example: bar height 120 px and margin 0 sets the
                            // margin to 120.
                            if (layoutParams.bottomMargin != stateBar.height) {
                                layoutParams.bottomMargin = stateBar.height
                                connectingPortraitLayout.layoutParams = layoutParams
                            }
                        }
                    }
                }
            } else {
                connectingPortraitLayout?.visibility = View.GONE
            }
        }
    }

}
