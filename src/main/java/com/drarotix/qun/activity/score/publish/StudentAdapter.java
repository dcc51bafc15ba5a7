/*
 * Lists students by name and highlights one row chosen by position. The caller sets that position
 * with setSelectedPosition; because selectedPosition starts at 0, the first row is highlighted
 * until another is set. The highlighted row gets the R.color.white background, a visible indicator
 * and txt_ffaa33 text. Other rows get a transparent background, no indicator, and txt_313131 text
 * when the student is full or txt_999999 when not.
 */
package com.drarotix.qun.activity.score.publish;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.score.model.StudentScore;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.BaseActivityUtils;

import java.util.List;

public final class StudentAdapter extends XnwBaseAdapter {
    /**
     * Index into students of the highlighted row; a value outside the list highlights no row.
     */
    private int selectedPosition;
    private final Activity activity;
    private final List students;

    public StudentAdapter(Activity activity, List students) {
        this.activity = activity;
        this.students = students;
    }

    /**
     * Only stores the index; no refresh is triggered here.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getCount() {
        return students.size();
    }

    public Object getItem(int position) {
        return students.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated with font scaling and its child views are cached in the tag; recycled
     * rows reuse that holder.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        if (convertView == null) {
            convertView = BaseActivityUtils.inflateWithFontScale(activity, R.layout.item_student_item, null);
            holder = new MyViewHolder();
            holder.nameTxt = convertView.findViewById(R.id.name_txt);
            holder.selectedIndicator = convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        StudentScore subject = (StudentScore) students.get(position);
        holder.nameTxt.setText(subject.getName());
        // Background and indicator are set in both branches because a recycled row keeps whatever
        // state its previous position left.
        if (selectedPosition == position) {
            convertView.setBackgroundResource(R.color.white);
            holder.selectedIndicator.setVisibility(View.VISIBLE);
        } else {
            convertView.setBackgroundResource(R.color.transparent);
            holder.selectedIndicator.setVisibility(View.GONE);
        }
        // Selection takes precedence over the full check, e.g. a full student at the selected
        // position gets txt_ffaa33, not txt_313131.
        if (selectedPosition == position) {
            holder.nameTxt.setTextColor(ContextCompat.getColor(activity, R.color.txt_ffaa33));
        } else if (((StudentScore) students.get(position)).isFull()) {
            holder.nameTxt.setTextColor(ContextCompat.getColor(activity, R.color.txt_313131));
        } else {
            holder.nameTxt.setTextColor(ContextCompat.getColor(activity, R.color.txt_999999));
        }
        return convertView;
    }

    class MyViewHolder {
        TextView nameTxt;
        View selectedIndicator;
    }
}
