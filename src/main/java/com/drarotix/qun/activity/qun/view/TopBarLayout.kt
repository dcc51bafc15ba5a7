/*
 * Custom top bar that inflates its own layout into itself, forwards clicks from three child views
 * to a host-supplied IClickListeners, and swaps between a normal title area and a multi-delete
 * title area. The host must assign listeners before the first click, then drives the bar through
 * the public setters for icon, name, sub name and unread count.
 */
package com.drarotix.qun.activity.qun.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.databinding.QunHome6TopBarBinding
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.TextUtil
import com.drarotix.qun.utils.TouchUtil

class TopBarLayout : FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Inflating with this as the root attaches the layout's views directly under this
        // FrameLayout, and the binding is then built from that same view tree.
        binding = QunHome6TopBarBinding.bind(LayoutInflater.from(context).inflate(R.layout.qun_home6_top_bar, this))
        // ivMembers drives onBack, ivSet drives onTitleClick and tvMultiDelLeft drives
        // onMultiDeleteClick; tvBack is handled separately by BaseActivityUtils below.
        binding.ivMembers.setOnClickListener { onBackClicked(it) }
        binding.ivSet.setOnClickListener { onTitleClicked(it) }
        binding.tvMultiDelLeft.setOnClickListener { onMultiDeleteClicked(it) }
        // the host context is expected to be a BaseActivity
        val activity = context as BaseActivity
        TouchUtil.expandTouchArea(binding.ivSet)
        BaseActivityUtils.setBackKeyListener(binding.tvBack)
    }

    /**
     * Must be set by the host before any click handler runs, otherwise reading this lateinit
     * property throws UninitializedPropertyAccessException.
     */
    lateinit var listeners: IClickListeners
    private var binding: QunHome6TopBarBinding

    interface IClickListeners {
        fun onBack()
        fun onTitleClick()
        fun onMultiDeleteClick()
    }

    private fun onBackClicked(view: View) {
        listeners.onBack()
    }

    private fun onTitleClicked(view: View) {
        // isShown is true only when the view and every ancestor are visible, so a click on a
        // hidden bar is not forwarded.
        if (view.isShown) {
            listeners.onTitleClick()
        }
    }

    private fun onMultiDeleteClicked(view: View) {
        listeners.onMultiDeleteClick()
    }

    private fun setViewVisibility(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setBarVisibility(visible: Boolean) {
        setViewVisibility(binding.qunTitle, visible)
    }

    private fun setMultiDeleteVisibility(visible: Boolean) {
        setViewVisibility(binding.rlMultiDelTitle, visible)
    }

    fun hideBackButton() {
        binding.ivMembers.visibility = View.GONE
    }

    /**
     * Overloads View.setVisibility(int) with a Boolean; false uses GONE for the whole bar, so it
     * takes no layout space.
     */
    fun setVisibility(visible: Boolean) {
        setViewVisibility(this, visible)
    }

    /**
     * The normal title and the multi-delete title are toggled in opposite directions, so at most
     * one of them is visible after either call.
     */
    fun showNormalBar() {
        setBarVisibility(true)
        setMultiDeleteVisibility(false)
    }

    fun showMultiDeleteBar() {
        setMultiDeleteVisibility(true)
        setBarVisibility(false)
    }

    fun setIcon(url: String) {
        binding.ivQunIcon.setPicture(url)
    }

    fun setName(name: String) {
        binding.tvName.text = name
    }

    fun setSetVisibility(visible: Boolean) {
        // Uses INVISIBLE rather than GONE, so hiding the settings icon keeps its space and the
        // title layout does not shift.
        binding.ivSet.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setSubName(subName: String) {
        binding.tvQunId.text = subName
    }

    fun setUnreadNumber(number: Int) {
        // Passes the raw count to TextUtil.showRedDot, which decides how tvUnread presents it.
        TextUtil.showRedDot(binding.tvUnread, number)
    }
}
