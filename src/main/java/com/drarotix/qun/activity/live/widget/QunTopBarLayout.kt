/*
 * Builds a top bar by inflating a layout into this LinearLayout and exposes setters that switch
 * its icons, texts and child visibility. Taps on its buttons are sent to `listeners`, which the
 * host must assign before any tap. Taps on the name area or the arrow only reach `onArrowClick`
 * while the arrow is actually on screen.
 */
package com.drarotix.qun.activity.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.drarotix.qun.R
import com.drarotix.qun.databinding.LiveQunTopBarBinding

class QunTopBarLayout : LinearLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Every click handler reads this field, so a tap before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listeners: IClickListeners

    /**
     * Inflating with `this` as root attaches the layout's views as children of this bar; `bind`
     * then wraps the returned root. Click handlers are set once here, at construction.
     */
    private val binding = LiveQunTopBarBinding.bind(
        LayoutInflater.from(context).inflate(R.layout.live_qun_top_bar, this)
    ).apply {
        // The name area and the arrow share one handler, so both act as the arrow's touch target.
        rlNameId.setOnClickListener { handleArrowClick() }
        ivArrow.setOnClickListener { handleArrowClick() }
        ivMembers.setOnClickListener { listeners.onMembersClick() }
        ivCommonSet.setOnClickListener { listeners.onSetClick() }
        ivShare.setOnClickListener { listeners.onShareClick() }
        ivFavorite.setOnClickListener { listeners.onFavoriteClick() }
    }

    private fun setViewVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * `isShown` is true only if the arrow and every ancestor are VISIBLE and attached, so hiding
     * this whole bar also blocks arrow clicks.
     */
    private fun isArrowShown(): Boolean = binding.ivArrow.isShown

    fun resetIcons() {
        binding.root.findViewById<ImageView>(R.id.iv_back).setImageResource(R.drawable.back_tlp)
        binding.ivShare.setImageResource(R.drawable.share_tlp)
    }

    /**
     * true selects the up-arrow selector and false the down-arrow one. Only the image changes;
     * visibility is left alone.
     */
    fun setArrowState(flag: Boolean) {
        binding.ivArrow.setImageResource(
            if (flag) R.drawable.selector_arrow_up_new else R.drawable.selector_arrow_down_new
        )
    }

    fun setArrowVisibility(visible: Boolean) {
        setViewVisible(binding.ivArrow, visible)
    }

    /**
     * true shows the favorited icon and false the unfavorited one.
     */
    fun setFavoriteState(flag: Boolean) {
        binding.ivFavorite.setImageResource(
            if (!flag) R.drawable.icon_unfavorite_black_normal else R.drawable.icon_favorited_black_normal
        )
    }

    fun setFavoriteVisibility(visible: Boolean) {
        setViewVisible(binding.ivFavorite, visible)
    }

    fun setMemberVisibility(visible: Boolean) {
        setViewVisible(binding.ivMembers, visible)
    }

    fun setName(text: String) {
        binding.tvQunName.text = text
    }

    fun setSetVisibility(visible: Boolean) {
        setViewVisible(binding.ivCommonSet, visible)
    }

    fun setShareVisibility(visible: Boolean) {
        setViewVisible(binding.ivShare, visible)
    }

    fun setSubName(text: String) {
        binding.tvClassName.text = text
    }

    fun setSubNameVisibility(visible: Boolean) {
        setViewVisible(binding.tvClassName, visible)
    }

    fun setUnreadVisibility(visible: Boolean) {
        setViewVisible(binding.tvUnread, visible)
    }

    /**
     * This takes a Boolean, so it is an overload beside View.setVisibility(Int), not an override.
     * false hides the bar with GONE, so it also gives up its layout space.
     */
    fun setVisibility(visible: Boolean) {
        setViewVisible(this, visible)
    }

    /**
     * A tap while the arrow is GONE, or while the bar is hidden, is dropped without calling the
     * listener.
     */
    private fun handleArrowClick() {
        if (isArrowShown()) {
            listeners.onArrowClick()
        }
    }

    interface IClickListeners {
        fun onArrowClick()
        fun onFavoriteClick()
        fun onSetClick()
        fun onShareClick()
        fun onMembersClick()
    }

}
