/*
 * Provides a non-focusable frame view for a small window, with switch and close buttons that
 * forward taps to an optional `Listener`. The layout is inflated and handlers are wired in `init`,
 * so the close button exists before any setter runs. When no listener is set, taps do nothing.
 */
package com.drarotix.qun.activity.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.live.widget.HideMediaMenuDialog

class SmallWindowController @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    var listener: Listener? = null
        /**
         * Renaming the generated setter on the JVM avoids a clash with the explicit `setListener`
         * below, which has the same signature.
         */
        @JvmName("setListenerField") set
    private lateinit var closeBtn: View

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        val view: View = LayoutInflater.from(context).inflate(R.layout.live_small_controller_layout, this)
        closeBtn = view.findViewById(R.id.close_btn)
        // Turning off focus keeps this overlay from taking key or touch-mode focus from the views
        // beneath it.
        isFocusable = false
        isFocusableInTouchMode = false
        // The safe call skips wiring when the layout has no view with this id.
        findViewById<View>(R.id.switch_btn)?.setOnClickListener { v ->
            handleSwitchClick(v)
        }
        closeBtn.setOnClickListener { v ->
            handleCloseClick(context, v)
        }
    }

    fun setCloseButtonVisible(visible: Boolean) {
        closeBtn.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    private fun handleSwitchClick(view: View) {
        listener?.onSwitch()
    }

    /**
     * `context` is the one captured at construction and is passed on to the listener.
     */
    private fun handleCloseClick(context: Context, view: View) {
        listener?.onClose(context)
    }

    interface Listener {

        fun onSwitch()

        /**
         * By default this shows a HideMediaMenuDialog built on the given context; implementers may
         * override it to do something else.
         */
        fun onClose(context: Context) {
            val hideMediaMenuDialog = HideMediaMenuDialog(context)
            hideMediaMenuDialog.show()
        }
    }
}
