/*
 * Turns each attendance-record JSON object into a row showing the recorder, creation time,
 * subject, date, optional modifier details and four counts. It holds the activity's record list
 * and filter index list by reference, so the activity changes the data and then calls
 * notifyDataSetChanged. getView inflates a row or recycles one through ViewHolder, and bindItem
 * sets or hides every view in the holder, so a recycled row keeps no leftover values.
 */
package com.drarotix.qun.activity.qun.evaluation.attendence;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.adapter.FilteredAdapter;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.EmptyCheckUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Adapter：课评考勤记录列表适配器
 */
public class EvaluationAttListAdapter extends FilteredAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Appended after each of the four counts, so a count of 3 shows as 3 followed by this text.
     */
    private String countSuffix;
    private String headerText;
    private String footerText;

    public EvaluationAttListAdapter(Context context, List<Integer> selectedIds, List<JSONObject> data) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.context = context;
        // These are the same list objects the activity owns, not copies; the activity adds records
        // to data directly.
        this.filterIndices = selectedIds;
        this.items = data;

        headerText = this.context.getString(R.string.XNW_ClassAttendanceListActivity_1);
        footerText = this.context.getString(R.string.XNW_ClassAttendanceListActivity_2);
        countSuffix = this.context.getString(R.string.XNW_ClassAttendanceListActivity_3);
    }

    @Override
    public int getCount() {
        // With a filter list present, counting and lookup go through FilteredAdapter; otherwise
        // rows map straight onto items.
        if (filterIndices != null) {
            return super.getCount();
        }
        return EmptyCheckUtil.isNotEmpty(items) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (filterIndices != null) {
            return super.getItem(position);
        }
        // Returns null for a position past the end; getView assumes that every position it is
        // asked for maps to an item.
        return EmptyCheckUtil.isNotEmpty(items) && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; the activity's click handler reads rows by position and does not
        // use this id.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final JSONObject item = (JSONObject) getItem(position);
        final ViewHolder holder;
        final View view;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, which the InflateParams suppression covers; the root
            // layout params from the XML are therefore not applied.
            view = inflater.inflate(R.layout.evaluation_attendance_list_item, null);
            // Font fitting runs once per inflated view and not again when a row is recycled.
            BaseActivity.fitFontSize(view, null);

            holder.adpName = view.findViewById(R.id.adp_name);
            holder.aivAvatar = view.findViewById(R.id.aiv_icon);
            holder.tvPerson = view.findViewById(R.id.tv_record_person);
            holder.tvTime = view.findViewById(R.id.tv_attandance_record_time);
            holder.tvTitle = view.findViewById(R.id.tv_attendance_record_title);
            // 考勤状态数量
            holder.tvAbsence = view.findViewById(R.id.tv_absence);
            holder.tvLate = view.findViewById(R.id.tv_late);
            holder.tvLeave = view.findViewById(R.id.tv_leave);
            holder.tvAttendance = view.findViewById(R.id.tv_attendance);
            // 修改信息
            holder.modifyLayout = view.findViewById(R.id.rl_attendance_modify);
            holder.modifyPerson = view.findViewById(R.id.tv_attendance_modify_person);
            holder.modifyTime = view.findViewById(R.id.tv_attendance_modify_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        bindItem(item, holder);
        return view;
    }

    private void bindItem(JSONObject item, ViewHolder holder) {

        // 记录信息
        JSONObject jsonUser = item.optJSONObject("user");
        if (EmptyCheckUtil.isNotEmpty(jsonUser)) {
            final String icon = jsonUser.optString("icon");
            holder.aivAvatar.setPicture(icon, R.drawable.user_default);
            String name = DisplayNameUtil.getDisplayName(jsonUser);
            holder.tvPerson.setText(name);
        } else {
            // A record without user data clears the avatar and the name, so a recycled row does
            // not keep the previous person.
            holder.aivAvatar.setPicture("", R.drawable.user_default);
            holder.tvPerson.setText("");
        }
        final long ctime = item.optLong("ctime");
        holder.tvTime.setText(TimeUtil.formatTime(ctime));

        final JSONObject jsonModify = item.optJSONObject("muser");
        final long utime = item.optLong("utime");

        // 该项考勤存在修改
        if (EmptyCheckUtil.isNotEmpty(jsonModify) || utime > 0) {
            // The block appears when either a modifier object or a positive utime exists; with
            // utime alone, the time shows and the person line is hidden further down.
            holder.modifyLayout.setVisibility(View.VISIBLE);
            if (EmptyCheckUtil.isNotEmpty(jsonModify)) {
                String mName = DisplayNameUtil.getDisplayName(jsonModify);
                holder.modifyPerson.setText(mName);
            }
            holder.modifyTime.setText(TimeUtil.formatTime(utime));
        } else {
            // Hidden only when it is currently visible; a block that is already INVISIBLE or GONE
            // is left as it is.
            if (holder.modifyLayout.getVisibility() == View.VISIBLE) {
                holder.modifyLayout.setVisibility(View.GONE);
            }
        }
        // Applied on every bind, separately from the block, so a recycled row never shows a stale
        // modifier name.
        holder.modifyPerson.setVisibility(EmptyCheckUtil.isNotEmpty(jsonModify) ? View.VISIBLE : View.GONE);

        final String subjectName = item.optString("subject_name");
        holder.adpName.setText(subjectName);
        final String date = item.optString("a_date");
        holder.tvTitle.setText(date);

        final int absenceCount = item.optInt("absent_total");
        holder.tvAbsence.setText(String.format(Locale.getDefault(), "%d%s", absenceCount, countSuffix));
        final int lateCount = item.optInt("late_total");
        holder.tvLate.setText(String.format(Locale.getDefault(), "%d%s", lateCount, countSuffix));
        final int leaveCount = item.optInt("leave_total");
        holder.tvLeave.setText(String.format(Locale.getDefault(), "%d%s", leaveCount, countSuffix));

        // The present count is derived: for example, student_total 30 minus 2 absent, 1 late and 3
        // on leave gives 24.
        int attendance = item.optInt("student_total") - absenceCount - lateCount - leaveCount;
        holder.tvAttendance.setText(String.format(Locale.getDefault(), "%d%s", attendance, countSuffix));
    }


    private class ViewHolder {
        public AsyncImageView aivAvatar;
        public TextView tvPerson;
        public TextView tvTime;
        public TextView adpName;
        public TextView tvTitle;
        public TextView tvAbsence;
        public TextView tvLate;
        public TextView tvLeave;
        public TextView tvAttendance;
        public TextView modifyPerson;
        public TextView modifyTime;
        public RelativeLayout modifyLayout;
    }
}
