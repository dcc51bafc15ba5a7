/*
 * A compound view that shows a name, a star count, a zan count, an icon and a zan selected state.
 * The generated binding inflates the layout and attaches it to this view. Setters write straight
 * to the bound children and keep no other state.
 */
package com.drarotix.qun.activity.room.star.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarotix.qun.R
import com.drarotix.qun.databinding.ViewNotOnRankBinding

class NotOnRankView : ConstraintLayout {
    private lateinit var binding: ViewNotOnRankBinding

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?)
            : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout()
    }

    /**
     * Passing this with attach set to true makes the layout's views children of this view.
     */
    private fun inflateLayout() {
        val inflater = LayoutInflater.from(context)
        binding = ViewNotOnRankBinding.inflate(inflater, this, true)
    }

    fun setName(name: String) {
        binding.tvName.text = name
    }

    fun setStarCount(count: String) {
        binding.tvStarCount.text = count
    }

    fun setZanCount(count: String) {
        binding.tvZanCount.text = count
    }

    fun setIcon(url: String) {
        binding.asyncIcon.setPicture(url)
    }

    /**
     * True shows img_zan and false shows img_zan_unsel on ivZan.
     */
    fun setZanViewSelected(flag: Boolean) {
        val resId = if (flag) {
            R.drawable.img_zan
        } else {
            R.drawable.img_zan_unsel
        }
        binding.ivZan.setImageResource(resId)
    }
}
