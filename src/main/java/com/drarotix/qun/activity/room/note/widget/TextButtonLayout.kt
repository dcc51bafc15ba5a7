/*
 * Wraps a text view next to a spacer view, and hides the spacer when the text wraps past two lines
 * or when spacing is disabled. After each layout pass that changes the bounds, onLayout posts
 * updateSpace, which asks exceedsTwoLines for a decision. exceedsTwoLines remembers the last text
 * and its line count, so that text measured at three lines and later at two is still treated as
 * too long.
 */
package com.drarotix.qun.activity.room.note.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarotix.qun.R
import com.drarotix.qun.utils.ViewUtility

class TextButtonLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Line count from the previous check of the same text, which lets exceedsTwoLines detect a
     * drop from three lines to two.
     */
    private var lineCount = 0
    private var clickListener: OnClickListener? = null
    private lateinit var space: View
    private lateinit var tvContent: TextView
    /**
     * Text seen at the previous check; a different text resets the remembered line count.
     */
    private var lastText = ""
    private var spaceEnabled = true
    init {
        initViews()
    }

    /**
     * Example: text first measured at 3 lines hides the spacer; if the same text now measures 2
     * lines, the method still returns true, so the spacer stays hidden instead of reappearing.
     */
    private fun exceedsTwoLines(): Boolean {
        if (tvContent.text == lastText) {
            if (lineCount == 3) {
                if (tvContent.lineCount == 2) {
                    return true
                }
            }
            lineCount = tvContent.lineCount
            return tvContent.lineCount > 2
        } else {
            lastText = tvContent.text.toString()
            lineCount = tvContent.lineCount
            return tvContent.lineCount > 2
        }
    }

    /**
     * The spacer is shown only when spaceEnabled is true and the text fits in two lines.
     */
    private fun updateSpace() {
        val exceedsTwoLines = exceedsTwoLines()
        ViewUtility.setVisible(space, spaceEnabled && !exceedsTwoLines)
    }

    private fun initViews() {
        val contentView: View = LayoutInflater.from(getContext()).inflate(R.layout.layout_text_play, this)
        tvContent = contentView.findViewById(R.id.tvContent)
        space = contentView.findViewById(R.id.space)
    }

    fun getTextView():TextView{
        return tvContent
    }

    /**
     * updateSpace is posted so that it runs after this layout pass, when the line count reflects
     * the new width; it is posted only when the bounds changed.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (changed) {
            post {
                updateSpace()
            }
        }
    }

    fun setClickerListener(mClickListener: OnClickListener?) {
        clickListener = mClickListener
    }
}
