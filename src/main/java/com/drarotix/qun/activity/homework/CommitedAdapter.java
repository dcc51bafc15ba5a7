/*
 * Lists a homework's students as two consecutive sections, committedList first and then
 * uncommittedList, each opened by a heading whose text depends on isTeacher. Rows are JSONObjects
 * showing icon and account. Committed rows also show the formatted commit time and, for teachers,
 * a right arrow, while uncommitted rows show neither. The two lists and isTeacher are package
 * fields that must be set before the adapter is asked for its count or views.
 */
package com.drarotix.qun.activity.homework;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

import org.json.JSONObject;

public final class CommitedAdapter extends XnwBaseAdapter {

    private LayoutInflater inflater;
    List<JSONObject> committedList;
    List<JSONObject> uncommittedList;
    boolean isTeacher;

    @Override
    public int getCount() {
        // Both lists must be non-null here.
        return committedList.size() + uncommittedList.size();
    }

    @Override
    public Object getItem(int position) {
        Object obj;
        // Positions map across both lists in turn. With 3 committed and 2 uncommitted, position 4
        // gives uncommittedList.get(1), while position 5 or -1 gives null.
        if (position < 0) {
            obj = null;
        } else if (position < committedList.size()) {
            obj = committedList.get(position);
        } else if ((position - committedList.size()) < uncommittedList.size()) {
            obj = uncommittedList.get(position - committedList.size());
        } else {
            obj = null;
        }
        return obj;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        JSONObject obj = (JSONObject) getItem(position);
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // A new row is inflated only when there is no recycled view; recycled rows reuse the
            // ViewHolder stored in the tag.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.students_item, null);
            holder.firstNameView = convertView.findViewById(R.id.tv_first_name);
            holder.iconView = convertView.findViewById(R.id.iv_student_icon);
            holder.nameView = convertView.findViewById(R.id.tv_student_name);
            holder.timeView = convertView.findViewById(R.id.tv_work_time);
            holder.rightArrow = convertView.findViewById(R.id.iv_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The uncommitted heading is tested first. With 3 committed rows the headings fall at
        // positions 0 and 3, but with an empty committedList position 0 gets the uncommitted
        // heading. Every other row hides the heading, so recycled rows lose an old one.
        if (position == committedList.size()) {
            holder.firstNameView.setText(T.getString(isTeacher ? R.string.XNW_CommitedAdapter_1 : R.string.XNW_CommitedAdapter_2));
            holder.firstNameView.setVisibility(View.VISIBLE);
        } else if (position == 0) {
            holder.firstNameView.setText(T.getString(isTeacher ? R.string.XNW_CommitedAdapter_3 : R.string.XNW_CommitedAdapter_4));
            holder.firstNameView.setVisibility(View.VISIBLE);

        } else {
            holder.firstNameView.setVisibility(View.GONE);
        }
        try {
            holder.iconView.setPicture(obj.optString("icon"), R.drawable.user_default);
            holder.nameView.setText(obj.optString("account"));
            // Uncommitted rows get an empty string so that a recycled row does not keep an earlier
            // commit time.
            String comTime = position < committedList.size() ? TimeUtil.formatTime(obj.optLong("time")) : "";
            holder.timeView.setText(comTime);
            // INVISIBLE rather than GONE keeps the arrow's space, so row layouts line up whether
            // or not the arrow shows.
            holder.rightArrow.setVisibility(isTeacher && position < committedList.size() ? View.VISIBLE : View.INVISIBLE);

        } catch (NullPointerException e) {

        }
        return convertView;
    }

    public final class ViewHolder {
        TextView firstNameView;
        AsyncImageView iconView;
        TextView nameView;
        TextView timeView;
        ImageView rightArrow;
    }
}
