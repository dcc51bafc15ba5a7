/*
 * A frame holding an inflated option label that can show four looks: default, checked, correct and
 * wrong. Only setChecked changes the checked flag that isChecked reports. The style methods
 * repaint background and text colour without touching that flag, so a button can look correct or
 * wrong while its flag stays as set.
 */
package com.drarotix.qun.activity.live.test.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import com.drarotix.qun.R

@StabilityInferred(parameters = 1)
class OptionButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var checked: Boolean = false
    /**
     * Assigned in init from the inflated layout, so it is ready before any setter can run.
     */
    private lateinit var optionText: TextView

    init {
        initView()
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_my_option_button, this)
        optionText = view.findViewById(R.id.tvOption)
    }

    /**
     * Only the label's enabled state changes; this frame's own is left as is.
     */
    fun setOptionEnabled(b: Boolean) {
        optionText.isEnabled = b
    }

    val isChecked: Boolean
        get() = checked

    fun applyCorrectStyle() {
        setBackgroundResource(R.drawable.shape_item_button_3bc475)
        setTextColor(ContextCompat.getColor(context, R.color.white))
    }

    fun applyDefaultStyle() {
        setBackgroundResource(R.drawable.shape_item_button_default)
        setTextColor(ContextCompat.getColor(context, R.color.black_5b))
    }

    fun applyWrongStyle() {
        setBackgroundResource(R.drawable.shape_item_button_fb7e81)
        setTextColor(ContextCompat.getColor(context, R.color.white))
    }

    fun setText(txt: String) {
        optionText.text = txt
    }

    fun setTextColor(color: Int) {
        optionText.setTextColor(color)
    }

    /**
     * Unchecking falls back to the default style, which replaces any correct or wrong style
     * applied earlier.
     */
    fun setChecked(checked: Boolean) {
        this.checked = checked
        if (checked) {
            setBackgroundResource(R.drawable.shape_item_button_ffaa33)
            setTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            applyDefaultStyle()
        }
    }

    companion object
}
