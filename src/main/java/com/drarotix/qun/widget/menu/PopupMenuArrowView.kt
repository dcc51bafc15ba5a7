/*
 * Shows a row of option menus in a popup whose content holds an up arrow and a down arrow image,
 * only one of which is normally visible. Menu clicks from the inner OptionMenuView come back to
 * this popup, which passes them to the caller's listener and dismisses itself when the listener
 * consumes one. Showing through i(anchor) picks the arrow from where the anchor sits, while
 * showAtLocation always forces the down arrow.
 */
package com.drarotix.qun.widget.menu

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.drarotix.qun.R
import me.kareluo.ui.OptionMenu
import me.kareluo.ui.OptionMenuView
import me.kareluo.ui.PopHorizontalScrollView
import me.kareluo.ui.PopupView

@SuppressLint("InflateParams")
class PopupMenuArrowView(context: Context) : PopupView(context), OptionMenuView.OnOptionMenuClickListener {

    /**
     * Horizontal scroller with both scroll bars turned off; it wraps optionMenuView so a long row
     * of menus can scroll sideways inside frame_menus.
     */
    private lateinit var scrollView: PopHorizontalScrollView

    private lateinit var optionMenuView: OptionMenuView

    /**
     * Caller's handler; while it is null, a() returns false and no click ever dismisses the popup.
     */
    private var menuClickListener: OptionMenuView.OnOptionMenuClickListener? = null

    init {
        @SuppressLint("InflateParams") val contentView = LayoutInflater.from(context)
                .inflate(R.layout.popup_menu_arrow, null)
        setContentView(contentView)
        optionMenuView = OptionMenuView(context, 0)
        // Routes every menu click through a() on this popup instead of straight to the caller.
        optionMenuView.setOnOptionMenuClickListener(this)
        scrollView = PopHorizontalScrollView(d())
        scrollView.isHorizontalScrollBarEnabled = false
        scrollView.isVerticalScrollBarEnabled = false
        scrollView.addView(optionMenuView)
        contentView.findViewById<FrameLayout>(R.id.frame_menus).addView(scrollView)

        h(3, 0)
    }

    /**
     * Forwards the click to menuClickListener, read once into a local; only a true result
     * dismisses the popup and returns true, while a false result or a missing listener leaves it
     * open and returns false.
     */
    override fun a(pos: Int, menu: OptionMenu): Boolean {
        val l = menuClickListener
        if (l != null) {
            if (l.a(pos, menu)) {
                dismiss()
                return true
            }
        }
        return false
    }

    /**
     * Picks the arrow from the anchor's position before super.i runs, so the arrow is already set
     * when the popup appears.
     */
    override fun i(anchorView: View) {
        updateArrowDirection(anchorView, false)
        super.i(anchorView)
    }

    /**
     * Shows the down arrow and hides the up arrow in optionView, skipping either one if its id is
     * absent, then measures the view with no size limit in either direction.
     */
    fun measureMenu(optionView: View) {
        val ivArrowDown = optionView.findViewById<View>(R.id.iv_arrow_down)
        ivArrowDown?.visibility = View.VISIBLE
        val ivArrowUp = optionView.findViewById<View>(R.id.iv_arrow_up)
        ivArrowUp?.visibility = View.GONE
        optionView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        optionView.measuredWidth
        optionView.measuredHeight
        optionView.width
        optionView.height
    }

    fun setOptionMenus(menus: ArrayList<OptionMenu>) {
        optionMenuView.setOptionMenus(menus)
        f()
    }

    fun setMenuClickListener(l: OptionMenuView.OnOptionMenuClickListener) {
        this.menuClickListener = l
    }

    /** Same as setOptionMenus. */
    fun setMenuItems(menus: ArrayList<OptionMenu>) = setOptionMenus(menus)

    /** Same as setMenuClickListener. */
    fun setOnMenuClickListener(l: OptionMenuView.OnOptionMenuClickListener) = setMenuClickListener(l)

    /** Same as measureMenu. */
    fun measureContent(optionView: View) = measureMenu(optionView)

    // 自动根据anchorView 的位置来更新箭头的方向
    fun updateArrowDirection(anchorView: View?, defaultDown: Boolean) {

        // A null anchor leaves both arrows as they were.
        if (anchorView == null) {
            return
        }
        if (defaultDown) {
            getContentView().findViewById<View>(com.drarotix.qun.R.id.iv_arrow_down).visibility = View.VISIBLE
            getContentView().findViewById<View>(com.drarotix.qun.R.id.iv_arrow_up).visibility = View.GONE

            return
        }

        val point = Point(-1, -1)
        val rect = Rect()
        val loc = g(anchorView, rect, point)

        // The up arrow shows when loc[1] plus the anchor's height plus b() is still above
        // rect.bottom, otherwise the down arrow; e.g. loc[1] 500, height 100 and b() 300 give 900,
        // so with rect.bottom 1000 the up arrow shows and with 900 the down arrow shows.
        if (loc[1] + anchorView.height + b() < rect.bottom) {
            getContentView().findViewById<View>(com.drarotix.qun.R.id.iv_arrow_down).visibility = View.GONE
            getContentView().findViewById<View>(com.drarotix.qun.R.id.iv_arrow_up).visibility = View.VISIBLE
        } else {
            getContentView().findViewById<View>(com.drarotix.qun.R.id.iv_arrow_up).visibility = View.GONE
            getContentView().findViewById<View>(com.drarotix.qun.R.id.iv_arrow_down).visibility = View.VISIBLE
        }
    }

    /**
     * 设置箭头是否可见，以及方向
     */
    /** Same as setArrowVisibility. */
    fun setArrowState(visible: Boolean, isUp: Boolean) = setArrowVisibility(visible, isUp)

    /**
     * Keeps at most one arrow visible: visible false hides both, otherwise isUp shows the up arrow
     * and hides the down one, or the reverse.
     */
    fun setArrowVisibility(visible: Boolean, isUp: Boolean) {
        if (!visible) {
            getContentView().findViewById<View>(com.drarotix.qun.R.id.iv_arrow_down).visibility = View.GONE
            getContentView().findViewById<View>(com.drarotix.qun.R.id.iv_arrow_up).visibility = View.GONE
        } else {
            if (isUp) {
                getContentView().findViewById<View>(com.drarotix.qun.R.id.iv_arrow_down).visibility = View.GONE
                getContentView().findViewById<View>(com.drarotix.qun.R.id.iv_arrow_up).visibility = View.VISIBLE
            } else {
                getContentView().findViewById<View>(com.drarotix.qun.R.id.iv_arrow_down).visibility = View.VISIBLE
                getContentView().findViewById<View>(com.drarotix.qun.R.id.iv_arrow_up).visibility = View.GONE
            }
        }
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
        super.showAsDropDown(anchor, xoff, yoff)
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        // 当调用该方法的时候箭头方向向下
        updateArrowDirection(parent, true)
        // The arrow is set before the popup is placed; a null parent leaves the arrows unchanged.
        super.showAtLocation(parent, gravity, x, y)
    }
}
