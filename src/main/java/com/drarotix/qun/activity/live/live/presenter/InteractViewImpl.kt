/*
 * Drives the live room's interaction controls: a hand-up button found in the activity layout, and
 * a state bar fetched lazily from the activity's environment. Button taps go to the presenter,
 * which is lateinit and so must be assigned before the first tap. The button's visibility, margins
 * and icon depend on the model's role flags and on screen orientation. The environment and state
 * bar are resolved on first use and cached in fields for later calls.
 */
package com.drarotix.qun.activity.live.live.presenter

import androidx.core.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.interact.StateBar
import com.drarotix.qun.activity.live.interact.view.CompereStateBar
import com.drarotix.qun.activity.live.live.LiveRoomContract
import com.drarotix.qun.activity.live.live.interact.IContext
import com.drarotix.qun.activity.live.live.interact.IEnvironment
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.DensityUtil

class InteractViewImpl(private val activity: BaseActivity, private val model: EnterClassModel) : LiveRoomContract.IInteractView {
    private val handUpButton: ImageView = activity.findViewById(R.id.fab_hand_up)
    private var stateBar:StateBar? = null
    override lateinit var presenter: LiveRoomContract.IInteractPresenter
    private var environment: IEnvironment? = null

    /**
     * These pixel margins are computed once at construction from dp values and reused on every
     * visibility change.
     */
    private var portraitBottomMargin = DensityUtil.dip2px(activity, 80f)
    private var landscapeTopMargin = DensityUtil.dip2px(activity, 62f)
    private var landscapeSideMargin = DensityUtil.dip2px(activity, 15f)

    /**
     * Resolves the environment only when the activity implements IContext and caches it; otherwise
     * it returns null and tries again on the next call.
     */
    private fun getEnvironment(): IEnvironment? {
        if (environment == null) {
            if (activity is IContext) {
                environment = (activity as IContext).getEnvironment()
            }
        }
        return environment
    }
    /**
     * Throws on first use if the activity does not implement IContext, because the environment is
     * force-unwrapped before the media controller's bar is read and cached.
     */
    private fun getStateBar():StateBar?{
        if (stateBar == null){
            stateBar = getEnvironment()!!.inputSource.mediaController.stateBar
        }
        return stateBar
    }

    init {
        handUpButton.setOnClickListener {
            // Rapid repeat taps are ignored, so handUp is not sent twice.
            if (!BaseActivityUtils.isFastDoubleClick()) {
                presenter.handUp()
            }
        }
    }

    override fun bringHandUpToFront() {
        handUpButton.bringToFront()
    }

    override fun setHandUpVisible(visible: Boolean) {
        // A model that is both assistant and compere hides the button whatever the visible
        // argument says.
        if (model.isAssistant()&&model.isCompere){
            handUpButton.visibility = View.GONE
        }else{
            handUpButton.visibility = if (visible) View.VISIBLE else View.GONE
            if (visible){
                // Showing the button also resets the state bar's hand-up indicator.
                getStateBar()!!.setHandUping( false)
                val lp = handUpButton.layoutParams as ViewGroup.MarginLayoutParams
                // Landscape sets side and top margins with the plain icon; portrait clears the
                // right margin, sets a bottom margin and uses the orange icon.
                if (model.screenParam.isLandscape) {
                    lp.leftMargin = landscapeSideMargin
                    lp.rightMargin = landscapeSideMargin
                    lp.topMargin = landscapeTopMargin
                    handUpButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.interact_icon_handup))
                } else {
                    lp.rightMargin = 0
                    lp.bottomMargin = portraitBottomMargin
                    handUpButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.interact_icon_handup_orange))
                }
            }
        }

    }

    override fun alignHandUpButton(expanded: Boolean) {
        val lp = handUpButton.layoutParams as RelativeLayout.LayoutParams
        // Expanded clears the right and bottom alignment rules (a subject of 0 removes a rule);
        // collapsed anchors the button to the parent's bottom-right corner.
        if (expanded) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0)
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0)
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }
        // Reassigning the params makes the button lay out again so the changed rules take effect.
        handUpButton.layoutParams = lp
    }

    override fun setCompereStateBarVisible(visible: Boolean) {
        // The compere bar is looked up on every call rather than cached.
        activity.findViewById<CompereStateBar>(R.id.fl_compere_state_bar).show(visible)
    }

    override fun setStateBarVisible(visible: Boolean) {
        getStateBar()!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun getStateBarView(): View {
        return getStateBar()!!
    }
}
