/*
 * Shows repair progress and failure on two layouts supplied by the activity: a progress layout
 * stepped 1 while repairing, 2 while leaving and 3 when finished, and a result panel with a chat
 * button and a close button. Each state change also calls the optional visibility listener: show
 * when a layout is brought forward, hide after finishing or hiding everything.
 */
package com.drarotix.qun.activity.room.repair

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.qun.archives.widget.setTextSafely
import com.drarotix.qun.activity.room.live.OnRepairLayoutVisibilityListener
import com.drarotix.qun.activity.room.live.widget.ResetProgressLayout
import com.drarotix.qun.utils.ToastUtil

class RepairViewImpl(private val activity: BaseActivity,
                     private val progressLayout: ResetProgressLayout,
                     private val resultLayout: LinearLayout) : RepairContract.IView {
    private var visibilityListener: OnRepairLayoutVisibilityListener? = null

    private var presenter: RepairContract.IPresenter? = null

    init {
        // The chat button forwards to whichever presenter was set last; taps before setPresenter
        // runs do nothing.
        resultLayout.findViewById<View>(R.id.tv_to_chat).setOnClickListener {
            presenter?.openChat()
        }

        resultLayout.setOnClickListener {  }//拦截点击事件
    }

    override fun setPresenter(presenter: RepairContract.IPresenter) {
        this.presenter = presenter
    }

    override fun showLeaving() {
        progressLayout.visibility = View.VISIBLE
        progressLayout.bringToFront()
        progressLayout.setProgressStep(2)

        visibilityListener?.show()
    }

    override fun showFinished() {
        // The progress layout is not hidden here; it stays on step 3 until hideAll runs.
        progressLayout.setProgressStep(3)
        ToastUtil.showToastById(R.string.repair_finish)
        visibilityListener?.hide()
    }

    override fun showRepairing() {
        progressLayout.visibility = View.VISIBLE
        progressLayout.bringToFront()
        progressLayout.setProgressStep(1)

        visibilityListener?.show()
    }

    override fun showFailed() {
        // On failure the chat button's text is replaced with the failure message, and tv_i_know
        // closes the whole activity.
        val tv = resultLayout.findViewById<TextView>(R.id.tv_to_chat)
        tv.setTextSafely(activity.getString(R.string.room_reset_failed))
        resultLayout.findViewById<TextView>(R.id.tv_i_know).setOnClickListener {
            activity.finish()
        }

        // The progress layout is hidden so only the result panel shows, raised above its siblings.
        progressLayout.visibility = View.GONE
        resultLayout.visibility = View.VISIBLE
        resultLayout.bringToFront()
        visibilityListener?.show()
    }

    override fun hideAll() {
        progressLayout.visibility = View.GONE
        resultLayout.visibility = View.GONE
        visibilityListener?.hide()
    }

    /**
     * Accepts null to detach; state changes made while no listener is set notify nothing.
     */
    fun setVisibilityListener(visibilityListener: OnRepairLayoutVisibilityListener?) {
        this.visibilityListener = visibilityListener
    }
}
