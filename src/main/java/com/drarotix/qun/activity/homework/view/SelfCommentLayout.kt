/*
 * Shows a comment text with links processed by TextUtil.linkify, and collapses itself when the
 * text is empty.
 */
package com.drarotix.qun.activity.homework.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.utils.TextUtil

class SelfCommentLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var tvContent: TextView

    init {
        initView()
    }

    private fun initView() {
        orientation = VERTICAL
        // The two-argument inflate attaches the layout to this view, so findViewById on the
        // returned view finds the child.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_self_comment, this)
        tvContent = view.findViewById(R.id.tv_content)
    }

    fun setContent(text: String) {
        // An empty string hides the whole layout and leaves the previous text in tvContent.
        if (text.isEmpty()) {
            visibility = GONE
        } else {
            tvContent.text = TextUtil.linkify(text, context, false)
            visibility = VISIBLE
        }
    }
}
