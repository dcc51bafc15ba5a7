/*
 * A base class for full-screen bottom dialogs that slide their content in when created and slide
 * it out before closing. Subclasses give a layout, the id of the view to animate, and the id of a
 * top area that closes the dialog when tapped. onCreateView inflates the layout and starts the
 * slide-in. onStart stretches the window to fill the screen, anchored to the bottom, with a
 * transparent background. onDismiss plays the slide-out and hands the dismissal on when it ends.
 */
package com.drarotix.qun.activity.room.point.widget

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.drarotix.qun.utils.BottomSheetAnimationUtils

abstract class BaseBottomDialogFragment : DialogFragment() {
    private var rootView: View? = null

    private var dismissing = false

    abstract fun getLayoutRes(): Int

    abstract fun getRootViewId(): Int

    abstract fun getTopSpaceId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val ret = inflater.inflate(getLayoutRes(), container)
        rootView = ret.findViewById(getRootViewId())

        ret.findViewById<View>(getTopSpaceId()).setOnClickListener { onTopClick(it) }

        // The root view id must exist in the inflated layout, or this assertion throws.
        BottomSheetAnimationUtils.animateIn(rootView!!)

        return ret
    }

    override fun onDestroyView() {
        rootView = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The flag is set on the first call, so repeated dismiss calls during the slide-out return
        // early instead of starting a second animation.
        if (dismissing) return
        dismissing = true

        // Play the slide-out animation before actually dismissing
        val view = rootView
        if (view == null) {
            super.onDismiss(dialog)
        } else {
            BottomSheetAnimationUtils.animateOut(view) {
                // The dismissal passes to the superclass only once the slide-out finishes.
                super.onDismiss(dialog)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        val dialog = dialog
        dialog?.window?.run {
            val params = attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            params.gravity = Gravity.BOTTOM
            attributes = params

            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    private fun onTopClick(@Suppress("UNUSED_PARAMETER") view: View) {
        dismiss()
    }
}
