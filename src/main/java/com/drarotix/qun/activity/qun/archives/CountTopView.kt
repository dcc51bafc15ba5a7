/*
 * A compound view that inflates a three-slot count header into itself and exposes one setter per
 * slot, each writing a title and a count into a fixed pair of text views.
 */
package com.drarotix.qun.activity.qun.archives

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarotix.qun.R
import com.drarotix.qun.databinding.LayoutWeiboCountTopBinding

class CountTopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Bound only outside edit mode, so in a layout preview every setter would hit an uninitialized
     * lateinit.
     */
    private lateinit var binding: LayoutWeiboCountTopBinding

    init {
        if (!isInEditMode) {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_weibo_count_top, this)
            binding = LayoutWeiboCountTopBinding.bind(view)
        }
    }

    fun setFirstItem(titleStr: String, count: Int) {
        binding.tvTop01.text = titleStr
        binding.tvTop02.text = count.toString()
    }

    /**
     * Unlike the first slot, the count comes in as text and goes into the first view of the pair,
     * with the title second.
     */
    fun setSecondItem(titleStr: String, count: String) {
        binding.tvLeft01.text = count
        binding.tvLeft02.text = titleStr
    }

    fun setThirdItem(titleStr: String, count: Int) {
        binding.tvRight01.text = count.toString()
        binding.tvRight02.text = titleStr
    }
}
