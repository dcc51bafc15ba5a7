/*
 * Shows Subject names in item_select_subject rows and forwards each tap by position to
 * onSubjectClick.
 */
package com.drarotix.qun.activity.weibo.zongping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.evaluation.model.Subject;

import java.util.ArrayList;

public final class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.MyHolder> {

    private final Context context;
    /**
     * The same list that SubjectSelectionActivity fills later, so getItemCount grows once it
     * appends items and notifies.
     */
    private final ArrayList subjects;
    private OnItemClickListener listener;

    public SubjectAdapter(Context context, ArrayList list) {
        this.context = context;
        this.subjects = list;
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        // Each element is cast to Subject, and getSubjectName supplies the text for
        // tv_subject_name.
        Subject p = (Subject) subjects.get(position);
        String title = p.getSubjectName();
        holder.title.setText(title);

        // The position is captured at bind time. With no listener set, the tap is dropped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSubjectClick(position);
                }
            }
        });
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_subject, parent, false);
        return new MyHolder(view);
    }

    class MyHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public MyHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_subject_name);
        }
    }

    interface OnItemClickListener {
        /**
         * Receives the adapter position, which indexes the activity's subjects list.
         */
        void onSubjectClick(int item);
    }
}
