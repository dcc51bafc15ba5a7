/*
 * Shows one ranked row of a chapter ranking: a position badge, an avatar, a name, a star count and
 * a praise count. Construction inflates the row layout into this LinearLayout and keeps its child
 * views. setView fills the name, the avatar and both counts from a ViewData. The position comes
 * only from setRank and the praise icon only from setPraised, so callers must call those
 * separately. Positions 1 to 3 show an image badge and any other number shows as text, and the
 * praise icon follows the praised flag while the star icon follows the count.
 */
package com.drarotix.qun.activity.live.fragment.chapterrank.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.TextUtil
import com.drarotix.qun.view.AsyncImageView

@StabilityInferred(parameters = 0)
class StarRankLayout : LinearLayout {
    /**
     * rankFrame, rankText and rankImage make up the position badge; updateRankViews shows the
     * frame and exactly one of the other two.
     */
    private var rankFrame: FrameLayout? = null
    private var rankText: TextView? = null
    private var rankImage: ImageView? = null
    private var faceView: AsyncImageView? = null
    private var nameView: TextView? = null
    private var starNumView: TextView? = null
    private var praiseNumView: TextView? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Both shorter constructors chain here, so initViews runs however the view is created, with
     * defStyleAttr 0 when none is given.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.item_chapter_rank, this)
        rankFrame = findViewById(R.id.fl_rank)
        rankText = findViewById(R.id.tv_rank)
        rankImage = findViewById(R.id.iv_rank)
        faceView = findViewById(R.id.aiv_face)
        nameView = findViewById(R.id.tv_name)
        starNumView = findViewById(R.id.tv_star_num)
        praiseNumView = findViewById(R.id.tv_praise_num)
    }

    private fun updateRankViews(isImageRank: Boolean) {
        // The frame is made visible on every setRank call, so the badge is showing after any rank
        // is set.
        rankFrame?.visibility = View.VISIBLE
        rankText?.visibility = if (isImageRank) View.GONE else View.VISIBLE
        rankImage?.visibility = if (isImageRank) View.VISIBLE else View.GONE
    }

    fun setRank(rank: Int) {
        // For example rank 2 hides rankText and shows the icon_rank_two image, while rank 4, 0 or
        // -3 hides the image and shows the number as text.
        when (rank) {
            1 -> {
                updateRankViews(true)
                rankImage?.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.icon_rank_one
                    )
                )
            }
            2 -> {
                updateRankViews(true)
                rankImage?.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.icon_rank_two
                    )
                )
            }
            3 -> {
                updateRankViews(true)
                rankImage?.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.icon_rank_three
                    )
                )
            }
            else -> {
                updateRankViews(false)
                // Only this branch writes rankText, so the drawable from the last top-three rank
                // stays in the hidden rankImage until another top-three rank replaces it.
                rankText?.text = "$rank"
            }
        }
    }

    fun setIcon(icon: String?) {
        faceView?.setPicture(icon)
    }

    // Long names are cut to 8 units and followed by an ellipsis.
    fun setName(name: String) {
        var value = name
        // Names whose getGb2312ByteLength is 8 or less pass through unchanged.
        if (T.isNotEmpty(name) && TextUtil.getGb2312ByteLength(name) > 8) {
            value = TextUtil.truncateToWidth(name, 8) + "..."
        }
        nameView?.text = value
    }

    fun setPraised(praised: Boolean) {
        // Only the drawable changes here; the count text comes from setPraiseNum, so the two can
        // disagree, for example praised with a count of 0.
        if (praised) {
            ContextCompat.getDrawable(context, R.drawable.icon_praise_light)!!.apply {
                // The bounds must be set before setCompoundDrawables, which draws at the
                // drawable's bounds rather than at its intrinsic size.
                setBounds(
                    0,
                    0,
                    intrinsicWidth,
                    intrinsicHeight
                )
                praiseNumView?.setCompoundDrawables(
                    this,
                    null,
                    null,
                    null
                )
            }
        } else {
            ContextCompat.getDrawable(context, R.drawable.icon_praise_gray)!!.apply {
                setBounds(
                    0,
                    0,
                    intrinsicWidth,
                    intrinsicHeight
                )
                praiseNumView?.setCompoundDrawables(
                    this,
                    null,
                    null,
                    null
                )
            }
        }
    }

    fun setPraiseNum(praiseNum: Int) {
        // Unlike StarNoRankLayout.setPraiseNum, this writes only the text and leaves the icon to
        // setPraised.
        praiseNumView?.text = "$praiseNum"
    }

    fun setStarNum(starNum: Int) {
        // Above zero gives the light icon, zero the gray one and below zero none; for example -2
        // shows "-2" with no icon, and the text is written in every case.
        if (starNum > 0) {
            ContextCompat.getDrawable(context, R.drawable.icon_star_small_light)!!.apply {
                setBounds(
                    0,
                    0,
                    intrinsicWidth,
                    intrinsicHeight
                )
                starNumView?.setCompoundDrawables(
                    this,
                    null,
                    null,
                    null
                )
            }
        } else if (starNum == 0) {
            ContextCompat.getDrawable(context, R.drawable.icon_star_gray)!!.apply {
                setBounds(
                    0,
                    0,
                    intrinsicWidth,
                    intrinsicHeight
                )
                starNumView?.setCompoundDrawables(
                    this,
                    null,
                    null,
                    null
                )
            }
        } else {
            starNumView?.setCompoundDrawables(null, null, null, null)
        }
        starNumView?.text = "$starNum"
    }

    /**
     * The listener is nullable here, so passing null removes the star click listener; the same
     * holds for the praise listener below.
     */
    fun setOnCLickStarListener(l: OnClickListener?) {
        starNumView?.setOnClickListener(l)
    }

    fun setOnCLickZanListener(l: OnClickListener?) {
        praiseNumView?.setOnClickListener(l)
    }

    /**
     * This leaves the rank badge and the praise icon untouched; set them with setRank and
     * setPraised.
     */
    fun setView(viewData: ViewData) {
        setStarNum(viewData.getStarNum())
        setPraiseNum(viewData.getPraiseNum())
        setName(viewData.name())
        setIcon(viewData.getIcon())
    }

    /**
     * This is the data setView reads; it carries no rank and no praised flag.
     */
    interface ViewData {
        fun name(): String
        fun getIcon(): String?
        fun getStarNum(): Int
        fun getPraiseNum(): Int
    }
}
