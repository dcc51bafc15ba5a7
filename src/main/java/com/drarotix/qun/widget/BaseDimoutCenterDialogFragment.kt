/*
 * Centered full-screen dialog base like BaseCenterDialogFragment, with its own style and the root
 * frame kept for subclasses. The subclass content goes into fl_center, and onDialogViewCreated
 * runs once the view is created. onStart sets the window size and dim amount but adds no dim flag.
 */
package com.drarotix.qun.widget

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseDialogFragment

abstract class BaseDimoutCenterDialogFragment: BaseDialogFragment() {
    /**
     * Assigned in onCreateView and null before then; only this class can set it.
     */
    protected var rootLayout: FrameLayout? = null
        private set

    abstract fun createCenterContent(context: Context): View
    abstract fun onDialogViewCreated(view: View?, savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dim_transparent_dialog_style)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View {
        dialog?.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(true)
        val view = inflater.inflate(R.layout.dialog_fragment_center_dimout,
                container, false)
        // createCenterContent runs twice here, so each call should build a new view.
        if (createCenterContent(view.context) != null) {
            rootLayout = view.findViewById(R.id.fl_root)
            val layout = view.findViewById<FrameLayout>(R.id.fl_center)
            // Registering the listener makes the center frame clickable, so taps on the content
            // are taken by it instead of reaching the views below; the handler itself does
            // nothing.
            layout.setOnClickListener { this.onCenterClicked(it) }
            layout.addView(createCenterContent(layout.context))
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window: Window? = dialog.window
            if (window != null) {
                val params = window.attributes
                params.dimAmount = 0.4f
                params.width = FrameLayout.LayoutParams.MATCH_PARENT
                params.height = FrameLayout.LayoutParams.MATCH_PARENT
                window.attributes = params
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onDialogViewCreated(view, savedInstanceState)
    }

    private fun onCenterClicked(v: View) {
    }

}
