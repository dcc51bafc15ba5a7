/*
 * Shows a hint whose visibility a presenter decides from whether this layout lies fully on screen.
 * Once showHint arms the check, each layout pass measures the on-screen part of the view. When
 * full visibility flips, the new state is posted to the presenter, which answers through
 * showResult. Clicks on the layout go straight to the presenter.
 */
package com.drarotix.qun.activity.live.test.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.compose.runtime.internal.StabilityInferred
import com.drarotix.qun.R
import com.drarotix.qun.utils.ViewUtility

@StabilityInferred(parameters = 1)
class HintWriteLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), HintWriteContract.IView {

    var presenter: HintWriteContract.IPresenter? = null

    /**
     * Starts true, so the first check reports only when the layout turns out not fully visible; it
     * holds the value the posted refresh later sends.
     */
    private var lastVisible = true
    private var needsVisibilityCheck = false

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_hint_write, this)
        setOnClickListener { v -> dispatchClick(v) }
    }

    /**
     * Starts watching whether this view lies fully on screen; from the next layout on, each change
     * is reported to the presenter.
     */
    fun showHint() {
        needsVisibilityCheck = true
        requestLayout()
    }

    private fun dispatchClick(v: View) {
        presenter?.onClick(v)
    }

    private fun refreshVisibility() {
        checkVisibility()
    }

    private fun checkVisibility() {
        presenter?.setResult(lastVisible)
    }

    override fun showResult(show: Boolean) {
        ViewUtility.setVisible(this, show)
    }

    private val visibleRect = Rect()

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (needsVisibilityCheck) {
            // Fully visible only when the whole layout lies inside the visible area
            val visible = getGlobalVisibleRect(visibleRect)
                    && visibleRect.width() == right - left
                    && visibleRect.height() == bottom - top
            // Example: a 300×200 layout with its top 50 px off screen gives a 300×150 rect, so
            // visible is false, and a change is reported if it was true before.
            val changes = lastVisible != visible
            lastVisible = visible
            if (changes) {
                // Posted so the presenter, which may change view visibility, reacts after this
                // layout pass; the refresh reads lastVisible when it runs.
                post { refreshVisibility() }
            }
        }
    }
}
