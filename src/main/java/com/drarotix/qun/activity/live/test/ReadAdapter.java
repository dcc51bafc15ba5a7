/*
 * Shows a list of sub-questions, one row per item, each row pairing a stem view with an options
 * view. Each holder inflates its row once and caches both child views, so binding only pushes a
 * question's stem and hands its options to ChoiceQuestionFragment.bindOptions along with the class
 * bean.
 */
package com.drarotix.qun.activity.live.test;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.model.EnterClassBean;
import com.drarotix.qun.activity.live.test.model.QuestionItem;
import com.drarotix.qun.activity.live.test.widget.OptionsView;
import com.drarotix.qun.activity.live.test.widget.StemContentView;

import java.util.List;

public class ReadAdapter extends RecyclerView.Adapter<ReadAdapter.MyViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied, so changes the owner makes to these items appear here once it
     * calls a notify method.
     */
    private List<QuestionItem> questions;
    private EnterClassBean enterClassBean;

    public ReadAdapter(Context context, List<QuestionItem> questionEntities, EnterClassBean enterClassBean) {
        this.context = context;
        this.questions = questionEntities;
        this.enterClassBean = enterClassBean;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        QuestionItem sqs = questions.get(position);
        holder.stemView.setData(sqs.getStemContent());
        // Every row gets the same class bean; only the question object differs per position.
        ChoiceQuestionFragment.bindOptions(sqs, enterClassBean, holder.optionsView);
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public ReadAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the row's layout params resolve against it.
        View convertView = LayoutInflater.from(context).inflate(R.layout.layout_read_question_item, parent, false);
        MyViewHolder holder = new MyViewHolder(convertView);
        holder.stemView = (StemContentView) convertView.findViewById(R.id.stem_view);
        holder.optionsView = (OptionsView) convertView.findViewById(R.id.options_view);
        return holder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        StemContentView stemView;
        OptionsView optionsView;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
