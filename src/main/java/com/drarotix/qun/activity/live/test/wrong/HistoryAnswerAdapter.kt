/*
 * Renders each past answer to a question as one list item, choosing which answer sub-view to show
 * from the question's type. All sub-views are looked up once per holder, and onBindViewHolder
 * makes the one matching the type visible and fills it. The first item gets its own label and, for
 * type 2 only, a score line with the number coloured; other items get a label formatted with their
 * position. The list is read directly, so it reflects whatever the owning activity has put in it
 * at bind time.
 */
package com.drarotix.qun.activity.live.test.wrong

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.test.line.LinkLineView
import com.drarotix.qun.activity.live.test.question.answer.widget.AnsweredStateLayout
import com.drarotix.qun.activity.live.test.question.answer.widget.ReadFinishedLayout
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.activity.live.test.widget.AnswerContentView
import com.drarotix.qun.activity.live.test.widget.FillInAnswerView
import com.drarotix.qun.activity.live.test.widget.OptionsView
import com.drarotix.qun.utils.TimeUtil

class HistoryAnswerAdapter(private val context: Context, private val questions : ArrayList<Question>)
    : RecyclerView.Adapter<HistoryAnswerAdapter.MyHolderView>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolderView {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_history_answer_item, parent, false)
        return MyHolderView(view)
    }

    override fun getItemCount(): Int {
        return questions.size
    }

    override fun onBindViewHolder(holder: MyHolderView, position: Int) {
        val t = questions[position]
        // Types 0, 1 and 4 share the options view plus answered-state layout; 2 shows the answer
        // content, 3 the read-finished layout, 5 fill-in, 6 link-line, and any other type fills no
        // sub-view.
        when(t.type){
            0, 1, 4 -> {
                holder.optionsView.visibility = View.VISIBLE
                holder.answeredStateLayout.visibility = View.VISIBLE

                // Passes the option list, the type and whether the answer was right, with the
                // remaining flags fixed.
                holder.optionsView.setOptions(t.optionList, t.type, true, false, false, t.isRight, null)
                holder.answeredStateLayout.setState(t)
            }

            2 -> {
                holder.answerContentView.visibility = View.VISIBLE
                holder.answerContentView.setData(t.myAnswerContent)
            }

            3 -> {
                holder.readFinishedLayout.visibility = View.VISIBLE
                holder.readFinishedLayout.setData(t.childList)
            }

            5 ->{
                holder.fillInAnswerView.visibility = View.VISIBLE
                holder.fillInAnswerView.showOptions(t.optionList, true, true, false, true)
            }

            6 ->{
                holder.linkLineView.visibility = View.VISIBLE
                holder.linkLineView.setData(t.optionList)
                // showUserAnswers is called after setData so it works on the options just
                // supplied.
                holder.linkLineView.showUserAnswers()
            }

            else -> {

            }
        }

        // Position 0 uses its own string; every other position is passed as the format argument,
        // so the item at position 3 is formatted with 3.
        holder.numberView.text = if(position == 0) context.getString(R.string.str_8_7_csda) else String.format(context.getString(R.string.str_8_7_dnccz), position)
        // The date is set only when the question has answer content, formatted from its createTime
        // as "yyyy.MM.dd HH:mm".
        t.myAnswerContent?.let {
            holder.dateView.text = TimeUtil.formatTime(it.createTime, "yyyy.MM.dd HH:mm")
        }

        // The score line appears only for the first item and only for type 2; otherwise INVISIBLE
        // hides it while keeping its space.
        if (position == 0 && t.type == 2){
            holder.scoreView.visibility = View.VISIBLE
            val f =  "( ${context.getString(R.string.str_score_is)} ${t.userScore} )"
            val s = SpannableStringBuilder(f)
            // The span runs from the end of "( label " to the end of the score, so only the score
            // is coloured; with a label "Score" and score 8, the text "( Score 8 )" is coloured
            // from index 8 to 9.
            s.setSpan(ForegroundColorSpan(Color.parseColor("#FFaa33")), "( ${context.getString(R.string.str_score_is)} ".length, "( ${context.getString(R.string.str_score_is)} ${t.userScore}".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.scoreView.text = s
        }else{
            holder.scoreView.visibility = View.INVISIBLE
        }
    }

    /**
     * Holds every possible sub-view so each bind can pick one without further lookups.
     */
    inner class MyHolderView(item : View) : RecyclerView.ViewHolder(item){
        val numberView: TextView = item.findViewById(R.id.tv_number)
        val dateView: TextView = item.findViewById(R.id.tv_date)
        val optionsView: OptionsView = item.findViewById(R.id.options_view)
        val answeredStateLayout: AnsweredStateLayout = item.findViewById(R.id.answered_state_layout)
        val answerContentView: AnswerContentView = item.findViewById(R.id.answer_view)
        val readFinishedLayout : ReadFinishedLayout = item.findViewById(R.id.multi_finish_layout)
        val fillInAnswerView : FillInAnswerView = item.findViewById(R.id.fill_in_answer_view)
        val linkLineView : LinkLineView = item.findViewById(R.id.link_line_view)
        val scoreView : TextView = item.findViewById(R.id.tv_score)
    }
}
