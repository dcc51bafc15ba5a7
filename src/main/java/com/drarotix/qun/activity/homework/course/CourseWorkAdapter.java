/*
 * Binds the homework list of CourseWorkListActivity to item_course_work rows. Unlike the selection
 * adapters, it recycles rows: the child views are found once and kept in a ViewHolder stored as
 * the row's tag. Each bind sets every view, because a recycled row may still show another work's
 * text, background and icon.
 */
package com.drarotix.qun.activity.homework.course;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.TimeUtil;

import java.util.List;

class CourseWorkAdapter extends XnwBaseAdapter {

    private final List<CourseWork> works;

    public CourseWorkAdapter(List<CourseWork> works) {
        this.works = works;
    }

    @Override
    public int getCount() {
        return works.size();
    }

    @Override
    public Object getItem(int position) {
        return works.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the child views of one row so that rebinding a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView nameTxt;
        TextView deadlineTxt;
        TextView formatTxt;
        TextView descTxt;
        ImageView stateImg;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when the ListView offers none to reuse. The holder is stored as
        // the tag so later calls can read it back.
        if (convertView == null) {
            convertView = BaseActivityUtils.inflateWithFontScale(parent.getContext(), R.layout.item_course_work, null);
            holder = new ViewHolder();
            holder.nameTxt = convertView.findViewById(R.id.name_txt);
            holder.deadlineTxt = convertView.findViewById(R.id.deadline_txt);
            holder.formatTxt = (TextView) convertView.findViewById(R.id.format_txt);
            holder.descTxt = convertView.findViewById(R.id.desc_txt);
            holder.stateImg = convertView.findViewById(R.id.state_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Resources r = parent.getResources();
        CourseWork work = works.get(position);
        holder.nameTxt.setText(work.getName());
        // Status 1 shows the absolute deadline, formatted from the value the list activity stored
        // after multiplying the server seconds by 1000, along with the state icon and the second
        // name background.
        if (work.getStatus() == 1) {
            String deadLineStr = r.getString(R.string.submit_deadline) + ": "
                    + TimeUtil.formatTime(work.getDeadline(), "yyyy-MM-dd HH:mm");
            holder.deadlineTxt.setText(deadLineStr);
            holder.nameTxt.setBackgroundResource(R.drawable.course_work_item_02);
            holder.stateImg.setVisibility(View.VISIBLE);
        } else {
            String deadLineStr = r.getString(R.string.submit_deadline) + ": "
                    + String.format(r.getString(R.string.submit_deadline_2), work.getCommitDeadline());
            holder.deadlineTxt.setText(deadLineStr);
            holder.nameTxt.setBackgroundResource(R.drawable.course_work_item_01);
            holder.stateImg.setVisibility(View.INVISIBLE);
        }
        // commitFormat 1 reads as image; every other value reads as video.
        String formatTxt = r.getString(work.getCommitFormat() == 1 ? R.string.image_str : R.string.video_str);
        holder.formatTxt.setText(r.getString(R.string.submit_format) + ": " + formatTxt);
        holder.descTxt.setText(work.getContent());

        return convertView;
    }
}
