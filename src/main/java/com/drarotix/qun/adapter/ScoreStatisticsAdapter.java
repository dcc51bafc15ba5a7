/*
 * Binds a list of Student records to score statistics rows, each with a name, ranking and score in
 * three text columns. getView inflates a row only when no recycled view is offered and keeps its
 * child views in a ViewHolder stored as the view tag. It then fills that row for the position.
 * Rows alternate between two backgrounds, and the first two rows are disabled.
 */
package com.drarotix.qun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.datadefine.Student;

import java.util.List;

public final class ScoreStatisticsAdapter extends XnwBaseAdapter {
    /**
     * Raw list whose entries are cast to Student in getView; getCount calls size() on it, so it
     * has to be non-null.
     */
    private final List students;
    private final Context context;

    public ScoreStatisticsAdapter(final Context context, final List students) {
        this.context = context;
        this.students = students;
    }

    @Override
    public int getCount() {
        return students.size();
    }

    @Override
    public Object getItem(final int position) {
        return students.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in the tag, so findViewById runs only once
        // per inflated row.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_score_report_statistics_version5point6_new, null);
            holder = new ViewHolder();
            holder.rootView = convertView.findViewById(R.id.rl_main);
            holder.contentLayout = convertView.findViewById(R.id.ll_layout);
            holder.text01 = convertView.findViewById(R.id.tv_item01);
            holder.text02 = convertView.findViewById(R.id.tv_item02);
            holder.text03 = convertView.findViewById(R.id.tv_item03);
            holder.arrowView = convertView.findViewById(R.id.iv_arrow_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Student student = (Student) students.get(position);

        // Even positions get shape_with_stroke_color2 and odd ones color3; for example, rows 0, 2
        // and 4 share one background and rows 1 and 3 the other, giving striped rows.
        final int backgroundResId = (0 == position % 2) ? R.drawable.shape_with_stroke_color2 : R.drawable.shape_with_stroke_color3;
        holder.contentLayout.setBackgroundResource(backgroundResId);

        // The three columns: name, ranking, score (guess: the score screen fills these, and no
        // item01..03 fields exist).
        holder.text01.setText(student.name);
        holder.text02.setText(student.ranking);
        holder.text03.setText(student.score);
        // Rows 0 and 1 are disabled and every later row is enabled; the flag is set on each bind
        // because a recycled view keeps the enabled state from its previous position.
        convertView.setEnabled(position != 0 && position != 1);
        return convertView;
    }

    private static class ViewHolder {
        RelativeLayout rootView;
        LinearLayout contentLayout;
        TextView text01;
        TextView text02;
        TextView text03;
        ImageView arrowView;
    }
}
