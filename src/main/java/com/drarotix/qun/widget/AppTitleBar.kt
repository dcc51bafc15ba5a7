/*
 * Inflates the title-bar layout into itself, fills the title and right-button text from XML
 * attributes, and exposes its title views and right button for callers to change. While a page
 * scrolls, a caller passes the header view under the bar to updateTitleAlpha. That method compares
 * the two views' window positions and fades in the bar's background and title. Once the header has
 * scrolled under the bar, it also switches the back icon and the button color.
 */
package com.drarotix.qun.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.databinding.LayoutAppTitleBarBinding
import kotlin.math.abs

class AppTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {
    private var binding: LayoutAppTitleBarBinding

    val title: TextView
        get() {
            return binding.tvTitle;
        }

    val titleTop: TextView
        get() {
            return binding.tvTitleTop
        }

    val titleBottom: TextView
        get() {
            return binding.tvTitleBottom
        }


    val rightBtn: Button
        get() {
            return binding.btnRight
        }


    /**
     * Attributes are read and recycled before inflating. Title and button text replace the
     * layout's defaults only when the XML sets them. The right-hand button starts hidden and shows
     * when the XML gives it a text.
     */
    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.AppTitleBar)
        val title = array.getString(R.styleable.AppTitleBar_fc_title)
        val rightText = array.getString(R.styleable.AppTitleBar_fc_btnRightText)
        array.recycle()
        tag = 0
        val view = LayoutInflater.from(context).inflate(R.layout.layout_app_title_bar, this, true)
        binding = LayoutAppTitleBarBinding.bind(view)
        if (title != null) {
            binding.tvTitle.text = title
        }
        if (rightText != null) {
            binding.btnRight.text = rightText
            binding.btnRight.visibility = View.VISIBLE
        }
    }

    /** Same as updateTitleAlpha. */
    fun syncWithView(topLayout: View) = updateTitleAlpha(topLayout)

    /** Same as updateTitleAlpha. */
    fun updateByTopView(topLayout: View) = updateTitleAlpha(topLayout)

    /**
     * hideAlpha is how far the bar sits below the header's top in window coordinates, and the fade
     * runs across topLayout.height minus the bar height. A header with zero height, such as one
     * not yet laid out, gives the fully transparent state.
     */
    fun updateTitleAlpha(topLayout: View) {
        val location = IntArray(2)
        this.getLocationInWindow(location)

        val topLayoutLocation = IntArray(2)
        topLayout.getLocationInWindow(topLayoutLocation)

        val hideAlpha = location[1] - topLayoutLocation[1]
        if (topLayout.height == 0) {
            binding.ivBack.setImageResource(R.drawable.img_back_white)
            binding.btnRight.setTextColor(ContextCompat.getColor(context, R.color.white))
            binding.ivBackground.alpha = 0f
            binding.tvTitle.alpha = 0f
        } else if (hideAlpha > topLayout.height - this.height) {
            binding.ivBack.setImageResource(R.drawable.selector_back_arrow)
            binding.btnRight.setTextColor(ContextCompat.getColor(context, R.color.txt_ffaa33))
            binding.ivBackground.alpha = 1f
            binding.tvTitle.alpha = 1f
        } else {
            binding.ivBack.setImageResource(R.drawable.img_back_white)
            binding.btnRight.setTextColor(ContextCompat.getColor(context, R.color.white))
            // Integer math rounds the fraction down to whole tenths before the 0.1f scale: with
            // header 500, bar 100 and hideAlpha 150, 1500 / 400 gives 3, so alpha is 0.3; abs
            // makes a negative offset fade by its size too.
            val alpha = abs(hideAlpha) * 10 / (topLayout.height - this.height) * 0.1f
            binding.ivBackground.alpha = alpha
            binding.tvTitle.alpha = alpha
        }
    }
}
