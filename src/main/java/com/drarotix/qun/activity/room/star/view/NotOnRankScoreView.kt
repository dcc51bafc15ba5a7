/*
 * A compound view that inflates its own layout into itself and pushes ready-made strings, an icon
 * URL and a selected state into the bound child views. Binding is assigned only in the
 * three-argument constructor, which the shorter constructors delegate to. After construction every
 * setter writes straight to one child view, and the class keeps no state of its own beyond the
 * binding.
 */
package com.drarotix.qun.activity.room.star.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarotix.qun.R
import com.drarotix.qun.databinding.ViewScoreNotOnRankBinding

class NotOnRankScoreView : ConstraintLayout {

    private lateinit var binding: ViewScoreNotOnRankBinding

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?)
            : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // With a non-null root this inflate attaches the layout to this view and returns that
        // root, so bind looks its children up inside this view.
        val root: View = LayoutInflater.from(context).inflate(R.layout.view_score_not_on_rank, this)
        binding = ViewScoreNotOnRankBinding.bind(root)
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

    fun setScore(score: String) {
        binding.tvScore.text = score
    }

    fun setIcon(url: String) {
        binding.asyncIcon.setPicture(url)
    }

    /**
     * True shows img_zan and false shows img_zan_unsel; each call replaces the drawable on ivZan.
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
