/*
 * Binds Student entries to rows that show an avatar, a nickname and a score. The score unit is
 * hidden when the score is empty. The adapter keeps the list passed in by its owner, so the owner
 * adds rows by appending to that list and calling notifyDataSetChanged. Row taps are passed on, by
 * position, to the listener set through setOnItemClickListener.
 */
package com.drarotix.qun.activity.live.question.result.teacher;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.question.result.bean.Student;
import com.drarotix.qun.activity.messageservice.OnRecyclerItemClickListener;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;

public class StudentListItemAdapter extends XnwRecyclerAdapter {

    private Context context;
    private ArrayList<Student> students;
    private OnRecyclerItemClickListener itemClickListener;

    /**
     * Stores the caller's list itself, so changes the caller makes show up on the next bind.
     * getItemCount reads its size directly.
     */
    public StudentListItemAdapter(Context context, ArrayList<Student> students) {
        this.context = context;
        this.students = students;
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.item_student_score, viewGroup, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        if (students == null)
            return;
        Student student = students.get(position);
        holder.icon.setPicture(student.getIcon());
        holder.nameText.setText(student.getNick());
        holder.scoreText.setText(student.getScore());
        // INVISIBLE keeps the unit's space in the row layout, whereas GONE would remove it.
        if (TextUtils.isEmpty(student.getScore())) {
            holder.unitText.setVisibility(View.INVISIBLE);
        } else {
            holder.unitText.setVisibility(View.VISIBLE);
        }
        // Each bind sets a fresh listener that captures the position at bind time. Taps are
        // ignored until a listener has been set.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    /**
     * Finds the row's child views once, when the row is inflated, so binding can reuse them
     * without searching the view tree again.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        AsyncImageView icon;
        TextView nameText, scoreText, unitText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rl_member);
            icon = itemView.findViewById(R.id.member_icon);
            nameText = itemView.findViewById(R.id.detail_name);
            scoreText = itemView.findViewById(R.id.tv_score);
            unitText = itemView.findViewById(R.id.tv_score_unit);
        }
    }
}
