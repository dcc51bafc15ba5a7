/*
 * Binds a fixed list of Score rows into report rows with a number, a correct-answer column, a
 * user-answer column and a score column. What the answer columns show depends on the question type
 * code. Only types 5 and 6 make the answer columns clickable: the row's Score goes into the view
 * tag, and the externally set listeners read it back. The user-answer text colour follows isRight,
 * and the row background is delegated to ExamAdapter.
 */
package com.drarotix.qun.activity.room.report.score

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.report.ExamAdapter
import com.drarotix.qun.activity.room.report.score.model.Score

class ScoreAdapter(private val context: Context, private val scores: List<Score>) :
    RecyclerView.Adapter<ScoreAdapter.MyHolder>() {

    /**
     * These listeners are read at bind time, so they must be set before rows are bound; setting
     * them later only affects rows bound afterwards.
     */
    private var rightAnswerListener: View.OnClickListener? = null
    private var userAnswerListener: View.OnClickListener? = null


    override fun getItemCount(): Int {
        return scores.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val score = scores[position]
        holder.numberView.text = score.sort
        // Holders are recycled, so the text and click listeners are cleared first; otherwise a row
        // of another type would keep the previous row's answers or clickability.
        holder.rightAnswerView.text = ""
        holder.userAnswerView.text = ""
        holder.scoreView.text = "${score.userScore}"
        holder.rightAnswerView.setOnClickListener(null)
        holder.userAnswerView.setOnClickListener(null)
        // the question type code decides what the answer columns show
        when (score.type) {
            0, 1 -> {
                holder.rightAnswerView.text = score.rightChose
                holder.userAnswerView.text = score.userChose
            }
            // Type 2 leaves both answer columns empty and only replaces the score with "--" when
            // isCorrect is 0; for example, userScore 3 with isCorrect 0 shows "--" instead of 3.
            2 -> {
                if (score.isCorrect == 0) {
                    holder.scoreView.text = "--"
                }
            }
            4 -> {
                holder.rightAnswerView.text = score.rightChose
                holder.userAnswerView.text = score.userChose
            }
            // Any type code not listed here, such as 3, leaves both answer columns blank and not
            // clickable.
            5, 6 -> {
                // answers of these types are opened in a dialog on click
                holder.rightAnswerView.text = context.getString(R.string.str_auto_0233)
                holder.userAnswerView.text = context.getString(R.string.str_auto_0233)
                holder.rightAnswerView.setOnClickListener(rightAnswerListener)
                // The tag carries the Score to the click listener, which casts it back; it is only
                // set for clickable rows.
                holder.rightAnswerView.tag = score
                holder.userAnswerView.setOnClickListener(userAnswerListener)
                holder.userAnswerView.tag = score
            }
        }

        // isRight 0 or 2 gives the highlight colour, and any other value, including 1, gives the
        // normal text colour; only the user-answer column is recoloured.
        val colorRes = when (score.isRight) {
            0, 2 -> {
                R.color.color_ff5500
            }
            else -> {
                R.color.txt_313131
            }
        }

        holder.userAnswerView.setTextColor(
            ContextCompat.getColor(
                context,
                colorRes
            )
        )
        // Position and item count are passed so the shared helper can choose the background by the
        // row's place in the list.
        ExamAdapter.applyRowBackground(holder.rootView, position, itemCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.layout_room_report_score_item,
            parent, false
        )
        return MyHolder(view)
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView: View = itemView
        val numberView: TextView = itemView.findViewById(R.id.tv_number)
        val rightAnswerView: TextView = itemView.findViewById(R.id.tv_right_answer)
        val userAnswerView: TextView = itemView.findViewById(R.id.tv_user_answer)
        val scoreView: TextView = itemView.findViewById(R.id.tv_score)

    }

    fun setRightAnswerClickListener(onClickListener: View.OnClickListener?) {
        rightAnswerListener = onClickListener
    }

    fun setUserAnswerClickListener(onClickListener: View.OnClickListener?) {
        userAnswerListener = onClickListener
    }
}
