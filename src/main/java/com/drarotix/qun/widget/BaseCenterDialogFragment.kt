/*
 * Base for full-screen dialog fragments: the subclass supplies a view that goes into the center
 * frame of a shared layout, and onDialogViewCreated is called once the view exists. The style is
 * set in onCreate, before the dialog is built, and onStart stretches the window to the screen with
 * a 0.4 dim.
 */
package com.drarotix.qun.widget

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseDialogFragment

abstract class BaseCenterDialogFragment: BaseDialogFragment() {
    abstract fun createCenterContent(context: Context): View
    abstract fun onDialogViewCreated(view: View, savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TransparentDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // The no-title feature is requested before any content is set, as Window requires; the
        // dialog is expected to exist at this point.
        dialog?.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(true)
        val view = inflater.inflate(R.layout.dialog_fragment_center, container, false)
        // createCenterContent is called twice, once for this check and again for the view that is
        // added, so implementations should return a new view without a parent on each call.
        if (createCenterContent(view.context) != null) {
            val layout = view.findViewById<FrameLayout>(R.id.fl_center)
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
                // Clearing and then adding FLAG_DIM_BEHIND leaves the flag set after the new
                // attributes are written, so dimAmount applies.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onDialogViewCreated(view, savedInstanceState)
    }
}
