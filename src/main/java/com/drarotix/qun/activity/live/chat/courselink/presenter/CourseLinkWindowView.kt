/*
 * Builds the floating course card by inflating a layout straight into the activity's decor
 * FrameLayout, anchored bottom-left, and offers setters the presenter uses for cover, name,
 * description, price and visibility. Fully showing the card recomputes the bottom margin, brings
 * it to the front and notifies the show listener. The margin follows the keyboard height in
 * portrait and is fixed in landscape. A separate temporary hide tags the root view, so only a card
 * that was visible when covered comes back. Tapping the card or its buy button forwards to
 * onBuyClick; the close icon only hides the view.
 */
package com.drarotix.qun.activity.live.chat.courselink.presenter

import android.content.res.Configuration
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.classCenter.adapter.PriceFreeUtil
import com.drarotix.qun.activity.live.chat.LiveChatFragment
import com.drarotix.qun.activity.live.chat.listener.ITabContent
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.view.AsyncImageView

class CourseLinkWindowView(
    private val context: BaseActivity,
    private val presenter: CourseLinkWindowContract.IPresenter,
) : CourseLinkWindowContract.IView {
    private var rootView: View? = null

    private var coverView: ImageView? = null
    private var closeView: ImageView? = null
    private var coverImage: AsyncImageView? = null

    private var nameView: TextView? = null
    private var descView: TextView? = null
    private var priceView: TextView? = null
    private var confirmView: TextView? = null

    private var topOffset = 0

    private var showListener: OnViewShowListener? = null
    /**
     * Never reassigned here, so only the landscape check picks the landscape margin.
     */
    private var visible = true

    private val TEMP_HIDE_TAG = "hideCourseWindowTemporary"

    private val cardWidth = DensityUtil.dpToPx(context, 100f)
    private val defaultBottomMargin = DensityUtil.dpToPx(context, 110f)
    private val landscapeBottomMargin = DensityUtil.dpToPx(context, 20f)
    private val offsetPadding = DensityUtil.dpToPx(context, 7f)

    init {
        // Views must exist before listeners are attached; if the decor view is not a FrameLayout
        // nothing is inflated and these null-safe calls do nothing.
        addToActivity()

        closeView?.setOnClickListener { onCloseClick(this, it) }
        confirmView?.setOnClickListener { onConfirmClick(this, it) }
        rootView?.setOnClickListener { onRootClick(this, it) }
        coverView?.setOnClickListener { onCoverClick(it) }
    }

    override fun setWindowVisible(visible: Boolean) {
        if (visible) {
            updateTopOffset()
            updateLayoutParams()
            rootView?.visibility = View.VISIBLE
            rootView?.bringToFront()
            showListener?.onVisibilityChanged(true)
        } else {
            rootView?.visibility = View.GONE
            showListener?.onVisibilityChanged(false)
        }
        // Clearing the tag stops a later setTemporaryHidden(false) from reviving a card that was
        // explicitly shown or hidden here.
        setViewTag(null)
    }

    override fun setTemporaryHidden(hidden: Boolean) {
        // Hiding applies only to a visible card and tags it; unhiding restores the card only when
        // that tag is present, then clears it. Landscape just drops the tag, so a card hidden
        // before rotation does not come back on its own. Neither path notifies the show listener.
        if (!context.isLandScape) {
            if (hidden) {
                if (rootView?.visibility == View.VISIBLE) {
                    setViewTag(TEMP_HIDE_TAG)
                    setRootVisible(false)
                }
            } else {
                if (TEMP_HIDE_TAG == rootView?.tag) {
                    setRootVisible(true)
                }
                setViewTag(null)
            }

        } else {
            setViewTag(null)
        }
    }

    override fun setPrice(price: String) {
        PriceFreeUtil.bindPriceText(context, priceView, price)
        priceView?.gravity = Gravity.LEFT
    }

    override fun setCoverVisible(visible: Boolean) {
        coverView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setCover(cover: String) {
        coverImage?.setPictureWithRadius(cover, DensityUtil.dpToPx(context, 2f))
    }

    override fun setName(name: String) {
        nameView?.text = name
    }

    override fun setDesc(desc: String) {
        descView?.text = desc
    }

    override fun setOnViewShowListener(listener: OnViewShowListener) {
        showListener = listener
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // A hidden card is left alone; its margins are recomputed when it is next shown.
        if (rootView?.visibility == View.VISIBLE) {
            updateTopOffset()
            updateLayoutParams()
        }
    }

    private fun addToActivity() {
        if (context.window.decorView is FrameLayout) {
            rootView = LayoutInflater.from(context).inflate(
                R.layout.ad_pop_course, context.window.decorView as FrameLayout, false
            )
            (context.window.decorView as FrameLayout).addView(rootView)

            findViews()

            (rootView!!.layoutParams as FrameLayout.LayoutParams).apply {
                gravity = Gravity.LEFT or Gravity.BOTTOM
                leftMargin = DensityUtil.dpToPx(context, 8f)
                bottomMargin = defaultBottomMargin
            }

            updateTopOffset()

            updateLayoutParams()

            rootView?.bringToFront()
        }
    }

    private fun findViews() {
        coverView = rootView?.findViewById(R.id.iv_fix_cover)
        closeView = rootView?.findViewById(R.id.iv_close)

        coverImage = rootView?.findViewById(R.id.aiv_course)

        nameView = rootView?.findViewById(R.id.tv_name)
        descView = rootView?.findViewById(R.id.tv_desc)
        priceView = rootView?.findViewById(R.id.tv_price)

        confirmView = rootView?.findViewById(R.id.tv_confirm)
        confirmView?.setText(R.string.buy_right_now)
        confirmView?.background = ContextCompat.getDrawable(context, R.drawable.bg_course_link_confirm)
    }

    private fun setViewTag(tag: String?) {
        rootView?.tag = tag
    }

    private fun updateTopOffset() {
        // Cached once positive, so later keyboard height changes are ignored; landscape never
        // computes it.
        if (topOffset > 0 || context.isLandScape) {
            return
        }
        var keyboardHeight = 0
        if (context is ITabContent) {
            val fragment = (context as ITabContent).createFragment(1)
            if (fragment is LiveChatFragment) {
                keyboardHeight = fragment.keyboardHeightDiff
            }
        }
        if (keyboardHeight <= 0) {
            topOffset = 0
            return
        }
        // topOffset = 底部栏高度 + 键盘高度 + 底部边距（7dp）
        val gap = ScreenUtils.getContentBottomGap(context)
        // E.g. an 800px keyboard, a 120px bottom gap and 7dp at 21px give 941px; a non-positive
        // gap adds nothing.
        topOffset = (if (gap > 0) keyboardHeight + gap else keyboardHeight) + DensityUtil.dpToPx(context, 7f)
    }

    private fun setRootVisible(visible: Boolean) {
        if (visible) {
            rootView?.visibility = View.VISIBLE
            rootView?.bringToFront()
        } else {
            rootView?.visibility = View.GONE
        }
    }

    private fun updateLayoutParams() {
        (rootView!!.layoutParams as FrameLayout.LayoutParams).apply {
            // Portrait uses the keyboard-based offset when one was found and 110dp otherwise;
            // landscape uses 20dp.
            bottomMargin = if (!context.isLandScape && visible) {
                if (topOffset <= 0) defaultBottomMargin else topOffset
            } else {
                landscapeBottomMargin
            }
            // Reassigning the params makes the new margin take effect.
            rootView!!.layoutParams = this
        }
    }

    private fun onCloseClick(view: CourseLinkWindowView, v: View) {
        // Hides through setWindowVisible directly, without telling the presenter, so its current
        // course stays set.
        view.setWindowVisible(false)
    }

    private fun onConfirmClick(view: CourseLinkWindowView, v: View) {
        view.presenter.onBuyClick()
    }

    private fun onRootClick(view: CourseLinkWindowView, v: View) {
        view.presenter.onBuyClick()
    }

    /**
     * The empty listener makes the cover consume taps, so they do not reach the root view's buy
     * handler.
     */
    private fun onCoverClick(v: View) {
        // Prevent click.
    }

    interface OnViewShowListener {
        /**
         * Called only by setWindowVisible, not by temporary hides.
         */
        fun onVisibilityChanged(visible: Boolean)
    }
}
