/*
 * Floating drawing toolbar over a live board. A toggle turns the shared
 * AddDrawManager.isDrawEnabled flag on or off, and the toolbar then shows one of three layouts:
 * reset (toggle only), folded (toggle plus expand) or full (color, width, undo and expand). The
 * color and width buttons open new popups each time, and the color popup's view stores the picked
 * color in AddDrawManager itself. The undo icon is refreshed after each undo, each time the full
 * layout opens, and whenever an event arrives on the LiveEventBus channel "FlagDrawObject".
 */
package com.drarotix.qun.activity.live.live.board

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.drarotix.qun.R
import com.drarotix.qun.databinding.LayoutDrawUtilBinding
import com.drarotix.qun.utils.ViewUtility
import com.drarotix.qun.utils.eventbus.LiveEventBus
import com.drarotix.qun.widget.CompatPopupWindow

class DrawUtilView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs,
    defStyleAttr
) {

    /**
     * Lets the host react to the handout button, which stays hidden until setSelectHandoutVisible
     * shows it.
     */
    interface Listener {
        fun onHandoutClick()
    }

    private val binding: LayoutDrawUtilBinding
    var mListener: Listener? = null

    /**
     * True while the full toolbar is shown and false for the reset or folded layout. It follows
     * the draw flag on toggle and flips on its own on the expand button.
     */
    private var expanded = false
    /**
     * When false, showFullToolbar swaps only the toggle icon and returns, so color, width, undo
     * and expand keep whatever visibility they had. Set it before drawing is started.
     */
    var enableDraw = true

    init {
        binding = LayoutDrawUtilBinding.inflate(LayoutInflater.from(context), /*root*/this, /*attachToRoot*/true)
        // Each new toolbar switches drawing off for the whole shared manager, matching the reset
        // layout applied below.
        AddDrawManager.isDrawEnabled = false

        binding.drawSelectHandout.visibility = GONE

        resetToolbar()

        binding.drawSelectHandout.setOnClickListener { v: View -> onHandoutClick(v) }
        binding.drawImage.setOnClickListener { this.onDrawToggleClick(it) }
        binding.drawColor.setOnClickListener { this.onColorClick(it) }
        binding.drawWidth.setOnClickListener { this.onWidthClick(it) }
        binding.drawUndo.setOnClickListener { this.onUndoClick(it) }
        binding.drawExpand.setOnClickListener { this.onExpandClick(it) }

        // The !! makes construction throw if no lifecycle owner is found for this view. The
        // observer below lives as long as that owner's lifecycle.
        val owner = ViewUtility.getLifecycleOwner(this)!!
        val data = LiveEventBus.getChannel("FlagDrawObject", FlagDrawObject::class.java)
        // Any post on the channel refreshes the undo icon, such as LiveDrawView's posts on a new
        // stroke or a tap. The event carries no data.
        data.observe(owner, Observer<Any?> { onFlagDrawObject(it as FlagDrawObject) })
    }

    private fun onHandoutClick(v: View) {
        mListener?.onHandoutClick()
    }

    private fun onDrawToggleClick(v: View) {
        // Flips the global flag and makes expanded follow it. Turning drawing on always opens the
        // full toolbar, and turning it off collapses to the toggle alone.
        AddDrawManager.isDrawEnabled = !AddDrawManager.isDrawEnabled
        expanded = AddDrawManager.isDrawEnabled
        if (AddDrawManager.isDrawEnabled) {
            showFullToolbar()
        } else {
            resetToolbar()
        }
    }

    private fun onColorClick(v: View) {
        showColorPicker()
    }

    private fun onWidthClick(v: View) {
        showWidthPicker()
    }

    private fun onUndoClick(v: View) {
        // After undoing, the icon shows its disabled state once hasPendingDraws reports nothing
        // left. This is the same rule as updateUndoIcon.
        AddDrawManager.undo()
        val iconId: Int
        if (AddDrawManager.hasPendingDraws()) {
            iconId = R.drawable.draw_undo_icon
        } else {
            iconId = R.drawable.draw_undo_icon_disable
        }
        binding.drawUndo.setImageResource(iconId)
    }

    private fun onExpandClick(v: View) {
        // Expand is only visible while drawing is on, so this switches between the full and folded
        // layouts without touching the draw flag.
        expanded = !expanded
        if (expanded) {
            showFullToolbar()
        } else {
            showFoldedLayout()
        }
    }

    private fun onFlagDrawObject(flagDrawObject: FlagDrawObject) {
        updateUndoIcon()
    }

    private fun updateUndoIcon() {
        val iconId: Int
        if (AddDrawManager.hasPendingDraws()) {
            iconId = R.drawable.draw_undo_icon
        } else {
            iconId = R.drawable.draw_undo_icon_disable
        }
        binding.drawUndo.setImageResource(iconId)
    }

    /**
     * Layout for drawing off: only the toggle is shown, with its off icon.
     */
    private fun resetToolbar() {
        binding.drawImage.visibility = VISIBLE
        binding.drawImage.setImageResource(R.drawable.draw_icon_l)
        binding.drawColor.visibility = GONE
        binding.drawWidth.visibility = GONE
        binding.drawUndo.visibility = GONE
        binding.drawExpand.visibility = GONE
    }

    /**
     * Drawing stays on but the tools are hidden. The expand button shows draw_icon_zhankai here
     * instead of the draw_icon_shouqi used by the full layout.
     */
    private fun showFoldedLayout() {
        binding.drawImage.setImageResource(R.drawable.draw_icon_l_s)

        binding.drawColor.visibility = GONE
        binding.drawWidth.visibility = GONE
        binding.drawUndo.visibility = GONE
        binding.drawExpand.visibility = VISIBLE
        binding.drawExpand.setImageResource(R.drawable.draw_icon_zhankai)
    }

    private fun showFullToolbar() {
        binding.drawImage.visibility = VISIBLE
        binding.drawImage.setImageResource(R.drawable.draw_icon_l_s)

        if (!enableDraw) return

        binding.drawColor.visibility = VISIBLE
        binding.drawWidth.visibility = VISIBLE
        binding.drawUndo.visibility = VISIBLE
        // The undo icon is recomputed from hasPendingDraws each time the full toolbar opens.
        binding.drawUndo.setImageResource(
            if (AddDrawManager.hasPendingDraws()) R.drawable.draw_undo_icon
            else R.drawable.draw_undo_icon_disable
        )
        binding.drawExpand.visibility = VISIBLE
        binding.drawExpand.setImageResource(R.drawable.draw_icon_shouqi)
    }

    private fun showColorPicker() {
        // A new view and popup are built on every click. Each popup closes only when a color is
        // picked or it is dismissed from outside.
        val colorView = SelectDrawColorView(context)
        val pop = CompatPopupWindow(colorView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        pop.animationStyle = R.style.mypopwindow_anim_style
        // A background drawable together with the focusable and outside-touchable settings lets a
        // tap outside or the back key dismiss the popup.
        pop.setBackgroundDrawable(ColorDrawable())
        pop.isFocusable = true
        pop.isOutsideTouchable = true
        // Offsets are in pixels: 30 to the left, and up by twice this toolbar's height. For
        // example, a 60 px tall toolbar lifts the popup 120 px from the bottom of the color
        // button.
        pop.showAsDropDown(binding.drawColor, -30, -2 * height)
        // SelectDrawColorView calls this before it stores the picked color in
        // AddDrawManager.lineColor.
        colorView.mListener = object : SelectDrawColorView.Listener {
            override fun onColorSelected(color: String) {
                pop.dismiss()
            }
        }
    }

    private fun showWidthPicker() {
        val widthView = SelectDrawWidthView(context)
        val pop = CompatPopupWindow(widthView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        pop.animationStyle = R.style.mypopwindow_anim_style
        pop.setBackgroundDrawable(ColorDrawable())
        pop.isFocusable = true
        pop.isOutsideTouchable = true
        // Same placement as the color popup, but 20 px to the left and anchored to the width
        // button.
        pop.showAsDropDown(binding.drawWidth, -20, -2 * height)
        widthView.mListener = object : SelectDrawWidthView.Listener {
            override fun onWidthSelected(width: Int) {
                pop.dismiss()
            }
        }
    }

    /** Opens the panel with drawing on. */
    fun showPanel() = startDrawing()

    /**
     * Forces drawing on and shows the full layout whatever the current state, unlike the toggle.
     */
    fun startDrawing() {
        AddDrawManager.isDrawEnabled = true
        expanded = true
        showFullToolbar()
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE. The button starts out GONE.
     */
    fun setSelectHandoutVisible(visibility: Int) {
        binding.drawSelectHandout.visibility = visibility
    }

}
