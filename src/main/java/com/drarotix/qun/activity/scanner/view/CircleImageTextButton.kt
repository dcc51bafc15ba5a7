/*
 * Vertical compound view that inflates circle_image_text_button into itself and fills its image
 * and text from the CircleImageTextButton styleable attributes. The shorter constructors chain to
 * the three-argument one, so this setup runs once whichever constructor creates the view.
 */
package com.drarotix.qun.activity.scanner.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.drarotix.qun.R
import com.drarotix.qun.databinding.CircleImageTextButtonBinding

class CircleImageTextButton : LinearLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        orientation = VERTICAL
        // 绑定布局
        val view = View.inflate(context, R.layout.circle_image_text_button, this)
        val binding = CircleImageTextButtonBinding.bind(view)
        // TypedArray创建

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.CircleImageTextButton)
        // 从TypedArray中取出对应的值来为要设置的属性赋值
        // index 0: image resource, index 1: text
        val drawableId = attributes.getResourceId(0, 0)
        val title = attributes.getString(1)
        // The TypedArray is recycled right after both reads and must not be touched afterwards.
        attributes.recycle()

        // A resource id of 0 means no image attribute was given, so the image from the layout is
        // left unchanged.
        if (drawableId != 0) {
            binding.image.setImageResource(drawableId)
        }
        binding.text1.text = title
    }
}
