/*
 * A ranked entry view that implements IRankView and also shows a score. It has a right-hand arrow
 * whose visibility and click handling callers control. Sequence, icon, zan and star handling
 * follow the same rules as the view's setters below. All methods write only to the bound children,
 * so the order of calls matters only in that each later call overwrites the earlier value.
 */
package com.drarotix.qun.activity.room.star.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.utils.GlideUtil
import com.drarotix.qun.databinding.ScoreRankViewBinding
import com.drarotix.qun.utils.ViewUtility

class ScoreRankView : ConstraintLayout, IRankView {

    private lateinit var binding: ScoreRankViewBinding

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?)
            : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = ScoreRankViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setName(name: String) {
        binding.tvName.text = name
    }

    fun setScore(score: String) {
        binding.tvScore.text = score
    }

    fun setStarCount(count: String) {
        binding.tvStarCount.text = count
    }

    fun setZanCount(count: String) {
        binding.tvZanCount.text = count
    }

    override fun setSequence(seq: String) {
        binding.tvSeq.text = seq
        // An empty string leaves tvSeq INVISIBLE while keeping its space; any other text makes it
        // VISIBLE.
        binding.tvSeq.visibility = if ("" == seq) View.INVISIBLE else View.VISIBLE
    }

    override fun setSequenceImage(imgId: Int) {
        binding.ivSeq.apply {
            // A value of 0 hides ivSeq without clearing its previous drawable. A non-zero id is
            // set first and then the view is shown.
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
        // Left slot only: img_zan when true, img_zan_unsel when false.
        binding.tvZanCount.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0)
    }

    fun setArrowRightVisibility(visibility: Boolean) {
        // Visibility is handed to ViewUtility.setVisible rather than set here.
        ViewUtility.setVisible(binding.ivRight, visibility)
    }

    fun setArrowRightClickListener(listener: View.OnClickListener) {
        // Each call replaces any earlier listener on ivRight.
        binding.ivRight.setOnClickListener(listener)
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
