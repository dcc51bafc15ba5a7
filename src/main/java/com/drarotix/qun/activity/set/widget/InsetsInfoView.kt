/*
 * Blue 18dp text view that shows statusBar's debugInfo, or a fixed placeholder until a helper is
 * set. Assigning statusBar updates the text at once, and configuration changes refresh it again.
 * attachTo builds one and adds it to a RelativeLayout.
 */
package com.drarotix.qun.activity.set.widget

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView

import com.drarotix.qun.R
import com.drarotix.qun.utils.StatusBarUtil

class InsetsInfoView(context: Context) : AppCompatTextView(context) {

    var statusBar: StatusBarUtil? = null
        set(value) {
            field = value
            updateStatusText()
        }

    private fun updateStatusText() {
        this.text = statusBar?.debugInfo ?: "no ready"
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // This is posted to the view's queue, so debugInfo is read after this callback returns
        // rather than during it.
        post { updateStatusText() }
    }

    init {
        setTextColor(Color.BLUE)
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        setBackgroundResource(R.color.transparent20)
    }

    companion object {

        fun attachTo(parent: RelativeLayout, statusBar: StatusBarUtil): View {
            val contentView = InsetsInfoView(parent.context).apply { this.statusBar = statusBar }
            parent.addView(contentView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
                // RelativeLayout margins are in pixels, so this offset does not scale with screen
                // density.
                topMargin = 173
                leftMargin = 173
            })
            return contentView
        }
    }
}
