/*
 * A bottom navigation bar that inflates qun_home6_bottom_bar into itself. It exposes show/hide and
 * enable toggles for its items, a selected colour for More, and an unread badge for chat. Every
 * item tap is forwarded to listeners. That property is lateinit, so it must be assigned before the
 * first tap, or the access throws. The handlers themselves are wired during construction for every
 * constructor.
 */
package com.drarotix.qun.activity.qun.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.databinding.QunHome6BottomBarBinding
import com.drarotix.qun.utils.TextUtil

class BottomBarLayout : LinearLayout {
    lateinit var listeners: IClickListeners
    /**
     * Declared before the init block so the binding exists when initialize runs, because property
     * initializers and init blocks run in declaration order after the superclass constructor.
     */
    private val binding: QunHome6BottomBarBinding = QunHome6BottomBarBinding.bind(
        LayoutInflater.from(context).inflate(R.layout.qun_home6_bottom_bar, this)
    )

    /**
     * Handlers read listeners only when tapped, so the listener can be assigned after
     * construction.
     */
    init {
        initialize()
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    interface IClickListeners {
        fun onMarketClick()

        fun onChatClick()

        fun onMoreClick(view: View)

        fun onContentClick()

        fun onHomePageClick()

        fun onFeaturesClick()
    }

    fun setMarketVisibility(visibility: Boolean) {
        setVisibleState(binding.tvMarket, visibility)
    }

    fun setChatVisibility(visibility: Boolean) {
        setVisibleState(binding.rlChat, visibility)
    }

    fun setFeaturesVisibility(visibility: Boolean) {
        setVisibleState(binding.tvFeatures, visibility)
    }

    fun setHomePageVisibility(visibility: Boolean) {
        setVisibleState(binding.tvHomePage, visibility)
    }

    fun setMarketEnabled(enabled: Boolean) {
        setEnabledState(binding.tvMarket, enabled)
    }

    fun setHomePageEnabled(enabled: Boolean) {
        setEnabledState(binding.tvHomePage, enabled)
    }

    fun setBlogEnabled(enabled: Boolean) {
        setEnabledState(binding.tvContent, enabled)
    }

    fun setFeaturesEnabled(enabled: Boolean) {
        setEnabledState(binding.tvFeatures, enabled)
    }

    /**
     * Only the More label colour changes: yellow when selected, gray otherwise. It has no enabled
     * or selected view state.
     */
    fun setMoreSelected(selected: Boolean) {
        binding.tvMore.setTextColor(
            ContextCompat.getColor(
                context,
                if (selected) R.color.yellow_e0a44f else R.color.gray_66
            )
        )
    }

    fun setMoreVisibility(visibility: Boolean) {
        setVisibleState(binding.flMore, visibility)
    }

    /**
     * Hidden items use GONE, so the remaining items take up their space instead of leaving gaps.
     */
    private fun setVisibleState(view: View, visibility: Boolean) {
        view.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    /**
     * Writes only on change, so repeated calls with the same value do not trigger redundant view
     * updates.
     */
    private fun setEnabledState(view: View, enabled: Boolean) {
        if (enabled != view.isEnabled) {
            view.isEnabled = enabled
        }
    }

    /**
     * Re-enables market, home page, content and features and deselects More. Visibility set
     * earlier is left as it is.
     */
    fun resetState() {
        setEnabledState(binding.tvMarket, true)
        setEnabledState(binding.tvHomePage, true)
        setEnabledState(binding.tvContent, true)
        setEnabledState(binding.tvFeatures, true)
        setMoreSelected(false)
    }

    /**
     * Passes the raw count to TextUtil.showRedDot, which decides how the badge looks.
     */
    fun setChatUnreadNumber(unreadNumber: Int) {
        TextUtil.showRedDot(binding.tvChatUnread, unreadNumber)
    }

    private fun initialize() {
        // The chat tap is bound to ivChat, while setChatVisibility hides its container rlChat.
        binding.ivChat.setOnClickListener { listeners.onChatClick() }
        binding.tvMarket.setOnClickListener { listeners.onMarketClick() }
        binding.tvHomePage.setOnClickListener { listeners.onHomePageClick() }
        binding.tvContent.setOnClickListener { listeners.onContentClick() }
        binding.tvFeatures.setOnClickListener { listeners.onFeaturesClick() }
        // Passes the tapped More view itself, so the receiver can position UI relative to it.
        binding.flMore.setOnClickListener { listeners.onMoreClick(it) }
    }

    /**
     * A Boolean overload, separate from View.setVisibility(Int); false hides the whole bar with
     * GONE.
     */
    fun setVisibility(visibility: Boolean) {
        setVisibleState(this, visibility)
    }
}
