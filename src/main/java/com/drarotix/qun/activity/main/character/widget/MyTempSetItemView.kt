/*
 * A horizontal row that inflates my_temp_set_item_layout and fills its left text and left icon
 * from the MySetItemView attributes set in XML.
 */
package com.drarotix.qun.activity.main.character.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.noober.background.view.BLLinearLayout
import com.drarotix.qun.R
import com.drarotix.qun.databinding.MyTempSetItemLayoutBinding

/**
 * <pre>
 * <p/>
 * desc   : 自定义核心设置view
</pre> *
 */
class MyTempSetItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BLLinearLayout(context, attrs, defStyleAttr) {

    private var binding: MyTempSetItemLayoutBinding? = null

    init {
        orientation = HORIZONTAL
        val inflate = LayoutInflater.from(context).inflate(R.layout.my_temp_set_item_layout, this)
        binding = MyTempSetItemLayoutBinding.bind(inflate)
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.MySetItemView, 0, 0
        )

        val text = typedArray.getString(R.styleable.MySetItemView_mySetItemView_text)
        // When the icon attribute is absent, this falls back to 0 and that value is passed
        // straight to setImageResource.
        val icon = typedArray.getResourceId(R.styleable.MySetItemView_mySetItemView_icon, 0)
        binding?.leftTxt?.text = text
        binding?.leftImage?.setImageResource(icon)
        // The values are read before this point because the TypedArray must not be used after it
        // is recycled.
        typedArray.recycle()
    }
}
