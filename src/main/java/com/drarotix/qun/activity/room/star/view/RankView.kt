/*
 * A ranked entry view that implements IRankView, so callers can set its sequence text, sequence
 * image and icon through that type. Its other setters fill in the name, counts and the zan and
 * star states. Every method writes only to the bound child views, and the icon is loaded through
 * GlideUtil with a size chosen by the caller.
 */
package com.drarotix.qun.activity.room.star.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.utils.GlideUtil
import com.drarotix.qun.databinding.RankViewBinding

class RankView : ConstraintLayout, IRankView {

    private lateinit var binding: RankViewBinding

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?)
            : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = RankViewBinding.inflate(LayoutInflater.from(context), this, true)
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

    override fun setSequence(seq: String) {
        binding.tvSeq.text = seq
        // INVISIBLE rather than GONE keeps the slot's space, so the constrained neighbours do not
        // move. For example, "" hides tvSeq and "4" shows it.
        binding.tvSeq.visibility = if ("" == seq) View.INVISIBLE else View.VISIBLE
    }

    override fun setSequenceImage(imgId: Int) {
        binding.ivSeq.apply {
            // An id of 0 is taken as no image, so the view is only hidden and whatever drawable it
            // held before stays set.
            if (imgId == 0) {
                visibility = View.INVISIBLE
            } else {
                setImageResource(imgId)
                visibility = View.VISIBLE
            }
        }
    }

    override fun loadIcon(url: String, width: Int, height: Int) {
        GlideUtil.loadRingImage(context, binding.asyncIcon, url, width, height)
    }

    fun setZanViewState(flag: Boolean) {
        val resId = if (flag) {
            R.drawable.img_zan
        } else {
            R.drawable.img_zan_unsel
        }
        // The zan state is drawn in the left compound-drawable slot of tvZanCount. The zeros clear
        // the top, right and bottom slots.
        binding.tvZanCount.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0)
    }

    fun setStarViewState(flag: Boolean) {
        val resId = if (flag) {
            R.drawable.img_star
        } else {
            R.drawable.img_star_unsel
        }
        binding.ivStar.setImageResource(resId)
    }
}
