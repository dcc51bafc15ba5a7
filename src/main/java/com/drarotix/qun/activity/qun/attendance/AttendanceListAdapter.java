/*
 * Binds one roll-call record per row into attendance_list_item. All child views are looked up on
 * first inflation, and the holder is reused through the view tag. Rows come from items directly
 * or, when the dateList given as filterIndices is non-null, through FilteredAdapter. bindView
 * decides from "type" and "muser" whether a row is an unmodified AI roll call. That choice
 * switches between the attendance-and-AI section and the late-and-leave section, and it hides the
 * modifier line. isAiWorking compares the record's "ctime" with the current server time using
 * aiWindow and timeOffset. Both fields start at 0, so setAiWindow and setTimeOffset should be
 * called before rows are bound.
 */
package com.drarotix.qun.activity.qun.attendance;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.aiattend.AiAttendUtils;
import com.drarotix.qun.activity.qun.attendance.utils.AttendanceCommonUtil;
import com.drarotix.qun.adapter.FilteredAdapter;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 考勤列表adapter
 */
@Deprecated
class AttendanceListAdapter extends FilteredAdapter {
    /**
     * Each row is one roll call. A row uses the AI layout (attendance count plus AI status) only
     * for AI attendance with no modifier; otherwise it shows late
     * and leave counts.
     */
    private final LayoutInflater inflater;
    /**
     * context is kept for the count suffix string and for loading the AI animation in bindView.
     */
    private       Context        context;
    //AI 点名进行中的时长（秒）
    private long aiWindow;

    /**
     * Both lists are kept by reference, so later changes to them appear after
     * notifyDataSetChanged.
     */
    public AttendanceListAdapter(Context context, List<Integer> dateList, List<JSONObject> UIDataList) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.context = context;
        this.filterIndices = dateList;
        this.items = UIDataList;
    }

    @Override
    public int getCount() {
        // A non-null filterIndices hands counting and lookup to FilteredAdapter; otherwise
        // items is read directly.
        if (filterIndices != null) return super.getCount();

        if (T.hasItems(items)) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (filterIndices != null) return super.getItem(position);

        if (T.hasItems(items) && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject object = (JSONObject) getItem(position);
        ViewHolder holder;
        // On first inflation every child is looked up once and the holder is stored as the tag.
        // Later calls only rebind, so bindView has to reset the state of every view each time.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.attendance_list_item, null);
            BaseActivity.fitFontSize(convertView, null);
            //类型
            holder.typeText = convertView.findViewById(R.id.tv_attendance_type);
            //创建人头像
            holder.avatarView = convertView.findViewById(R.id.aiv_icon);
            //创建人
            holder.recordPersonText = convertView.findViewById(R.id.tv_record_person);
            //创建时间
            holder.recordTimeText = convertView.findViewById(R.id.tv_attandance_record_time);
            //点名册
            holder.recordTitleText = convertView.findViewById(R.id.tv_attendance_record_title);
            //缺勤的人数
            holder.absentText = convertView.findViewById(R.id.tv_absence);
            //迟到行
            holder.lateLayout = convertView.findViewById(R.id.fl_late);
            //迟到的人数
            holder.lateText = convertView.findViewById(R.id.tv_late);
            //请假背景行
            holder.leaveLine = convertView.findViewById(R.id.v_leave);
            //请假行
            holder.leaveLayout = convertView.findViewById(R.id.fl_leave);
            //请假的人数
            holder.leaveText = convertView.findViewById(R.id.tv_leave);
            //出勤背景行
            holder.hereLine = convertView.findViewById(R.id.v_here);
            //出勤行
            holder.hereLayout = convertView.findViewById(R.id.fl_here);
            //出勤数
            holder.attendanceText = convertView.findViewById(R.id.tv_attendance);
            //修改行
            holder.modifyLayout = convertView.findViewById(R.id.rl_attendance_modify);
            //修改人
            holder.modifyPersonText = convertView.findViewById(R.id.tv_attendance_modify_person);
            //修改日期
            holder.modifyTimeText = convertView.findViewById(R.id.tv_attendance_modify_time);
            //添加AI考勤行
            holder.aiLayout = convertView.findViewById(R.id.rl_ai);
            holder.aiIcon = convertView.findViewById(R.id.iv_ai);
            holder.aiText = convertView.findViewById(R.id.tv_ai);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(object, holder);
        return convertView;
    }

    private void bindView(JSONObject object, ViewHolder holder) {
        //考勤创建人
        JSONObject user = object.optJSONObject("user");
        // Without a valid creator, the avatar falls back to the default picture and the name is
        // cleared, so a recycled row does not keep the previous creator.
        if (T.isValid(user)) {
            String icon = user.optString("icon");
            holder.avatarView.setPicture(icon, R.drawable.user_default);
            String nickname = DisplayNameUtil.getDisplayName(user);
            holder.recordPersonText.setText(nickname);
        } else {
            holder.avatarView.setPicture("", R.drawable.user_default);
            holder.recordPersonText.setText("");
        }
        //考勤创建时间
        long ctime = object.optLong("ctime");
        holder.recordTimeText.setText(TimeUtil.formatDateTime(ctime));

        //考勤修改人
        JSONObject muser = object.optJSONObject("muser");

        //AI 点名且无修改人时才按 AI 考勤显示
        boolean isAi = SJ.optInt(object, "type") == 2;
        boolean isAiUse = false;
        // AI display needs no modifier (AI attendance itself is always offered).
        if (isAi) isAiUse = !T.isValid(muser);

        // The modifier line shows for non-AI rows that have a valid "muser" or a positive "utime".
        // For example, a type 2 row with no muser hides it even when utime is 50, because that row
        // is shown as AI.
        long utime = object.optLong("utime");
        if (!isAiUse && (T.isValid(muser) || utime > 0)) {
            holder.modifyLayout.setVisibility(View.VISIBLE);
            // The modifier name is written only for a valid muser. When muser is not valid, the
            // name view is hidden further down, so a stale name from a recycled row is never
            // visible.
            if (T.isValid(muser)) {
                String muserName = SJ.optStringByKeys(muser, new String[]{"nickname", "nick"});
                holder.modifyPersonText.setText(muserName);
            }
            //考勤修改时间
            holder.modifyTimeText.setText(TimeUtil.formatDateTime(utime));
        } else {
            if (holder.modifyLayout.getVisibility() == View.VISIBLE) {
                holder.modifyLayout.setVisibility(View.GONE);
            }
        }
        // This visibility is set on every bind, whether or not the modifier line is shown.
        int toAdmin = T.isValid(muser) ? View.VISIBLE : View.GONE;
        holder.modifyPersonText.setVisibility(toAdmin);
        String typeText = AttendanceCommonUtil.getSubjectName(object);
        holder.typeText.setText(typeText);
        String dateStr = object.optString("a_date");
        // The raw "a_date" string is shown as the row title without any parsing.
        holder.recordTitleText.setText(dateStr);
        int absentTotal = object.optInt("absent_total");
        // Each count is the number followed by the same resource string, formatted with the
        // default locale's digits. An absent_total of 3 becomes "3" plus that suffix, and a
        // missing key reads as 0.
        String absentText = String.format(Locale.getDefault(), "%d%s", absentTotal, context.getString(R.string.XNW_ClassAttendanceListActivity_3));
        holder.absentText.setText(absentText);
        if (isAiUse) {
            //出勤人数
            int studentTotal = object.optInt("student_total");
            // The attendance count is derived as students minus absentees. student_total 30 and
            // absent_total 4 show 26.
            int value = studentTotal - absentTotal;
            String rightText = String.format(Locale.getDefault(), "%d%s", value, context.getString(R.string.XNW_ClassAttendanceListActivity_3));
            holder.attendanceText.setText(rightText);
            //AI 点名进行中时显示动画
            if (isAiWorking(object)) {
                // A running AI roll call gets the working icon with a zoom animation. The else
                // branch clears the animation, so a recycled row stops animating once its roll
                // call is done.
                holder.aiIcon.setImageResource(R.drawable.icon_attend_ai_working);
                Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_zoom_60);
                holder.aiIcon.startAnimation(loadAnimation);
            } else {
                //当 ai 识别完成时
                holder.aiIcon.setImageResource(R.drawable.icon_attend_ai_state);
                holder.aiIcon.clearAnimation();
            }
        } else {
            // Late and leave text is written only for non-AI rows. For AI rows their layouts are
            // hidden just below, so old text stays out of sight.
            int lateTotal = object.optInt("late_total");
            String lateT = String.format(Locale.getDefault(), "%d%s", lateTotal, context.getString(R.string.XNW_ClassAttendanceListActivity_3));
            holder.lateText.setText(lateT);
            int leaveTotal = object.optInt("leave_total");
            String leaveT = String.format(Locale.getDefault(), "%d%s", leaveTotal, context.getString(R.string.XNW_ClassAttendanceListActivity_3));
            holder.leaveText.setText(leaveT);
        }
        // Every section's visibility is set on each bind, so a recycled row switches fully between
        // layouts. AI rows show the here line, here layout and AI row; other rows show the late
        // and leave sections.
        holder.lateLayout.setVisibility(isAiUse ? View.GONE : View.VISIBLE);
        holder.leaveLine.setVisibility(isAiUse ? View.GONE : View.VISIBLE);
        holder.leaveLayout.setVisibility(isAiUse ? View.GONE : View.VISIBLE);
        holder.hereLine.setVisibility(isAiUse ? View.VISIBLE : View.GONE);
        holder.hereLayout.setVisibility(isAiUse ? View.VISIBLE : View.GONE);
        int layoutTyp = isAiUse ? View.VISIBLE : View.GONE;
        holder.aiLayout.setVisibility(layoutTyp);
    }

    /**
     * The fields are filled once in getView and reused on every bind of the recycled view.
     */
    private class ViewHolder {
        /**
         * 考勤名称
         */
        TextView typeText;
        /**
         * 创建人头像
         */
        AsyncImageView avatarView;
        /**
         * 考勤创建人
         */
        TextView recordPersonText;
        /**
         * 考勤创建时间
         */
        TextView recordTimeText;
        /**
         * 日期
         */
        TextView recordTitleText;
        /**
         * 缺勤人数
         */
        TextView absentText;
        /**
         * 考勤请假布局
         */
        View     leaveLine;
        View     leaveLayout;
        /**
         * 请假人数
         */
        TextView leaveText;
        /**
         * 迟到人数
         */
        View     lateLayout;
        TextView lateText;
        /**
         * 出勤布局
         */
        View     hereLine;
        View     hereLayout;
        TextView attendanceText;
        /**
         * 考勤修改
         */
        RelativeLayout modifyLayout;
        /**
         * 考勤修改人
         */
        TextView       modifyPersonText;
        /**
         * 考勤修改时间
         */
        TextView       modifyTimeText;
        /**
         * AI 考勤行
         */
        View     aiLayout;
        /**
         * AI 图标
         */
        ImageView aiIcon;
        /**
         * AI 文字
         */
        TextView  aiText;
    }

    /**
     * This is the number of seconds after "ctime" that isAiWorking adds, together with a further
     * 90, before a roll call stops counting as running.
     */
    public void setAiWindow(long aiWindow) {
        this.aiWindow = aiWindow;
    }

    /** Local seconds minus the server's "ts"; isAiWorking compares against server time with it. */
    private long timeOffset;

    /**
     * The offset is subtracted from the local clock in seconds to get server time, so it must be
     * in seconds.
     */
    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    boolean isAiWorking(@NonNull JSONObject object) {
        int type = SJ.optInt(object, "type");
        // Only type 2 records can be running. A "muser" object whose "id" is not null makes this
        // return false.
        if (type != 2) return false;
        Object muser = object.opt("muser");
        if (muser != null && muser instanceof JSONObject && !((JSONObject) muser).isNull("id"))
            return false;
        long ctime = SJ.optLong(object, "ctime");
        // Milliseconds are converted to seconds to match "ctime", then shifted to server time.
        long curTime = System.currentTimeMillis() / 1000L - timeOffset;
        // Example: ctime 1000, aiWindow 60, timeOffset 10 and a local clock of 1140 give curTime
        // 1130, which is below 1150, so the row still animates. At a local clock of 1160, curTime
        // is 1150 and this returns false.
        return curTime < ctime + aiWindow + 90;
    }
}
