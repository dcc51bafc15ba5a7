/*
 * Hides the system bars of an activity window, or of a dialog window over a landscape activity,
 * and restores the saved flags when leaving full screen. setFullScreen applies the flags to the
 * activity's decor view at once. When entering full screen it applies them again one second later
 * through DelayTask, which holds the activity only weakly. applySystemUi remembers the first view
 * it gets and installs a listener there that reapplies full screen in landscape when the flags
 * change. Dialogs get a child control through attachDialog, and release detaches the listener,
 * cancels the pending task and releases the child.
 */
package com.drarotix.qun.activity.live.live.controller

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.utils.StatusBarUtil
import java.lang.ref.WeakReference

class FullScreenControl(private val mDataSource: DataSource) {

    companion object {
        /**
         * Does nothing unless the activity is non-null, in landscape and implements
         * IGetFullScreenControl. A null dialog still replaces the child control, but its null
         * decor view makes applySystemUi return at once.
         */
        fun enterFullScreenForDialog(activity: BaseActivity?, dialog: Dialog?) {
            if (activity != null && activity.isLandScape() && activity is IGetFullScreenControl) {
                val control = (activity as IGetFullScreenControl).getFullScreenControl()
                control?.attachDialog(dialog, true)
            }
        }

        @JvmStatic
        fun enterFullScreenForFragment(activity: BaseActivity?, dialogFragment: DialogFragment?) {
            enterFullScreenForDialog(activity, dialogFragment?.getDialog())
        }
    }

    private var dialog: Dialog? = null
    private var systemUiView: View? = null
    private var visibilityListener: View.OnSystemUiVisibilityChangeListener? = null
    private val delayTask = DelayTask()
    private var childControl: FullScreenControl? = null
    private var fullScreenWanted = false
    /**
     * -1 means the flags are not captured yet. They are captured once on the first apply and never
     * reset, so leaving full screen always returns to the state before the first apply.
     */
    private var originalUiFlags = -1

    /**
     * Set only on the first full-screen apply and -1 until then. The visibility listener compares
     * incoming flags against this value.
     */
    var currentUiFlags = -1
        private set

    fun release() {
        systemUiView?.setOnSystemUiVisibilityChangeListener(null)
        systemUiView?.removeCallbacks(delayTask)
        childControl?.release()
    }

    /**
     * Zeroes the padding of the view and of every ancestor ViewGroup, stopping at the first parent
     * that is not a ViewGroup.
     */
    private fun clearPadding(view: ViewGroup?) {
        view?.setPadding(0, 0, 0, 0)
        view?.setPaddingRelative(0, 0, 0, 0)
        val parentView = view?.parent
        if (parentView is ViewGroup) {
            clearPadding(parentView)
        }
    }

    private fun applySystemUi(systemUiViewX: View?, fullScreen: Boolean) {
        val view = systemUiViewX
        if (view == null) return
        
        // The listener is installed only once, on the first view seen, and it captures that view
        // for its reapply call.
        if (systemUiView == null) {
            visibilityListener = View.OnSystemUiVisibilityChangeListener { visibility ->
                val activity = mDataSource.getActivity()
                if (activity != null && activity.isLandScape()) {
                    // When the bars reappear in landscape, full screen is reapplied, but only
                    // while full screen is wanted, after flags were first set and differ.
                    if (fullScreenWanted && currentUiFlags != -1 && currentUiFlags != visibility) {
                        // This recursive call keeps fullScreenWanted true, so the listener keeps
                        // restoring full screen for as long as it is wanted.
                        applySystemUi(view, true)
                    }
                }
            }
            view.setOnSystemUiVisibilityChangeListener(visibilityListener)
        }
        
        if (systemUiView != view) {
            systemUiView = view
        }
        
        if (originalUiFlags == -1) {
            originalUiFlags = StatusBarUtil.getSavedUiVisibility()
        }
        
        fullScreenWanted = fullScreen
        if (fullScreen) {
            // immersive sticky with hidden status and navigation bars on a stable layout
            view.systemUiVisibility = 5894
            
            if (currentUiFlags == -1) {
                currentUiFlags = 5894
            }
            
            // dialog is set only on child controls made by attachDialog, so padding is cleared
            // only up the dialog's content frame.
            dialog?.let {
                val decoView = it.window?.decorView
                val contentView = decoView?.findViewById<View>(android.R.id.content)
                if (contentView is FrameLayout) {
                    clearPadding(contentView)
                }
            }
        } else if (originalUiFlags != -1) {
            view.systemUiVisibility = originalUiFlags
        }
    }

    /**
     * Each call builds a new child that shares the data source. The dialog is assigned before
     * applySystemUi so that the padding step can see it.
     */
    fun attachDialog(dialogX: Dialog?, fullScreen: Boolean) {
        childControl = null
        childControl = FullScreenControl(mDataSource).apply {
            dialog = dialogX
            applySystemUi(dialogX?.window?.decorView, fullScreen)
        }
    }

    fun setFullScreen(activity: BaseActivity?, fullScreen: Boolean) {
        // Cancels a pending delayed apply, so an earlier enter request cannot override this call a
        // second later.
        activity?.window?.decorView?.removeCallbacks(delayTask)
        
        // The activity reference is replaced only when it is missing or cleared, so a later call
        // with a different live activity keeps the first one.
        val ref = delayTask.getActivityRef()
        if (ref == null || ref.get() == null) {
            delayTask.setActivityRef(WeakReference(activity))
        }
        
        delayTask.setFullScreen(fullScreen)
        
        applySystemUi(activity?.window?.decorView, fullScreen)
        
        // With fullScreen false nothing is posted; the immediate apply already restored the
        // original flags.
        if (fullScreen) {
            activity?.window?.decorView?.postDelayed(delayTask, 1000)
        }
    }

    interface DataSource {
        fun getActivity(): BaseActivity?
    }

    /**
     * Inner, so that run can call the enclosing control's applySystemUi and share its state.
     */
    inner class DelayTask : Runnable {
        private var activityRef: WeakReference<BaseActivity>? = null
        private var fullScreen = false

        fun getActivityRef(): WeakReference<BaseActivity>? = activityRef
        
        fun setFullScreen(fullScreen: Boolean) {
            this.fullScreen = fullScreen
        }
        
        fun setActivityRef(activityRef: WeakReference<BaseActivity>?) {
            this.activityRef = activityRef
        }

        override fun run() {
            if (activityRef?.get() == null) return
            val decorView = activityRef?.get()?.window?.decorView
            applySystemUi(decorView, fullScreen)
        }
    }
}
