/*
 * Shows one row of a chapter ranking for an entry without a rank position: an avatar, a name, a
 * star count, a praise count and a no-rank marker. Construction inflates the row layout into this
 * LinearLayout and keeps its child views. Callers then use the single setters or pass a ViewData
 * to setView, which fills every part at once. Star and praise counts show a light icon above zero,
 * a gray icon at zero and no icon below zero, and the number is shown as text in every case.
 */
package com.drarotix.qun.activity.live.fragment.chapterrank.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.TextUtil
import com.drarotix.qun.view.AsyncImageView

@StabilityInferred(parameters = 0)
class StarNoRankLayout : LinearLayout {
    /**
     * Child views are found by initViews during construction; every setter reaches them through
     * ?., so it does nothing for a view the inflated layout lacks.
     */
    private var noRankView: TextView? = null
    private var faceView: AsyncImageView? = null
    private var nameView: TextView? = null
    private var starNumView: TextView? = null
    private var praiseNumView: TextView? = null

    /**
     * Both shorter constructors chain to the three-argument one, so initViews runs for code and
     * XML creation alike, with defStyleAttr 0 when none is given.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    fun initViews() {
        // Passing this as the root attaches the inflated children directly under this
        // LinearLayout, so the findViewById lookups below search them.
        LayoutInflater.from(context).inflate(R.layout.item_chapter_no_rank, this)
        noRankView = findViewById(R.id.tvNoRank)
        faceView = findViewById(R.id.aiv_face)
        nameView = findViewById(R.id.tv_name)
        starNumView = findViewById(R.id.tv_star_num)
        praiseNumView = findViewById(R.id.tv_praise_num)
    }

    fun setIcon(icon: String?) {
        faceView?.setPicture(icon)
    }

    // Long names are cut to 8 units and followed by an ellipsis.
    fun setName(name: String) {
        var value = name
        // Names whose getGb2312ByteLength is 8 or less are shown unchanged; only longer ones go
        // through truncateToWidth.
        if (T.isNotEmpty(name) && TextUtil.getGb2312ByteLength(name) > 8) {
            value = TextUtil.truncateToWidth(name, 8) + "..."
        }
        nameView?.text = value
    }

    fun setStarNumVisible(visible: Boolean) {
        starNumView?.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /**
     * This is private, so the no-rank marker is only toggled through setView.
     */
    private fun setNoRankVisible(visible: Boolean) {
        noRankView?.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    fun setPraiseNumVisible(visible: Boolean) {
        praiseNumView?.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    fun setPraiseNum(praiseNum: Int) {
        // For example 5 gives the light icon and the text "5", 0 gives the gray icon and "0", and
        // -1 gives no icon but still the text "-1".
        if (praiseNum > 0) {
            ContextCompat.getDrawable(context, R.drawable.icon_praise_light)!!.apply {
                // setCompoundDrawables draws at the drawable's own bounds, so they are set to its
                // intrinsic size first or the icon would not show.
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
        } else if (praiseNum == 0) {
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
        } else {
            // Clearing the drawables here stops a negative count from keeping an icon left by an
            // earlier call.
            praiseNumView?.setCompoundDrawables(null, null, null, null)
        }
        praiseNumView?.text = "$praiseNum"
    }

    fun setStarNum(starNum: Int) {
        // This is the same three-way choice as setPraiseNum, using the star icons.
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

    fun setOnCLickStarListener(l: OnClickListener) {
        starNumView?.setOnClickListener(l)
    }

    fun setOnCLickZanListener(l: OnClickListener) {
        praiseNumView?.setOnClickListener(l)
    }

    /**
     * Visibility flags are applied before the counts, and the name and counts are still written
     * into views that those flags hide.
     */
    fun setView(viewData: ViewData) {
        setName(viewData.name())
        setIcon(viewData.getIcon2())
        setStarNumVisible(viewData.isStarVisible())
        setPraiseNumVisible(viewData.isPraiseVisible())
        setNoRankVisible(viewData.isNoRankVisible())
        setStarNum(viewData.getStarNum())
        setPraiseNum(viewData.getPraiseNum())
    }

    /**
     * A caller supplies this data to setView; each getter feeds exactly one setter.
     */
    interface ViewData {
        fun name(): String
        fun getIcon2(): String?
        fun isStarVisible(): Boolean
        fun isPraiseVisible(): Boolean
        fun isNoRankVisible(): Boolean
        fun getPraiseNum(): Int
        fun getStarNum(): Int
    }
}
