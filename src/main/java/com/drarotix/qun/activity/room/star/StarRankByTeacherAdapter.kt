/*
 * Shows the teacher's ranking rows from a list it fetches through AdapterSource on every count and
 * every bind. The adapter never stores a copy, and a null list shows as zero rows. Each row gets a
 * medal image or a rank number, a ringed avatar loaded through GlideUtil, the nickname, and a
 * score text chosen from the RankByTeacher subject checks. Taps on the arrow go to
 * OnViewClickListener, and taps on the whole row go to onItemClickListener.
 */
package com.drarotix.qun.activity.room.star

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.star.bean.RankByTeacher
import com.drarotix.qun.activity.room.utils.GlideUtil
import com.drarotix.qun.view.AsyncImageView
import com.drarotix.qun.widget.recycle.MyRecycleAdapter

/**
 * 班级排行适配器
 */
class StarRankByTeacherAdapter(
    private val context: Context,
    private val adapterSource: AdapterSource
) : MyRecycleAdapter() {

    private var viewClickListener: OnViewClickListener? = null

    fun setOnViewClickListener(viewClickListener: OnViewClickListener) {
        this.viewClickListener = viewClickListener
    }

    override fun getItemCount(): Int {
        // A null list from the source counts as zero rows.
        return adapterSource.getList()?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.score_rank_view_commit,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The list is fetched again here. If it has turned null since the count was taken, the row
        // is left unchanged.
        val list = adapterSource.getList() ?: return

        (holder as ViewHolder).apply {
            val rank = list[position]
            bindSequence(seqText, seqImage, rank)
            bindIcon(icon, rank)
            nameText.text = rank.nick

            // Checks run in order, so "not corrected" wins over "partially corrected". exam_score
            // shows only when neither applies, and rows with no subject always show exam_score.
            if (rank.hasSubject()) {
                if (rank.hasNotCorrectSubject()) {
                    scoreText.text = scoreText.context.getString(R.string.str_not_correct)
                } else if (rank.hasCorrectPartsSubject()) {
                    scoreText.text = scoreText.context.getString(R.string.correct_parts_subject)
                } else {
                    scoreText.text = rank.exam_score.toString()
                }

            } else {
                scoreText.text = rank.exam_score.toString()
            }

            // The position is captured at bind time and passed to the listener as is.
            arrowRight.setOnClickListener {
                viewClickListener?.onArrowClick(position)
            }
            holder.itemView.setOnClickListener {
                onItemClickListener?.onItemClick(it, position)
            }
        }
    }

    /**
     * 名次刷新
     */
    private fun bindSequence(seqText: TextView, seqImage: ImageView, rank: RankByTeacher) {
        // Both views are cleared and hidden first because rows are recycled. Without this, a row
        // that once showed a medal could keep it when rebound for rank 5.
        seqImage.setImageResource(0)
        seqText.text = ""
        seqImage.visibility = View.INVISIBLE
        seqText.visibility = View.INVISIBLE

        // For example, ranking 2 shows img_no_2 with the text hidden, and ranking 12 shows "12"
        // with the image hidden. Zero or negative rankings also take the number branch.
        when (rank.ranking) {
            1 -> {
                seqImage.setImageResource(R.drawable.img_no_1)
                seqImage.visibility = View.VISIBLE
            }
            2 -> {
                seqImage.setImageResource(R.drawable.img_no_2)
                seqImage.visibility = View.VISIBLE
            }
            3 -> {
                seqImage.setImageResource(R.drawable.img_no_3)
                seqImage.visibility = View.VISIBLE
            }
            else -> {
                seqText.text = rank.ranking.toString()
                seqText.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 头像刷新
     */
    private fun bindIcon(icon: AsyncImageView, rank: RankByTeacher) {
        // This uses the same rank-to-ring mapping as StarRankAdapter.bindIcon, but loads through
        // GlideUtil.loadRingImage instead of the view.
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
        GlideUtil.loadRingImage(context, icon, rank.icon, types, colorId)

    }

    /**
     * All child views are looked up once per holder, and the ids must exist in
     * score_rank_view_commit.
     */
    class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        val seqText: TextView = view.findViewById(R.id.tvSeq)
        val seqImage: ImageView = view.findViewById(R.id.ivSeq)
        val icon: AsyncImageView = view.findViewById(R.id.asyncIcon)
        val nameText: TextView = view.findViewById(R.id.tvName)
        val scoreText: TextView = view.findViewById(R.id.tvScore)
        val arrowRight: ImageView = view.findViewById(R.id.ivRight)
    }

    interface OnViewClickListener {
        fun onArrowClick(position : Int)
    }

    /**
     * Returns the current list, or null when there is none. The adapter asks for it again on every
     * count and every bind.
     */
    interface AdapterSource {
        fun getList(): MutableList<RankByTeacher>?
    }
}
