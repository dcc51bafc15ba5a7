/*
 * Lists questions with their stem and type name, each row carrying a reform button. Rows and
 * buttons share two adapter-wide click listeners, and each bind stores the row's Question as the
 * view's tag so a listener finds the tapped question from the clicked view. Listeners are attached
 * during binding, so setting one affects only rows bound after the call.
 */
package com.drarotix.qun.activity.live.test.wrong

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.test.model.QuestionType
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.activity.live.test.widget.StemContentView

class QuestionAdapter(private val context: Context, private val questions : ArrayList<Question>)
    : RecyclerView.Adapter<QuestionAdapter.MyHolderView>(){

    /**
     * One listener serves every row; null leaves rows without a click handler.
     */
    private var reformClickListener : View.OnClickListener? = null
    private var itemClickListener : View.OnClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolderView {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_wrong_question_item, parent, false)
        return MyHolderView(view)
    }

    override fun getItemCount(): Int {
        return questions.size
    }

    override fun onBindViewHolder(holder: MyHolderView, position: Int) {
        val t = questions[position]
        holder.stemContentView.setData(t.stemContent)
        // The label comes from QuestionType.getTypeName for the question's type value.
        holder.typeView.text = QuestionType.getTypeName(context, t.type)

        holder.itemView.setOnClickListener(itemClickListener)
        // The tag is rewritten on every bind, so a recycled row always reports the question it
        // currently shows.
        holder.itemView.tag = t

        holder.reformButton.setOnClickListener(reformClickListener)
        // The button gets the same Question tag, letting the reform listener tell rows apart the
        // same way.
        holder.reformButton.tag = t
    }

    /**
     * Rows already on screen keep their previous listener until they are bound again.
     */
    fun setReformClickListener(l : View.OnClickListener?){
        reformClickListener = l
    }

    fun setItemClickListener(l : View.OnClickListener?){
        itemClickListener = l
    }

    /**
     * Looks up the stem, type label and reform button once per holder.
     */
    inner class MyHolderView(item : View) : RecyclerView.ViewHolder(item){
        val stemContentView: StemContentView = item.findViewById(R.id.stem_content_view)
        val typeView: TextView = item.findViewById(R.id.tv_type)
        val reformButton: Button = item.findViewById(R.id.btn_reform)
    }
}
