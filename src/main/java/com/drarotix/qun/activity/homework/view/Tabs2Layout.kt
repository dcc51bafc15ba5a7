/*
 * Lays out three text tabs, left, middle and right, whose labels and visibility are read once from
 * XML attributes in init. A click first notifies the single registered listener with the clicked
 * view, then clears all selections and marks only the clicked tab, so after any click exactly one
 * tab is selected. The three getters hand out the tab views so callers can change them directly.
 */
package com.drarotix.qun.activity.homework.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.drarotix.qun.R

class Tabs2Layout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var tvLeft: TextView
    private lateinit var tvMid: TextView
    private lateinit var tvRight: TextView
    private var tabClickListener: TabClickListener? = null

    val leftView: TextView
        get() = tvLeft

    val middleView: TextView
        get() = tvMid

    val rightView: TextView
        get() = tvRight

    init {
        initView()
        // initView must run before this, because the setters below write to the tab views it
        // assigns; the typed array is recycled once all values are read.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.Tabs2Layout)
        // Texts at even indices, visibility flags at the following odd ones
        val left = typedArray.getString(0)
        // A missing text attribute yields null, which the setters show as an empty label.
        val middle = typedArray.getString(2)
        val right = typedArray.getString(4)

        // Each tab stays visible unless its flag is set to false in XML.
        val leftVisible = typedArray.getBoolean(1, true)
        val midVisible = typedArray.getBoolean(3, true)
        val rightVisible = typedArray.getBoolean(5, true)
        setLeftText(left)
        setMiddleText(middle)
        setRightText(right)
        setLeftVisible(leftVisible)
        setMidVisible(midVisible)
        setRightVisible(rightVisible)
        typedArray.recycle()
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_tabs2, this)
        tvLeft = view.findViewById(R.id.tvLeft)
        tvMid = view.findViewById(R.id.tvMid)
        tvRight = view.findViewById(R.id.tvRight)
        // Each tab routes to its own handler so the selection state follows the clicked tab.
        tvLeft.setOnClickListener { onLeftClick(it) }
        tvMid.setOnClickListener { onMidClick(it) }
        tvRight.setOnClickListener { onRightClick(it) }
    }

    private fun onLeftClick(view: View) {
        // The listener runs before the selection changes, so inside onTabClick the previously
        // selected tab still reports isSelected true.
        tabClickListener?.onTabClick(view)
        resetSelection()
        tvLeft.isSelected = true
    }

    private fun onMidClick(view: View) {
        tabClickListener?.onTabClick(view)

        resetSelection()
        tvMid.isSelected = true
    }

    private fun onRightClick(view: View) {
        tabClickListener?.onTabClick(view)
        resetSelection()
        tvRight.isSelected = true
    }

    private fun setLeftVisible(visible: Boolean) {
        tvLeft.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setMidVisible(visible: Boolean) {
        tvMid.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Clearing all three before the caller sets one keeps exactly one tab selected after a click.
     */
    private fun resetSelection() {
        tvLeft.isSelected = false
        tvMid.isSelected = false
        tvRight.isSelected = false
    }

    private fun setRightVisible(visible: Boolean) {
        tvRight.visibility = if (visible) View.VISIBLE else View.GONE
    }



    private fun setLeftText(text: String?) {
        tvLeft.text = text
    }

    private fun setMiddleText(text: String?) {
        tvMid.text = text
    }

    private fun setRightText(text: String?) {
        tvRight.text = text
    }

    /**
     * Setting a listener replaces any earlier one; clicks made before any listener is set still
     * update the selection.
     */
    fun setOnTabClickListener(tabClickListener: TabClickListener) {
        this.tabClickListener = tabClickListener
    }

    /**
     * onTabClick receives the clicked TextView, the same object returned by leftView, middleView
     * or rightView.
     */
    interface TabClickListener {
        fun onTabClick(view: View)
    }
}
