/*
 * Binds class-performance record JSON objects to list rows. Each row shows the recording user's
 * avatar and name, the creation time, the subject, the a_date text, two counts, and an optional
 * block with the last modifier and update time. A ViewHolder is built once per new row view and
 * kept in its tag, and bindItem then sets the fields for the current record. Count and item lookup
 * go through FilteredAdapter when filterIndices is set, and straight into items otherwise.
 */
package com.drarotix.qun.activity.qun.evaluation.classroom;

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
 * List adapter for classroom evaluation records; with an index list it shows filtered rows through
 * FilteredAdapter, otherwise items directly.
 */
public class EvaluationCrmListAdapter extends FilteredAdapter {

    private Context context;
    private LayoutInflater inflater;

    public EvaluationCrmListAdapter(Context context, List<Integer> selectedIds,
            List<JSONObject> list) {
        super();
        inflater = LayoutInflater.from(context);
        this.context = context;
        // Both lists are kept by reference, so rows the activity adds to its list show after
        // notifyDataSetChanged.
        filterIndices = selectedIds;
        items = list;
    }

    @Override
    public int getCount() {
        // A non-null filterIndices means filtering is on, and the count comes from the filtered
        // indexes.
        if (filterIndices != null) {
            return super.getCount();
        } else if (EmptyCheckUtil.isNotEmpty(items)) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (filterIndices != null) {
            return super.getItem(position);
        } else if (EmptyCheckUtil.isNotEmpty(items) && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the activity's click handler goes by position instead.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final JSONObject jsonObject = (JSONObject) getItem(position);
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent ignores the root element's layout parameters, and the
            // list supplies its own.
            convertView = inflater.inflate(R.layout.evaluation_classroom_list_item, null);
            // Font fitting runs once per newly inflated view, not on each rebind.
            BaseActivity.fitFontSize(convertView, null);
            holder.subjectName = (TextView) convertView.findViewById(R.id.tv_title);
            holder.avatar = (AsyncImageView) convertView
                    .findViewById(R.id.aiv_icon);
            holder.recordPerson = (TextView) convertView
                    .findViewById(R.id.tv_record_person);
            holder.recordTime = (TextView) convertView
                    .findViewById(R.id.tv_attandance_record_time);
            holder.title = (TextView) convertView
                    .findViewById(R.id.tv_attendance_record_title);
            holder.absenceText = (TextView) convertView
                    .findViewById(R.id.tv_absence);
            holder.lateText = convertView.findViewById(R.id.tv_late);
            holder.modifyLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_attendance_modify);
            holder.modifyPerson = (TextView) convertView
                    .findViewById(R.id.tv_attendance_modify_person);
            holder.modifyTime = (TextView) convertView
                    .findViewById(R.id.tv_attendance_modify_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindItem(jsonObject, holder);

        return convertView;
    }

    private void bindItem(JSONObject item, ViewHolder holder) {

        long cTime = 0;

        // 头像和记录人
        JSONObject user = item.optJSONObject("user");

        // When user is missing, the avatar shows the default picture and the name is cleared.
        if (EmptyCheckUtil.isNotEmpty(user)) {
            holder.avatar.setPicture(user.optString("icon"), R.drawable.user_default);
            String name = DisplayNameUtil.getDisplayName(user);
            holder.recordPerson.setText(name);
        } else {
            holder.avatar.setPicture("", R.drawable.user_default);
            holder.recordPerson.setText("");
        }

        // 记录时间
        cTime = item.optLong("ctime");
        // optLong gives 0 when ctime is missing, and that 0 is still formatted and shown.
        String recordTime = TimeUtil.formatTime(cTime);
        holder.recordTime.setText(recordTime);

        // 更新时间和更新人
        JSONObject muser = item.optJSONObject("muser");
        long uTime = item.optLong("utime");

        // The modify block shows when either a modifier or a positive utime exists; for example,
        // muser present with no utime shows the name beside formatTime(0).
        if (EmptyCheckUtil.isNotEmpty(muser) || uTime > 0) {
            holder.modifyLayout.setVisibility(View.VISIBLE);

            if (EmptyCheckUtil.isNotEmpty(muser)) {
                String name = DisplayNameUtil.getDisplayName(muser);
                holder.modifyPerson.setText(name);
            }

            String lastUpdateTime = TimeUtil.formatTime(uTime);
            holder.modifyTime.setText(lastUpdateTime);
        } else {
            holder.modifyLayout.setVisibility(View.GONE);
        }

        // The modifier name is hidden on its own when muser is missing; its text is not cleared,
        // so the hidden view may keep an earlier row's name.
        holder.modifyPerson.setVisibility(EmptyCheckUtil
                .isNotEmpty(muser) ? View.VISIBLE : View.GONE);

        String subjectName = item.optString("subject_name");
        holder.subjectName.setText(subjectName);

        // The a_date value goes into the title view.
        String title = item.optString("a_date");
        holder.title.setText(title);

        int promoteTotal = item.optInt("promote_total");
        // Both counts use the same suffix string: promote_total 3 gives "3" followed by that
        // string, and the default locale decides how the digits are written. promote_total fills
        // absenceText and positive_total fills lateText.
        String fastTitle =  String.format(Locale.getDefault(),"%d%s", promoteTotal, context.getString(R.string.XNW_ClassAttendanceListActivity_3));
        holder.absenceText.setText(fastTitle);

        int positiveTotal = item.optInt("positive_total");
        String goodAtTitle =  String.format(Locale.getDefault(),"%d%s", positiveTotal, context.getString(R.string.XNW_ClassAttendanceListActivity_3));
        holder.lateText.setText(goodAtTitle);
    }

    private class ViewHolder {
        public TextView subjectName;
        AsyncImageView avatar;
        TextView recordPerson;
        TextView recordTime;
        TextView title;
        TextView absenceText;
        TextView lateText;
        RelativeLayout modifyLayout;
        TextView modifyPerson;
        TextView modifyTime;
    }
}
