/*
 * Shows a list of Rank entries in one of two row layouts, picked once for the whole list by
 * showScore: score rows use ScoreRankView and plain rows use RankView. onBindViewHolder fills each
 * row from its Rank. Both branches call bindSequence and bindIcon through the shared IRankView
 * interface, so the medal and avatar ring rules stay the same for either layout. Taps on the arrow
 * and the praise count go to OnViewClickListener, and taps on the whole row go to
 * onItemClickListener. setArrowRightVisible and setOnViewClickListener only affect rows bound
 * after they are called.
 */
package com.drarotix.qun.activity.room.star

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.star.bean.Rank
import com.drarotix.qun.activity.room.star.view.IRankView
import com.drarotix.qun.activity.room.star.view.RankView
import com.drarotix.qun.activity.room.star.view.ScoreRankView
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.widget.recycle.MyRecycleAdapter

/**
 * rankList is kept by reference and getItemCount reads its size on every call, so edits to the
 * caller's list appear once the adapter is notified.
 */
class StarRankAdapter(
    private val context: Context,
    private val rankList: MutableList<Rank>,
    private val showScore: Boolean
) : MyRecycleAdapter() {

    private var viewClickListener: OnViewClickListener? = null

    /**
     * Only score rows read this flag. Rows already on screen keep their old arrow state until they
     * are bound again.
     */
    private var arrowRightVisible = true

    companion object {
        private const val TYPE_SCORE = 0
        private const val TYPE_NO_SCORE = 1
    }

    fun setOnViewClickListener(viewClickListener: OnViewClickListener) {
        this.viewClickListener = viewClickListener
    }

    fun setArrowRightVisible(arrowRightVisible: Boolean) {
        this.arrowRightVisible = arrowRightVisible
    }

    override fun getItemCount(): Int {
        return rankList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Every position returns the same type because showScore is fixed at construction, so one
        // list never mixes the two layouts.
        return if (showScore) TYPE_SCORE else TYPE_NO_SCORE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_SCORE) {
            ViewHolderScore(
                LayoutInflater.from(context).inflate(
                    R.layout.item_score_rank,
                    parent,
                    false
                )
            )
        } else {
            ViewHolderNoScore(
                LayoutInflater.from(context).inflate(
                    R.layout.item_rank,
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolderScore) {
            holder.apply {
                val rank = rankList[position]
                val view = scoreRankView
                bindSequence(rank, view)
                bindIcon(rank, view)
                view.apply {
                    this.setName(rank.user.nickname)
                    // The star view is active only when starValue is above zero. For example, 0
                    // gives an inactive view with the count "0".
                    this.setStarViewState(rank.starValue > 0)
                    this.setStarCount(rank.starValue.toString())
                    this.setZanViewState(rank.isPraise > 0)
                    this.setZanCount(rank.praiseValue.toString())
                    // When showScore is true, every Rank must carry a non-null score, or `!!`
                    // throws NullPointerException during binding.
                    this.setScore(rank.score!!)
                    // The arrow listener is attached only while arrows are visible, but the
                    // visibility itself is set on every bind.
                    if (arrowRightVisible) {
                        this.setArrowRightClickListener {
                            viewClickListener?.onArrowClick(position)
                        }
                    }
                    setArrowRightVisibility(arrowRightVisible)
                }
                // tvZanCount is looked up inside the row's custom view. A tap passes that
                // ScoreRankView and the bound position to onZanClick.
                view.findViewById<TextView>(R.id.tvZanCount).setOnClickListener {
                    viewClickListener?.onZanClick(this.scoreRankView, position)
                }
                itemView.setOnClickListener {
                    onItemClickListener?.onItemClick(it, position)
                }
            }
        } else if (holder is ViewHolderNoScore) {
            holder.apply {
                val rank = rankList[position]
                val view = rankView
                bindSequence(rank, view)
                bindIcon(rank, view)
                view.apply {
                    this.setName(rank.user.nickname)
                    this.setStarViewState(rank.starValue > 0)
                    this.setStarCount(rank.starValue.toString())
                    // In plain rows, praise is active when isPraise is positive, or when the row
                    // belongs to the logged-in user and has at least one praise. For example, your
                    // own row with praiseValue 3 and isPraise 0 is active. Score rows check only
                    // isPraise.
                    this.setZanViewState(
                        ((rank.isPraise > 0) || ((AppUtils.getLoginUid() == rank.uid) && (rank.praiseValue > 0)))
                    )
                    this.setZanCount(rank.praiseValue.toString())
                }
                view.findViewById<View>(R.id.tvZanCount).setOnClickListener {
                    viewClickListener?.onZanClick(this.rankView, position)
                }
                itemView.setOnClickListener {
                    onItemClickListener?.onItemClick(it, position)
                }
            }
        }
    }

    /**
     * 名次刷新
     */
    private fun bindSequence(rank: Rank, view: IRankView) {
        // Both values are always passed, with one left at its default. Ranks 1 to 3 get a medal
        // drawable and no number. Any other rank gets its number and image id 0, for example
        // ranking 7 gives "7" and 0.
        var sequence = ""
        var sequenceImage = 0

        when (rank.ranking) {
            1 -> sequenceImage = R.drawable.img_no_1
            2 -> sequenceImage = R.drawable.img_no_2
            3 -> sequenceImage = R.drawable.img_no_3
            else -> sequence = rank.ranking.toString()
        }

        view.apply {
            setSequence(sequence)
            setSequenceImage(sequenceImage)
        }

    }

    /**
     * 头像刷新
     */
    private fun bindIcon(rank: Rank, view: IRankView) {
        // Ranks other than 1 to 3 keep types 0 and white. The top three use types 2, each with its
        // own colour resource. How these are drawn is left to the view's loadIcon.
        var types = 0
        var colorId = R.color.white

        when (rank.ranking) {
            1 -> {
                types = 2
                colorId = R.color.colorFEC702
            }
            2 -> {
                types = 2
                colorId = R.color.white
            }
            3 -> {
                types = 2
                colorId = R.color.colorE19F98
            }
        }

        view.loadIcon(rank.user.icon, types, colorId)
    }

    /**
     * The custom rank view is looked up once, when the holder is created, and reused on every
     * bind.
     */
    class ViewHolderScore(private val view: View) : RecyclerView.ViewHolder(view) {
        val scoreRankView: ScoreRankView = view.findViewById(R.id.itemScoreRank)
    }

    class ViewHolderNoScore(private val view: View) : RecyclerView.ViewHolder(view) {
        val rankView: RankView = view.findViewById(R.id.itemRank)
    }

    /**
     * onZanClick receives the row's custom rank view, not the tapped TextView.
     */
    interface OnViewClickListener {
        fun onArrowClick(position: Int)

        fun onZanClick(view: View, position: Int)
    }
}
