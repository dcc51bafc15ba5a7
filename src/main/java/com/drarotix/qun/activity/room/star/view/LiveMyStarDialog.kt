/*
 * Shows a star count with one of two text pairs in a full-screen dialog fragment that slides like
 * a bottom sheet. `newInstance` sets the count and text choice. `onCreateView` inflates the view
 * and starts the show animation. `onStart` stretches the transparent window and makes outside
 * touches dismiss. `onDismiss` delays the real dismissal until the hide animation ends.
 */
package com.drarotix.qun.activity.room.star.view

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseDialogFragment
import com.drarotix.qun.activity.live.live.controller.FullScreenControl
import com.drarotix.qun.utils.BottomSheetAnimationUtils

class LiveMyStarDialog : BaseDialogFragment() {

    private lateinit var rootView: View
    private lateinit var closeView: View
    private lateinit var countView: TextView

    /**
     * Guards `onDismiss` so the hide animation and `super.onDismiss` run only once, even when
     * close, outside touch and other dismiss paths overlap.
     */
    private var dismissed = false
    /**
     * These are plain fields, not fragment arguments, so a fragment recreated by the framework
     * starts from 0 and true.
     */
    private var count = 0
    private var isDefaultText = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val dialog = dialog
        dialog?.apply {
            // A window feature has to be requested before the dialog's content is set, which
            // happens after `onCreateView` returns.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        val view = inflater.inflate(R.layout.dialog_layout_my_star, container)
        rootView = view.findViewById(R.id.root_view)
        closeView = view.findViewById(R.id.iv_close)
        countView = view.findViewById(R.id.tv_count)
        BottomSheetAnimationUtils.startShowAnimation(rootView)
        return view
    }

    override fun onDismiss(dialog:DialogInterface) {
        if (dismissed){return}
        dismissed = true
        // `super.onDismiss` runs only in the animation's end callback, so the view stays up until
        // the slide-out finishes.
        BottomSheetAnimationUtils.startHideAnimation(rootView) {
            super.onDismiss(dialog)
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        dialog?.apply {
            window?.apply {
                val attr = this.attributes
                attr.width = WindowManager.LayoutParams.MATCH_PARENT
                attr.height = WindowManager.LayoutParams.MATCH_PARENT
                attr.gravity = Gravity.BOTTOM
                this.attributes = attr
                setBackgroundDrawable(ColorDrawable(0))
                // A touch reaches the decor view's listener only if no child consumed it, so only
                // taps outside the clickable `rootView` dismiss. Returning true consumes the
                // event.
                decorView.setOnTouchListener { _, _ -> this@LiveMyStarDialog.dismiss();return@setOnTouchListener true }

                val act = activity
                if (act is BaseActivity) {
                    // Full screen is entered only when the host is a `BaseActivity`. Other hosts
                    // keep their system bars.
                    FullScreenControl.enterFullScreenForFragment(act, this@LiveMyStarDialog)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The empty listener makes `rootView` clickable, so taps inside it are consumed and never
        // reach the decor view's dismissing touch listener.
        rootView.setOnClickListener {  }
        closeView.setOnClickListener { dismiss() }
        countView.text = count.toString()
        // True picks the `str_1010`/`str_1016` pair, false the `str_1011`/`str_1015` pair.
        if (isDefaultText) {
            view.findViewById<TextView>(R.id.tv_01).text = getString(R.string.str_1010)
            view.findViewById<TextView>(R.id.tv_02).text = getString(R.string.str_1016)
        } else {
            view.findViewById<TextView>(R.id.tv_01).text = getString(R.string.str_1011)
            view.findViewById<TextView>(R.id.tv_02).text = getString(R.string.str_1015)
        }
    }


    companion object {

        fun newInstance(count: Int, defaultText: Boolean): LiveMyStarDialog {
            val dialog = LiveMyStarDialog()
            dialog.count = count
            dialog.isDefaultText = defaultText
            return dialog
        }
    }

}
