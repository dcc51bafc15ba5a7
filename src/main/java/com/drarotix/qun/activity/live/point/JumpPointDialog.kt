/*
 * Shows a full-window bottom sheet whose content slides in when its view is created and slides out
 * before the dialog really closes. Tapping the content runs the listener handed to newInstance and
 * then closes the sheet. Touches that reach the window's decor view also close it. Every close
 * path goes through onDismiss, which holds back the base dismissal until the hide animation
 * reports it has finished.
 */
package com.drarotix.qun.activity.live.point

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout

import com.drarotix.qun.R
import com.drarotix.qun.utils.BottomSheetAnimationUtils

class JumpPointDialog : DialogFragment() {
    private lateinit var jumpOnClickListener:View.OnClickListener
    private lateinit var rootView: View
    // set once the exit animation has started, so it runs only once
    private var dismissing = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The title feature has to be requested before content is shown, which is why it happens
        // here during view creation.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val rootView = inflater.inflate(R.layout.course_jump_point_dialog, container)
        // The inner root_view is kept for the show and hide animations, while the whole inflated
        // layout is returned.
        this.rootView = rootView.findViewById(R.id.root_view)
        BottomSheetAnimationUtils.startShowAnimation(this.rootView)
        return rootView
    }

    /**
     * Defers the base dismissal until the hide animation finishes, so the sheet is seen sliding
     * out.
     */
    override fun onDismiss(di: DialogInterface) {
        if (dismissing) {
            return
        }
        dismissing = true
        BottomSheetAnimationUtils.startHideAnimation(this.rootView, object : BottomSheetAnimationUtils.AnimationListener {
            override fun onFinish() {
                super@JumpPointDialog.onDismiss(di)
            }
        })
    }

    override fun onStart() {
        super.onStart()
        val dialog = this.dialog

        val window = dialog!!.window!!
        val params = window.attributes
        // Matching the parent with bottom gravity and a transparent background lets the inflated
        // layout fill the window without the default dialog frame.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.BOTTOM
        window.attributes = params
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Touches not consumed by the content reach the decor view, close the dialog and are
        // consumed.
        window.decorView.setOnTouchListener { v, event ->
            dismiss()
            true
        }
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        // The listener, if set, runs before the dialog closes.
        v.findViewById<FrameLayout>(R.id.root_view).setOnClickListener {
            if (::jumpOnClickListener.isInitialized) jumpOnClickListener.onClick(it)
            dismiss()
        }

    }

    companion object {
        /**
         * The listener is kept only in a field, so a fragment recreated by the system will lack it
         * and a tap only closes the dialog.
         */
        fun newInstance(jumpOnClickListener: View.OnClickListener): JumpPointDialog {
            val fragment = JumpPointDialog()
            fragment.jumpOnClickListener = jumpOnClickListener
            return fragment
        }
    }
}
