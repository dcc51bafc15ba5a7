/*
 * A button-like horizontal row built on BLLinearLayout that inflates
 * circle_image_right_text_button into itself and keeps the generated binding. setImageUrl hands
 * the url to the image view's setPicture, and setText fills text1.
 */
package com.drarotix.qun.activity.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.noober.background.view.BLLinearLayout
import com.drarotix.qun.R
import com.drarotix.qun.databinding.CircleImageRightTextButtonBinding

class CircleImageRightTextButton : BLLinearLayout {
    /**
     * Assigned in the three-argument constructor, which the other two constructors delegate to, so
     * it is set before either setter can run.
     */
    private lateinit var binding: CircleImageRightTextButtonBinding

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setOrientation(HORIZONTAL)
        binding = CircleImageRightTextButtonBinding.bind(
                View.inflate(context, R.layout.circle_image_right_text_button, this))
    }

    fun setImageUrl(url : String) {
        binding.image.setPicture(url)
    }

    fun setText(text : String) {
        binding.text1.text = text
    }
}
